package cz.cuni.amis.pogamut.ut2004.factory.direct.remoteagent;

import java.util.ArrayList;
import java.util.List;

import cz.cuni.amis.pogamut.base.agent.impl.AgentId;
import cz.cuni.amis.pogamut.base.communication.connection.impl.socket.SocketConnectionAddress;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.server.IUT2004Server;
import gameserver.Body;
import gameserver.GameServer;

/**
 * Stand-in for the game framework's server agent factory: the server agent it makes sees the in-process game; the
 * address is accepted and never connected to. Not the original.
 */
public class UT2004ServerFactory {

	public IUT2004Server newAgent(AgentId id, SocketConnectionAddress address) {
		return new InProcessServer();
	}

	private static class InProcessServer implements IUT2004Server {

		private GameServer game;

		@Override
		public void start() {
			game = GameServer.get();
		}

		@Override
		public Iterable<Player> getPlayers() {
			List<Player> players = new ArrayList<Player>();
			for (Body body : game.getBodies()) {
				Player player = new Player(body.getId(), body.getName(), body.getTeam());
				player.update(body.getLocation(), body.getVelocity(), body.getRotation(), true, null);
				players.add(player);
			}
			return players;
		}
	}
}
