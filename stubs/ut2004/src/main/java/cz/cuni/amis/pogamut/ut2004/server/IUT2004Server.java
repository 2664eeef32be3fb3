package cz.cuni.amis.pogamut.ut2004.server;

import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

/** Stand-in for the game framework's server agent: watches the whole game from the server's side. Not the original. */
public interface IUT2004Server {

	void start();

	/** Every player in the game now, bots and others. */
	Iterable<Player> getPlayers();
}
