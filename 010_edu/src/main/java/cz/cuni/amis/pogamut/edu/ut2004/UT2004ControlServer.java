package cz.cuni.amis.pogamut.edu.ut2004;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.controlserver.IControlServer;

import gameserver.Body;
import gameserver.GameRule;
import gameserver.GameServer;
import gameserver.Settings;

import java.util.LinkedHashMap;

/**
 * Connection to the game as its control server: plays the game on a thread of its own for as
 * many ticks as the setting game.ticks says (0 = until disconnected), pausing game.tickMillis
 * between them, and reports every player's location after each tick.
 */
public class UT2004ControlServer implements IControlServer {
	
	protected GameServer game;
	
	protected volatile boolean connected;

	@Override
	public void connect(final IPlayerListener listener) {
		game = GameServer.get();
		game.addRule(new GameRule() {
			@Override
			public void tick(GameServer g) {
				java.util.Map<String, Location> locations = new LinkedHashMap<String, Location>();
				for (Body b : g.getBodies()) {
					cz.cuni.amis.pogamut.base3d.worldview.object.Location l = b.getLocation();
					locations.put(b.getName(), new Location(l.x, l.y, l.z));
				}
				listener.playersUpdated(locations);
			}
		});
		connected = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				play(listener);
			}
		}, "game");
		thread.setDaemon(true);
		thread.start();
	}
	
	protected void play(IPlayerListener listener) {
		int ticks = Settings.ticks();
		long millis = Settings.tickMillis();
		for (int i = 0; connected && !game.isFinished() && (ticks <= 0 || i < ticks); i++) {
			game.step();
			if (millis > 0) {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		game.end();
		if (connected) listener.gameEnded();
	}

	@Override
	public void disconnect() {
		connected = false;
	}
}
