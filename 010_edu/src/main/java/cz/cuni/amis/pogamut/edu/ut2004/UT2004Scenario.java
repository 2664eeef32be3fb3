package cz.cuni.amis.pogamut.edu.ut2004;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.Scenario;
import cz.cuni.amis.pogamut.edu.agent.Player;
import cz.cuni.amis.pogamut.edu.controlserver.IControlServer;

/**
 * Scenario played in the game: while it runs, the game's players are {@link Player} agents of
 * the working memory, their locations kept current through the control server.
 */
public class UT2004Scenario extends Scenario implements IControlServer.IPlayerListener {
	
	/** Two objects closer than this (in game units) are nearby. */
	public static final double NEARBY_DISTANCE = 300;
	
	/**
	 * Loads the scenario and prepares the connection to the game.
	 * @param source path to the scenario definition file
	 */
	public UT2004Scenario(String source) {
		super(source);
		setControlServer(new UT2004ControlServer());
	}

	@Override
	public double getNearbyDistance() {
		return NEARBY_DISTANCE;
	}
	
	/**
	 * Watches the game while the scenario runs.
	 */
	@Override
	public void run() {
		controlServer.connect(this);
		try {
			super.run();
		} finally {
			controlServer.disconnect();
		}
	}

	/**
	 * Adds the players new to the game (up to the scenario's maximum), moves the known ones and
	 * lets the rules react at once, so that no position of the game is missed.
	 */
	@Override
	public void playersUpdated(java.util.Map<String, Location> locations) {
		synchronized (getWorkingMemory()) {
			for (java.util.Map.Entry<String, Location> e : locations.entrySet()) {
				Player p = getPlayerWithInGameName(e.getKey());
				if (p != null) {
					p.setLocation(e.getValue());
				} else if (getPlayerCount() < maxPlayers) {
					p = new Player("player" + (getPlayerCount() + 1), e.getKey());
					p.setLocation(e.getValue());
					addPlayer(p);
					logger.info(p + " has joined the scenario.");
				}
			}
			if (state != State.FINISHED) getWorkingMemory().fireAllRules();
		}
	}
	
	/**
	 * Nothing can happen after the game, so the scenario finishes with it.
	 */
	@Override
	public void gameEnded() {
		synchronized (getWorkingMemory()) {
			if (state != State.FINISHED) {
				logger.info("The game has ended.");
				setState(State.FINISHED);
			}
		}
	}
}
