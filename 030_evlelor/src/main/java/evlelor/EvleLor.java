/*
 * Drives a UT2004 bot around a fixed loop of map nodes and logs its progress. botSpawned builds a
 * MazeMap from all navpoints and, if any InventorySpot nodes exist, lets TSPSolver order them into
 * a closed tour stored in path. Every logic tick first updates BotObserver, which writes time,
 * health, deaths and distance to a CSV file. After a spawn or death the bot starts from the tour
 * node nearest by graph distance. It moves to the next node only after the path executor reports
 * arrival and its health rose near the target.
 */
package evlelor;

import cz.cuni.amis.pogamut.base.agent.navigation.PathEventType;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorListener;
import cz.cuni.amis.pogamut.base.agent.navigation.PathHandle;
import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.utils.SingleUT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Formatter;

public class EvleLor extends UT2004BotModuleController {

	// Observator tridy Bot
	// Sleduje hlavne smrti a ulozi do souboru
	class BotObserver {

		/**
		 * Stays null if the CSV file could not be created; update then skips writing but keeps
		 * summing distance.
		 */
		private Formatter outputFile = null;
		private int deaths = 0;
		/**
		 * Game time at construction; rows show time relative to it, while timeLast holds the time
		 * of the last written row.
		 */
		private double startTime;
		private double timeLast;
		private double fileTimer;
		private Location lastPosition;
		/**
		 * Sum of straight-line steps between locations seen on successive update calls, so it
		 * follows the sampling rather than the exact route.
		 */
		private double travelledDistance = 0;

		public BotObserver(double fTimer) {
			// bootKilled probehne pri smrti bootu
			// chceme uzpracovat event botKilledListener
			getWorldView().addEventListener(BotKilled.class, botKilledListener);
			// fileTimer v sekundach - 0.5 = kazdou pulvterinu bude jeden radka v souboru
			this.fileTimer = fTimer;
			startTime = timeLast = info.getTime();
			// lastPosition nastavime na actualni pozici bota, od teho pak volame get distance
			lastPosition = info.getLocation();
			// vytvari predpripraveny soubor s nazvem bota (+.csv) .csv formate xls
			try {
				// Formatter creates the file in the working directory, or truncates it if it
				// already exists.
				outputFile = new Formatter(info.getName() + ".csv");
				// vypise do radky -- proto \n
				outputFile.format("Time;Health;Deaths;Distance\n");
			} catch (FileNotFoundException ex) {
				getLog().severe("Observer ERROR! Can't open file.");
			}

		}

		// metoda ktera v jednom volani muze projit vic funkcionalit
		void update() {
			// totalni vzdalenost
			Location actPosition = info.getLocation();
			travelledDistance += Location.getDistance(lastPosition, actPosition);
			lastPosition = actPosition;

			// aktualizuje casove snapshots - log entry for health, time, death
			if (outputFile != null && (info.getTime() - timeLast) >= fileTimer) {
				// Throttles rows: with fileTimer 0.5 and ticks every 0.2 s, rows land at 0.6 and
				// 1.2, because timeLast moves to the tick that wrote.
				timeLast = info.getTime();
				// A row reads, for example, 1.50;87;2;3456.78: time since start, health, deaths so
				// far, total distance.
				outputFile.format("%.2f;%d;%d;%.2f\n", timeLast - startTime, info.getHealth(), deaths, travelledDistance);
				outputFile.flush();

			}

		}
		// listener na event bootKilled

		IWorldEventListener<BotKilled> botKilledListener = new IWorldEventListener<BotKilled>() {
			// listener dostane Event pri bootKilled
			// zvedne pocitadlo deaths
			public void notify(BotKilled event) {

				++deaths;
			}
		};

	}
	BotObserver observer;
	MazeMap mazeMap;
	/**
	 * Closed tour from TSPSolver; stays null when the map has no InventorySpot node, which turns
	 * off all movement in logic().
	 */
	ArrayList<NavPoint> path = null;
	boolean firstTick = true;
	/**
	 * Index into path of the current target; gotoNextNode advances it and wraps to 0 after the
	 * last node.
	 */
	int actNode;
	/**
	 * Health on the previous tick, so a pickup shows up as a rise from one tick to the next.
	 */
	int lastHealth = 100;
	/**
	 * near, arrived and picked together gate moving on; all three are cleared after each advance
	 * and on the first tick after a death.
	 */
	boolean near = false;
	boolean arrived = false;
	boolean picked = false;

	@Override
	public void prepareBot(UT2004Bot bot) {
	}

	@Override
	public Initialize getInitializeCommand() {
		return new Initialize();

	}

	// inicializace
	@Override
	public void botInitialized(GameInfo info, ConfigChange currentConfig, InitedMessage init) {
		// Only sets arrived; logic() still waits for a health pickup before it advances.
		pathExecutor.addPathListener(new PathExecutorListener() {
			public void onEvent(PathEventType eventType) {
				switch (eventType) {
					case TARGET_REACHED:
						arrived = true;
						getLog().severe("Arrived");
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	public void botSpawned(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {
		this.observer = new BotObserver(0.5);
		mazeMap = new MazeMap(getWorldView().getAll(NavPoint.class).values());
		// The solver is only run when at least one InventorySpot node exists, leaving path null
		// otherwise.
		if (mazeMap.getNumHealths() > 0) {
			System.out.println("Start: " + mazeMap.getNumHealths());
			TSPSolver tsp = new TSPSolver(mazeMap);
			path = tsp.solve();
		}
	}

	/**
	 * Steps to the next tour node, wrapping around, and hands a planned path to that node to the
	 * path executor; path must be set first.
	 */
	public void gotoNextNode() {
		actNode = (actNode + 1) % path.size();
		NavPoint np = path.get(actNode);
		getLog().severe("Act node: " + actNode);
		getLog().severe(np.getId().getStringId());
		PathHandle<ILocated> pathHandle = pathPlanner.computePath(np);
		pathExecutor.followPath(pathHandle);
	}

	/**
	 * Order matters: the restart block runs before the near and pickup checks, so a target chosen
	 * on a first tick is tested in the same tick.
	 */
	@Override
	public void logic() throws PogamutException {
		observer.update();
		// každý "tick" dělá
		if (firstTick) {
			firstTick = false;
			lastHealth = 100;
			near = false;
			picked = false;
			arrived = false;
			if (path != null) {
				NavPoint np = this.info.getNearestNavPoint();
				int index = mazeMap.getIndex(np.getId());
				// Picks the tour node with the smallest shortest-path distance from the bot's
				// nearest navpoint; 1e12f matches MazeMap's no-route value.
				float bestDist = 1e12f;
				for (int i = 0; i < path.size(); ++i) {
					float actDist = mazeMap.getDistance(index, mazeMap.getIndex(path.get(i).getId()));
					if (bestDist > actDist) {
						actNode = i;
						bestDist = actDist;
					}
				}
				System.out.println("Init distance: " + bestDist);
				// Stepping back lets gotoNextNode land on the chosen node: if node 0 is best,
				// actNode becomes -1, then (-1 + 1) % size = 0.
				--actNode;
				gotoNextNode();
			}
		}

		if (!near && path != null) {

			float dist = (float) Location.getDistance(info.getLocation(), path.get(actNode).getLocation());
			// Near means within 100 units in a straight line of the current target; it is checked
			// each tick until set.
			if (dist <= 100) {
				near = true;
				getLog().severe("Near");
			}
		}
		// Health
		int actHealth = this.info.getHealth();

		// A rise in health counts as a pickup only while near the target; rises elsewhere are
		// ignored.
		if (near && actHealth > lastHealth) {
			picked = true;
			getLog().severe("Picked");
		}
		lastHealth = actHealth;
		// Both must hold, possibly set on different ticks; clearing them makes the next node need
		// its own arrival and pickup.
		if (arrived && picked) {
			getLog().severe("Go");
			arrived = false;
			picked = false;
			near = false;
			gotoNextNode();

		}
	}

	@Override
	public void botKilled(BotKilled event) {
		// vypne Path
		pathExecutor.stop();

		// Makes the next logic tick re-pick the nearest tour node and reset the pickup state.
		firstTick = true;
	}

	public static void main(String args[]) throws PogamutException {
		// wrapped logic for bots executions, suitable to run single bot in a
		// single JVM
		new SingleUT2004BotRunner(EvleLor.class, "TSPBot").startAgent();
	}

}
