package cz.cuni.amis.pogamut.edu.map;

import cz.cuni.amis.pogamut.edu.Scenario;
import cz.cuni.amis.pogamut.edu.drools.Rule;
import cz.cuni.amis.pogamut.edu.drools.RulesPackage;
import cz.cuni.amis.pogamut.edu.map.areas.IArea;
import cz.cuni.amis.pogamut.edu.map.areas.IComplexArea;
import cz.cuni.amis.pogamut.edu.map.exceptions.MapException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The map of a scenario: the areas of all its map files. Each area becomes a script variable
 * under its name; generated rules keep the agents of the areas current.
 */
public class Map {
	
	protected Scenario scenario;
	protected List<MapData> data = new ArrayList<MapData>();
	/** areas by name */
	protected java.util.Map<String, IArea> areas = new LinkedHashMap<String, IArea>();
	
	public Map(Scenario scenario) {
		this.scenario = scenario;
	}
	
	/**
	 * Reads a map file.
	 * @param src path to the file
	 * @throws MapException if the file cannot be read
	 */
	public void addData(String src) throws MapException {
		MapData d = new MapData();
		try {
			InputStream in = new FileInputStream(src);
			try {
				d.parseSource(in, scenario.getTranslator());
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new MapException("Cannot read map \"" + src + "\": " + e.getLocalizedMessage());
		}
		data.add(d);
	}
	
	/**
	 * Gathers the areas of all map files read.
	 */
	public void fillStructures() {
		for (MapData d : data) {
			for (IArea a : d.getAreas().values()) {
				if (areas.containsKey(a.getName())) {
					scenario.getLogger().warning("Area \"" + a.getName() + "\" is defined twice, the later one is used.");
				}
				areas.put(a.getName(), a);
			}
		}
	}
	
	/**
	 * Makes every area a script variable under its name.
	 */
	public void registerMapDataUnitsAsVariables() {
		for (IArea a : areas.values()) {
			scenario.setVariable(a.getName(), a);
		}
	}
	
	/**
	 * Generates the rules that keep the agents of the areas current: polygon areas by their
	 * geometry, complex areas by their own rules.
	 * @param pkg
	 */
	public void generateRules(RulesPackage pkg) {
		Rule r = new Rule();
		r.addAttribute("salience 1005");
		r.addCondition("$a: cz.cuni.amis.pogamut.edu.agent.Agent(location != null)");
		r.addCondition("$m: cz.cuni.amis.pogamut.edu.map.areas.PolygonArea(agents not contains $a)");
		r.addCondition("eval($m.contains($a.getLocation(), false))");
		r.addConsequence("$m.addAgent($a, scenario.getMark());");
		pkg.addRule(r);
		r = new Rule();
		r.addAttribute("salience 1004");
		r.addCondition("$a: cz.cuni.amis.pogamut.edu.agent.Agent()");
		r.addCondition("$m: cz.cuni.amis.pogamut.edu.map.areas.PolygonArea(agents contains $a)");
		r.addCondition("eval($a.getLocation() == null || !$m.contains($a.getLocation(), false))");
		r.addConsequence("$m.removeAgent($a, scenario.getMark());");
		pkg.addRule(r);
		for (IArea a : areas.values()) {
			if (a instanceof IComplexArea) ((IComplexArea) a).generateRules(pkg);
		}
	}
	
	/**
	 * Adds a complex area to the map and registers its rules.
	 * @param area
	 */
	public void registerArea(IComplexArea area) {
		areas.put(area.getName(), area);
		RulesPackage pkg = scenario.getRuntimeRulesPackage();
		area.generateRules(pkg);
		scenario.registerRulesPackage(pkg);
	}
}
