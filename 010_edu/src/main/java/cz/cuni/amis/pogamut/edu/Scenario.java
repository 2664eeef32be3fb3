package cz.cuni.amis.pogamut.edu;

import cz.cuni.amis.pogamut.base3d.worldview.objects.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.agent.Agent;
import cz.cuni.amis.pogamut.edu.agent.Bot;
import cz.cuni.amis.pogamut.edu.agent.Player;
import cz.cuni.amis.pogamut.edu.controlserver.IControlServer;
import cz.cuni.amis.pogamut.edu.drools.FactCollector;
import cz.cuni.amis.pogamut.edu.drools.IFact;
import cz.cuni.amis.pogamut.edu.drools.INamedFactHolder;
import cz.cuni.amis.pogamut.edu.drools.RulesPackage;
import cz.cuni.amis.pogamut.edu.drools.SimpleFact;
import cz.cuni.amis.pogamut.edu.drools.SimpleFactHolder;
import cz.cuni.amis.pogamut.edu.l10n.CannotTranslateException;
import cz.cuni.amis.pogamut.edu.l10n.ITranslator;
import cz.cuni.amis.pogamut.edu.l10n.NotSupportedLanguageException;
import cz.cuni.amis.pogamut.edu.l10n.TranslatorFactory;
import cz.cuni.amis.pogamut.edu.logging.Report;
import cz.cuni.amis.pogamut.edu.map.Map;
import cz.cuni.amis.pogamut.edu.map.areas.IComplexArea;
import cz.cuni.amis.pogamut.edu.map.exceptions.MapException;
import cz.cuni.amis.pogamut.edu.utils.IProvisory;
import cz.cuni.amis.pogamut.edu.utils.NamedObject;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.drools.RuleBase;
import org.drools.RuleBaseFactory;
import org.drools.WorkingMemory;
import org.drools.compiler.DroolsParserException;
import org.drools.compiler.PackageBuilder;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Scenario defined by rules, acts and maps loaded from an XML file.
 * The rule packages are compiled into {@link #ruleBase}, rules generated from the {@link #map} are added as well.
 * <p><p>
 * The scenario inserts itself into its own working memory, where it is also registered as the global "scenario".
 * {@link #run()} then fires the rules repeatedly until the scenario is {@link State#FINISHED}.
 */
public abstract class Scenario extends SimpleFact {
	/**
	 * States in that scenario can be.
	 */
	public enum State {
		/**
		 * Loading. Initial state.
		 */
		LOADING,
		/**
		 * Loaded and prepared to run.
		 */
		READY,
		/**
		 * Running.
		 */
		RUNNING,
		/**
		 * Finished.
		 */
		FINISHED
	}
	
	/**
	 * SAX handler reading the scenario definition file.
	 */
	protected class ScenarioReader extends DefaultHandler {
		protected static final int NONE = 0;
		protected static final int RULES = 1;
		protected static final int SCENES = 2;
		protected static final int MAPS = 3;
		
		protected Stack<Act>actStack = new Stack<Act>();
		/** The text of the DSL of the rules element, which every package of it is compiled against. */
		protected String dsl;
		protected int phase = NONE;
		private void addAct(Attributes attributes) throws SAXException {
			String id = attributes.getValue("id");
			if (id!=null) {
				Act a;
				if (actStack.isEmpty()) {
					a = new Act(id,null, Scenario.this);
					topActs.add(a);
					// The null slot keeps activeActs index-aligned with topActs. setAct finds a
					// tree's active act by the position of its top-level act.
					activeActs.add(null);
				} else {
					a = new Act(id, actStack.peek(), Scenario.this);
					actStack.peek().add(a);
				}
				actStack.push(a);
				// A repeated id replaces the earlier entry here, while the earlier act stays in
				// its parent or in topActs.
				actsByName.put(a.getName(), a);
			} else throw new SAXException("The attribute \"id\" is obligatory for act.");
		}
		private void addRulePackage(Attributes attributes) throws SAXException {
			String src = attributes.getValue("src");
			if (src == null) throw new SAXException("The attribute \"src\" is obligatory for package.");
			if (dsl == null) throw new SAXException("No DSL was specified!");
			try (Reader drl = new FileReader(src)) {
				// Each package is compiled with a fresh builder against the DSL read by the rules
				// element, then added to the shared rule base.
				PackageBuilder builder = new PackageBuilder();
				builder.addPackageFromDrl(drl, new StringReader(dsl));
				ruleBase.addPackage(builder.getPackage());
			} catch (FileNotFoundException e) {
				throw new SAXException("File specified as rule package was not found:\n"+
						e.getLocalizedMessage());
			} catch (DroolsParserException e) {
				throw new SAXException("Problem occured when Drools parsed the rule package:\n"+
						e.getLocalizedMessage());
			} catch (IOException e) {
				throw new SAXException("Cannot read the rule package:\n"+
						e.getLocalizedMessage());
			} catch (Exception e) {
				throw new SAXException("Unable to add package \""+src+"\" to rulebase:\n"+
						e.getLocalizedMessage());
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// Inside scenes each end tag closes the innermost act. An end tag with no open act is
			// the closing scenes element, which ends the section.
			if (phase == SCENES) {
				if (actStack.isEmpty()) {
					phase = NONE;
				} else {
					actStack.pop();
				}
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// The translator is null only until the root element is read. So the first element
			// must be scenario with a lang attribute, and all later tag names pass through this
			// translator.
			if (translator == null) {
				if (!qName.equalsIgnoreCase("scenario")) throw new SAXException("The scenario file must start with root element \"scenario\"");
				String lang = attributes.getValue("lang");
				if (lang == null) throw new SAXException("Scenario has obligatory attribute \"lang\"");
				try {
					translator = TranslatorFactory.createTranslator(lang);
				} catch (NotSupportedLanguageException e) {
					throw new SAXException("The selected language is not supported.");
				}
			} else {
				String tag;
				try {
					tag = translator.translateFrom(qName);
				} catch (CannotTranslateException e) {
					// Tags the translator does not know are matched by their literal name.
					tag = qName;
				}				
				if (tag.equalsIgnoreCase("rules")) {
					phase = RULES;
					String dsl = attributes.getValue("dsl");
					if (dsl == null) throw new SAXException("The attribute \"dsl\" is obligatory for rules.");
					try (Reader in = new FileReader(dsl)) {
						StringWriter text = new StringWriter();
						in.transferTo(text);
						this.dsl = text.toString();
					} catch (FileNotFoundException e) {
						throw new SAXException("File specified as DSL was not found:\n"+
								e.getLocalizedMessage());
					} catch (IOException e) {
						throw new SAXException("Cannot read the DSL:\n"+
								e.getLocalizedMessage());
					}
				} else if (tag.equalsIgnoreCase("scenes")) {
					phase = SCENES;
				} else if (tag.equalsIgnoreCase("maps")) {
					phase = MAPS;
				} else if (tag.equalsIgnoreCase("players")) {
					String min = attributes.getValue("min");
					String max = attributes.getValue("max");
					// When an attribute is absent its default is kept, 0 or Integer.MAX_VALUE. A
					// non-numeric value throws NumberFormatException out of the parse, and the
					// constructor logs it and fails.
					if (min != null) minPlayers = Integer.parseInt(min);
					if (max != null) maxPlayers = Integer.parseInt(max);
				} else {
					// Package, act and map elements are recognised only inside their matching
					// section and are ignored elsewhere.
					if (phase == RULES && tag.equalsIgnoreCase("package")) {
						addRulePackage(attributes);
					} else if (phase == SCENES && tag.equalsIgnoreCase("act")) {
						addAct(attributes);
					} else if (phase == MAPS && tag.equalsIgnoreCase("map")) {
						String src = attributes.getValue("src");
						if (src == null) throw new SAXException("The attribute \"src\" is obligatory for map.");
						try {
							map.addData(src);
						} catch (MapException e) {
							throw new SAXException("Unable to load map:\n"+
									e.getLocalizedMessage());
						}
					}
				}
			}
		}
	}
	
	protected ArrayList<Act> activeActs = new ArrayList<Act>();

	protected HashMap<String, Act> actsByName = new HashMap<String, Act>();
	/** maps in-game names to Agent instances */
	protected HashMap<String, Agent> agents = new HashMap<String, Agent>();
	
	protected IControlServer controlServer;
	/**
	 * The logger of this scenario.
	 */
	public Logger logger = Logger.getAnonymousLogger();
	protected Map map = new Map(this);
	/**
	 * Raised once per run() cycle and once per setAct call. Acts are activated with its current
	 * value.
	 */
	protected long mark = 0;
	protected int minPlayers = 0;
	protected int maxPlayers = Integer.MAX_VALUE;
	/** maps in-game names to Player instances */
	protected HashMap<String, Player> playerInGameNames = new HashMap<String, Player>();
	/** maps names to Player instances */
	protected HashMap<String, Player> players = new HashMap<String, Player>();
	protected State previous;
	protected ArrayList<Report> reports = new ArrayList<Report>();
	
	protected RuleBase ruleBase;

	protected State state;
	protected Vector<Act> topActs = new Vector<Act>();
	protected ITranslator translator;
	
	protected java.util.Map<String, Object> variables = new HashMap<String, Object>();
	
	/**
	 * Creates scenario and load it from the specified file. 
	 * @param source path to the scenario definition file.
	 * @throws IllegalArgumentException if the file, its rule packages or its maps cannot be loaded.
	 */
	public Scenario(String source) {
		// Both fields start at LOADING, so getPrevious() never returns null.
		previous = state = State.LOADING;
		
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// The rule base must exist before parsing, because each package element is compiled into
		// it as it is read.
		ruleBase = RuleBaseFactory.newRuleBase();
		try {
			// External entities are disabled, so the definition file cannot pull in other files or
			// URLs while it is parsed.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser sp = spf.newSAXParser();
			if (source==null) throw new Exception("Cannot load acts, no source specified!");
			parse( sp, source );
		} catch (Exception e){
			e.printStackTrace();
			logger.severe("Cannot read acts!\n"+ e.getMessage());
			throw new IllegalArgumentException("Cannot read acts!\n"+ e.getMessage(), e);
		}
		
		map.fillStructures();
		
		fillWorkingMemory();
	}
	
	/**
	 * Adds agent to scenario (which is inside game finally identified by agent's inGameName)
	 * @param agent
	 */
	public void addAgent(Agent agent) {
		// Agents are keyed by in-game name, while the variable uses the agent's name.
		agents.put(agent.getInGameName(), agent);
		variables.put(agent.getName(), agent);
		
		// Without a working memory the agent is only recorded in the maps.
		if (getWorkingMemory() != null) {
			agent.insertTo(getWorkingMemory());
		}
	}
	
	/**
	 * Adds bot.
	 * @param bot
	 */
	public void addBot(Bot bot) {
		addAgent(bot);
	}
	
	/**
	 * Adds the player.
	 * @param player
	 */
	public void addPlayer(Player player) {
		players.put(player.getName(), player);
		playerInGameNames.put(player.getInGameName(), player);
		addAgent(player);
	}
	
	/**
	 * Stores the report internally within the scenario.
	 * @param r
	 */
	public void addReport(Report r) {
		reports.add(r);
	}
	
	/**
	 * Destroy variable.
	 * @param name
	 */
	public void destroyVariable(String name) {
		Object o = setVariable(name, null);
		if (o instanceof IFact) {
			((IFact) o).retractFrom(getWorkingMemory());
		}
	}
	
	/**
	 * Fill working memory with rules and data
	 */
	protected void fillWorkingMemory() {
		// Inserting into a fresh stateful session makes that session this fact's working memory.
		// Every getWorkingMemory() call below relies on it.
		insertTo(ruleBase.newStatefulSession());
		// The global is set before map variables and acts are inserted, so rules that fire on them
		// can already reach the scenario.
		getWorkingMemory().setGlobal("scenario", this);
		if (map != null) map.registerMapDataUnitsAsVariables();
		for (Act a : actsByName.values()) {
			a.insertTo(getWorkingMemory());
		}
				
		RulesPackage pkg = new RulesPackage();
		pkg.setPackage("cz.cuni.amis.pogamut.edu.generated");
		// Generated rules declare the same global under this class's concrete name, so they share
		// the instance registered above.
		pkg.addGlobal(getClass().getCanonicalName(), "scenario");
		map.generateRules(pkg);
		pkg.registerAsDrl(ruleBase, logger);
	}
	
	/**
	 * Returns {@link Agent} identified by given in-game-name.
	 * @param name in-game-name
	 * @return
	 */
	public Agent getAgent(String name) {
		return agents.get(name);
	}
	
	/**
	 * Returns the collection of all agents ({@link Player}s and {@link Bot}s).
	 * @return
	 */
	public Collection<Agent> getAgentList() {
		return Collections.unmodifiableCollection(agents.values());
	}
	
	/**
	 * Returns {@link Bot} identified by given in-game-name.
	 * @param name in-game-name
	 * @return
	 */
	public Bot getBot(String name) {
		Agent a = agents.get(name);
		if (a instanceof Bot) return (Bot)a;
		else return null;
	}
	
	/**
	 * Returns the connection to control server for sending commands & co.
	 * @return control server
	 */
	public IControlServer getControlServer() {
		return controlServer;
	}
	
	/**
	 * Returns the distance between specified two objects (both have to be {@link ILocated}, possibly wrapped in {@link INamedFactHolder}).
	 * 
	 * @param o1
	 * @param o2
	 * @param ignoreZCoord whether only the plane distance is measured
	 * @return distance between two.
	 */
	public double getDistance(Object o1, Object o2, boolean ignoreZCoord) {
		// Holders are unwrapped to their data first, so either argument may be a named fact holder
		// wrapping an ILocated.
		if (o1 instanceof INamedFactHolder) o1 = ((INamedFactHolder)o1).getData();
		if (o1 instanceof ILocated) {
			Location l1 = ((ILocated)o1).getLocation();
			if (o2 instanceof INamedFactHolder) o2 = ((INamedFactHolder)o2).getData();
			if (o2 instanceof ILocated) {
				Location l2 = ((ILocated)o2).getLocation();
				double distance;
				if (ignoreZCoord) {
					// Example: (0,0,0) and (3,4,10) give 5 in the plane and about 11.18 in space.
					distance = Location.getDistancePlane(l1, l2);
				} else {
					distance = Location.getDistance(l1, l2);
				}
				return distance;
			} else throw new IllegalArgumentException("Unable to resolve second argument's location");
		} else throw new IllegalArgumentException("Unable to resolve first argument's location");
	}
	
	/**
	 * 
	 * @return The logger of this scenario.
	 */
	public Logger getLogger() {
		return logger;
	}
	
	/**
	 * Returns the data and area map associated with the scenario.
	 * @return map
	 */
	public Map getMap() {
		return map;
	}
	
	/**
	 * Returns the current mark, which is incremented on every rule-firing cycle and every act switch.
	 * @return mark counter
	 */
	public long getMark() {
		return mark;
	}

	/**
	 * 
	 * @return The distance of locations of two objects that can be at least considered as 'nearby'.
	 */
	public abstract double getNearbyDistance();
	
	/**
	 * Get player with name. If name is null, then just first player from the collection of players returned.
	 * @param name
	 * @return
	 */
	public Player getPlayer(String name) {
		if (name == null) {
			if (players.isEmpty()) return null;
			else return players.values().iterator().next();
		} else return players.get(name);
	}

	/**
	 * Returns the number of players.
	 * @return
	 */
	public int getPlayerCount() {
		return players.size();
	}
	
	/**
	 * Gives you list of all the players.
	 * @return List of players.
	 */
	public Collection<Player> getPlayerList() {
		return Collections.unmodifiableCollection(players.values());
	}

	/**
	 * Returns the player identified by the in-game-name (if available)
	 * @param name in-game-name
	 * @return player
	 */
	public Player getPlayerWithInGameName(String name) {
		return playerInGameNames.get(name);
	}
	
	/**
	 * 
	 * @return The previous state of this scenario.
	 */
	public State getPrevious() {
		return previous;
	}
	
	/**
	 * Get random location in the given distance from the specified {@link Location}.
	 * @param origin Starting location from where the random place will be generated.
	 * @param distance Distance of the generated place from the origin in the plane.
	 * @return The random location near the origin's location.
	 */
	public Location getRandomCloseLocation(Location origin, double distance) {
		// Math.random() lies in [0,1), so the angle is uniform in [0, 2π). The result lies on a
		// circle of the given radius around origin, at origin's height. Example: angle 0 gives
		// (origin.x, origin.y + distance).
		double angle = Math.random()*Math.PI*2;
		return new Location(origin.x+Math.sin(angle)*distance, origin.y+Math.cos(angle)*distance, origin.z);
	}
	
	/**
	 * Creates an empty {@link RulesPackage} for rules generated at run-time.
	 * @return package to add the generated rules into
	 */
	public RulesPackage getRuntimeRulesPackage() {
		RulesPackage pkg = new RulesPackage();
		// Runtime rules go into a package separate from the one filled at load time, with the same
		// scenario global.
		pkg.setPackage("cz.cuni.amis.pogamut.edu.generated.inruntime");
		pkg.addGlobal(getClass().getCanonicalName(), "scenario");
		return pkg;
	}
	
	/**
	 * 
	 * @return The state of this scenario.
	 */
	public State getState() {
		return state;
	}
	
	/**
	 * Returns the Translator associated with this Scenario.
	 * @return Translator associated with this Scenario.
	 */
	public ITranslator getTranslator() {
		return translator;
	}
	
	/**
	 * Returns the object referenced under the specified label in script.
	 * @param name
	 * @return
	 */
	public Object getVariable(String name) {
		return variables.get(name);
	}
	
	@Override
	public WorkingMemory getWorkingMemory() {
		return super.getWorkingMemory();
	}
	
	protected void parse(SAXParser parser, String source) throws SAXException, IOException {
		parser.parse(source, new ScenarioReader());		
	}
	
	/**
	 * Registers and compiles the rules of the given {@link RulesPackage} into the rule base.
	 * @param pkg package with rules
	 */
	public void registerRulesPackage(RulesPackage pkg) {
		pkg.registerAsDrl(ruleBase, getLogger());
	}
	
	/**
	 * Removes agent from the scenario.
	 * @param agent
	 * @return removed agent
	 */
	public Agent removeAgent(Agent agent) {
		agent.retractFrom(getWorkingMemory());
		variables.remove(agent.getName());
		return agents.remove(agent.getInGameName());
	}
	
	/**
	 * Removes bot from the scenario.
	 * @param bot
	 * @return removed bot
	 */
	public Bot removeBot(Bot bot) {
		return (Bot)removeAgent(bot);
	}

	/**
	 * Removes bot with given in-game-name from the scenario.
	 * @param name
	 * @return removed bot
	 */
	public Bot removeBot(String name) {
		// The agent is removed first and put back if it is not a Bot, so other agents under this
		// name stay registered.
		Agent a = agents.remove(name);
		if (a instanceof Bot) {
			variables.remove(a.getName());
			a.retractFrom(getWorkingMemory());
			return (Bot)a;
		} else {
			if (a != null) agents.put(name, a);
			return null;
		}
	}

	/**
	 * Removes player out of this scenario.
	 * @param player
	 * @return removed player
	 */
	public Player removePlayer(Player player) {
		// Both player indexes are cleared before the shared agent removal.
		players.remove(player.getName());
		playerInGameNames.remove(player.getInGameName());
		return (Player)removeAgent(player);
	}
	
	/**
	 * Removes the variable.
	 * @param name
	 * @return
	 */
	public Object removeVariable(String name) {
		return variables.remove(name);
	}
	
	/**
	 * Runs the Scenario, from now on the scenario is reacting to changes in its working memory.
	 */
	public void run() {
		// The loop ends only after setState(FINISHED) has been called.
		while (state != State.FINISHED) {
			// Each cycle holds the working memory's monitor. Other code that synchronizes on it
			// therefore never interleaves with rule firing, collector clearing and the mark
			// increment.
			synchronized (getWorkingMemory()) {
				getWorkingMemory().fireAllRules();
				FactCollector.clear(getWorkingMemory());
				++mark;
			}
			try {
				// There is a 100 ms pause between cycles, which gives at most about ten cycles per
				// second. An interrupt ends the loop without changing the state.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				logger.severe("Thread was interrupted."+e.getMessage());
				return;
			}
		}
	}
	
	/**
	 * Activates the act with the given name together with all its ancestors and deactivates
	 * the previously active acts of the same top-level act that are not among them.
	 * @param name of the act to set
	 */
	public void setAct(String name) {
		// The mark is raised before anything else, so every act activated by this call carries a
		// value no earlier call used. The deactivation walk below depends on that.
		++mark;
		Act act = actsByName.get(name);
		Act parent = act;
		// Precondition: name must be a registered act id, otherwise act is null and this line
		// throws NullPointerException. Every ancestor up to the top-level act is activated with
		// the new mark.
		while (parent.getParent()!=null) {
			parent.setActive(true, mark);
			parent = parent.getParent();
		}
		parent.setActive(true, mark);
		// Finds the position of the top-level act in topActs. activeActs is kept parallel to
		// topActs, so the same index holds that tree's currently active act, which is null until
		// the first setAct.
		int i = 0;
		for (Act a : topActs) {
			if (a==parent) break;
			++i;
		}
		
		parent = activeActs.get(i);
		activeActs.set(i, act);
		// Walks up from the previously active act and deactivates each act until it reaches one
		// stamped with this mark by the loop above, which is a shared ancestor. Example: switching
		// from A/B/C to A/B/D deactivates only C.
		while (parent != null && parent.getMark() != mark) {
			parent.setActive(false, mark);
			parent = parent.getParent();
		}
	}
	
	/**
	 * Sets {@link IControlServer} which this scenario is going to communicate through.
	 * @param controlServer
	 */
	public void setControlServer(IControlServer controlServer) {
		this.controlServer = controlServer;
	}
	
	/**
	 * Sets the logger of this scenario.
	 * @param logger
	 */
	public void setLogger(Logger logger) {
		this.logger = logger;
	}
	
	/**
	 * Sets new state of this scenario, remembers the previous one and updates the scenario fact.
	 * @param state
	 */
	public void setState(State state) {
		previous = this.state;
		// previous keeps the state from before this call. update() refreshes this fact so rules
		// see the new state.
		this.state = state;
		update();
	}
	
	/**
	 * Assigns the specified value to the specified label.
	 * @param name
	 * @param value
	 * @return previous value
	 */
	public Object setVariable(String name, Object value) {
		Object o = variables.put(name, value);
		// Reassigning the same object changes nothing beyond the put: no retract, no reinsert and
		// no link count change.
		if (o==value) return o;
		if (o!=null) {
			// The replaced value leaves working memory and loses one link.
			if (o instanceof IFact) ((IFact)o).retractFrom(getWorkingMemory());
			if (o instanceof IProvisory) ((IProvisory)o).decreaseLinkCount();
			if (o instanceof NamedObject) {
				((NamedObject)o).generateNewName();
				if (o instanceof IFact) ((IFact)o).update();
				if (o instanceof IComplexArea) {
					((IComplexArea)o).removeRules();
					getMap().registerArea((IComplexArea)o);
				}
			}
		}
		if (value instanceof IFact) {
			((IFact)value).insertTo(getWorkingMemory());
		} else {
			// Plain values, null included, are inserted wrapped in a holder that carries the
			// variable name.
			SimpleFactHolder holder = new SimpleFactHolder(name, value);
			holder.insertTo(getWorkingMemory());
		}
		if (value instanceof IProvisory) {
			((IProvisory)value).increaseLinkCount();
		}
		return o;
	}
	
	/**
	 * Writes reports to the stream specified.
	 * @param stream
	 */
	public void storeReports(OutputStream stream) {
		PrintWriter pw = new PrintWriter(stream);
		pw.write("Reports:\n\n");
		for (Report r : reports) {
			pw.write(r.toString());
			pw.write('\n');
		}
		// The writer is flushed, not closed, so the caller keeps ownership of the stream. The
		// file-name variant closes its own stream.
		pw.flush();
	}
	
	/**
	 * Writes reports to file specified by fileName
	 * @param fileName
	 */
	public void storeReports(String fileName) {
		try {
			FileOutputStream reports = new FileOutputStream(fileName);
			storeReports(reports);
			try {
				reports.close();
			} catch (IOException e1) {
				logger.warning("Unable to close reports stream:\n"+e1.getLocalizedMessage());
			}
		} catch (FileNotFoundException e) {
			logger.severe("Unable to store reports to file \""+fileName+"\":\n"+e.getLocalizedMessage());
		}		
	}

	public void storeScores(OutputStream stream) {
		PrintWriter pw = new PrintWriter(stream);
		for (Player p : players.values()) {
			pw.write(p.toString());
			pw.write("\nBonus points: ");
			pw.write(String.valueOf(p.getScore().getBonuses()));
			pw.write("\nPenalty points: ");
			pw.write(String.valueOf(p.getScore().getPenalties()));
			pw.write("\nTotal score: ");
			pw.write(String.valueOf(p.getScore().getTotal()));
			pw.write("\n\n");
		}
		// Flushed, not closed, as in storeReports.
		pw.flush();
	}
	
	public void storeScores(String fileName) {
		try {
			FileOutputStream scores = new FileOutputStream(fileName);
			storeScores(scores);
			try {
				scores.close();
			} catch (IOException e1) {
				logger.warning("Unable to close scores stream:\n"+e1.getLocalizedMessage());
			}
		} catch (FileNotFoundException e) {
			logger.severe("Unable to store scores to file \""+fileName+"\":\n"+e.getLocalizedMessage());
		}		
	}
}
