package cz.cuni.amis.pogamut.edu.map.areas;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.Scenario;
import cz.cuni.amis.pogamut.edu.drools.Rule;
import cz.cuni.amis.pogamut.edu.drools.RulesPackage;
import cz.cuni.amis.pogamut.edu.l10n.ITranslator;
import cz.cuni.amis.pogamut.edu.utils.IProvisory;
import cz.cuni.amis.pogamut.edu.utils.IRescaler;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Provisory proxy is a wrapper for a temporary area ({@link IProvisory}
 * area, i.e., an area that counts its references in composite areas).
 * The wrapper is stored inside the Drools WM and its rules keep its agents
 * the same as the agents of the covered area. When the last reference is
 * released, the wrapper with its rules is retracted from the WM, and so are
 * the areas maintained by it that no other composite area references.
 * 
 * @see IArea#insertTo
 * @see IArea#retractFrom
 * 
 */
public class ProvisoryProxy extends AbstractComplexArea implements IComplexArea, IProvisory  {
	
	/**
	 * A covered area.
	 */
	protected IArea covering;
	/**
	 * Areas that are kept in the WM along with this area.
	 */
	protected List<IArea> maintained = new ArrayList<IArea>();
	/**
	 * Number of composite areas that currently reference this proxy; it starts at 0.
	 */
	protected int linkCount = 0;
	protected Scenario scenario;
	
	public ProvisoryProxy(IArea area, Scenario scenario) {
		this.scenario = scenario;
		this.covering = area;
	}

	@Override
	public void increaseLinkCount() {
		linkCount++;
	}
	
	@Override
	public void decreaseLinkCount() {
		// Release happens only when the count reaches exactly 0 on a decrement, so an area that
		// was never linked is not retracted this way.
		linkCount--;
		if (linkCount == 0) {
			/* delete all areas maintained by this area from the WM */
			for (IArea a : maintained) {
				// Maintained provisory areas only drop one link: they leave the WM when it was
				// their last one, so another composite area can still hold them. Other areas
				// lose the rules of a complex area before they leave the WM.
				if (a instanceof IProvisory) {
					((IProvisory)a).decreaseLinkCount();
					continue;
				}
				if (a instanceof IComplexArea) {
					((IComplexArea)a).removeRules();
				}
				a.retractFrom(scenario.getWorkingMemory());
			}
			removeRules();
			this.retractFrom(scenario.getWorkingMemory());
		}		
	}

	/**
	 * Adds area that is maintained in the WM along with this area.
	 * @param a
	 */
	public void addMaintained(IArea a) {
		maintained.add(a);
	}
	
	/**
	 * Returns true if the areas <i>precisely</i> fit. The test is delegated
	 * to the covered area.
	 * @param area
	 *            The other area.
	 * @return True if the areas exactly fit, false otherwise.
	 */
	@Override
	public boolean containsExactly(IArea area) {
		if (covering instanceof IComplexArea)
			return ((IComplexArea)covering).containsExactly(area);
		else
			return covering.equals(area);
	}

	public IArea getCoveredArea() {
		return covering;
	}
	
	/**
	 * Create Drools rules for the area.
	 * @param rulesPackage The package to which the rules are added to. 
	 */
	@Override
	public void generateRules(RulesPackage rulesPackage) {
		// Rules are generated only once; a second call leaves the package unchanged.
		if (!generatedRules.isEmpty()) return;
		pkg = rulesPackage;
		// The covered area gets its rules too, since these rules match on its agents.
		if (covering instanceof IComplexArea)
			((IComplexArea)covering).generateRules(rulesPackage);
		// if agent is in the covered area and it is not in this area,
		// add the agent to this area
		Rule r = new Rule();
		// Adding (salience 1003) ranks above removing (1002) when both are activated at once.
		r.addAttribute("salience 1003");
		r.addCondition("$a: cz.cuni.amis.pogamut.edu.agent.Agent()");
		// The area names are embedded in a quoted rule literal, so they must not contain a double
		// quote.
		r.addCondition("cz.cuni.amis.pogamut.edu.map.areas.IArea(name == \"" + covering.getName() + 
				"\", agents contains $a)");
		r.addCondition("$m: cz.cuni.amis.pogamut.edu.map.areas.ProvisoryProxy(name == \"" + getName() + 
				"\", agents not contains $a)");
		r.addConsequence("$m.addAgent($a, scenario.getMark());");
		rulesPackage.addRule(r);
		generatedRules.add(r);
		// if agent is in this area and it is not in the covered area,
		// remove the agent from this area
		r = new Rule();
		r.addAttribute("salience 1002");
		r.addCondition("$a: cz.cuni.amis.pogamut.edu.agent.Agent()");
		r.addCondition("$m: cz.cuni.amis.pogamut.edu.map.areas.ProvisoryProxy(name == \"" + getName() + 
				"\", agents contains $a)");
		r.addCondition("cz.cuni.amis.pogamut.edu.map.areas.IArea(name == \"" + covering.getName() +
				"\", agents not contains $a)");
		r.addConsequence("$m.removeAgent($a, scenario.getMark());");
		rulesPackage.addRule(r);
		generatedRules.add(r);
	}

	/**
	 * Remove Drools rules from the WM.
	 */
	public void removeRules() {
		super.removeRules();
		if (covering instanceof IComplexArea)
			((IComplexArea)covering).removeRules();
	}

	/**
	 * Adds areas to the covered complex area
	 * @param area
	 */
	public void add(IArea area) {
		((IComplexArea)covering).add(area);
		if (area instanceof IProvisory) {
			((IProvisory)area).increaseLinkCount();
			// The link is counted before insertion into the WM. Complex provisory areas are
			// recorded as maintained so that they are retracted when this proxy is released.
			area.insertTo(scenario.getWorkingMemory());
			if (area instanceof IComplexArea) addMaintained(area);
		}
	}

	/**
	 * Removes the area from the covered complex area.
	 * @param area
	 */
	public void remove(IArea area) {
		((IComplexArea)covering).remove(area);
		maintained.remove(area);
		// Dropping the link may remove the area from the WM if this was its last reference.
		if (area instanceof IProvisory) ((IProvisory)area).decreaseLinkCount();
	}

	@Override
	public boolean equals(Object o) {
		// A proxy equals another proxy with an equal covered area, or any object its covered area
		// equals.
		if (o instanceof ProvisoryProxy)
			return covering.equals(((ProvisoryProxy)o).covering);
		return covering.equals(o);
	}

	@Override
	public boolean contains(Location location, boolean ignoreZCoord) {
		return covering.contains(location, ignoreZCoord);
	}

	@Override
	public Rectangle2D getBounds() {
		return covering.getBounds();
	}

	@Override
	public Location getCenter() {
		return covering.getCenter();
	}

	@Override
	public PolygonArea getPolygonArea() {
		return covering.getPolygonArea();
	}

	@Override
	public void rescale(IRescaler rescaler) {
		covering.rescale(rescaler);
	}

	@Override
	public void writeXML(XMLStreamWriter writer, int indent,
			ITranslator translator) throws XMLStreamException {
		// Provisory areas are never written to XML; this always throws.
		throw(new UnsupportedOperationException("Cannot store provisory area."));
		
	}
}
