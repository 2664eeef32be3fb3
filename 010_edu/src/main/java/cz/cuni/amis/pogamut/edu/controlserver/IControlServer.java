package cz.cuni.amis.pogamut.edu.controlserver;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;

/**
 * Connection to the control server of a game, through which the scenario watches the game's
 * players.
 */
public interface IControlServer {
	
	/**
	 * Receives what happens to the players of the game.
	 */
	public interface IPlayerListener {
		/**
		 * Called once per game update with every player in the game and its location.
		 * @param locations in-game names of the players mapped to their locations
		 */
		public void playersUpdated(java.util.Map<String, Location> locations);
		
		/**
		 * Called when the game has ended.
		 */
		public void gameEnded();
	}
	
	/**
	 * Connects to the game and starts passing the player updates to the listener.
	 * @param listener
	 */
	public void connect(IPlayerListener listener);
	
	/**
	 * Disconnects from the game.
	 */
	public void disconnect();
}
