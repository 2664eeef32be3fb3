package gameserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.HSBotState;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.HSGameConfig;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSAssignSeeker;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSRoundStart;

/**
 * The hide-and-seek game mode of the in-process game (stand-in for the game server's hide-and-seek mode). In a world
 * with a "hideandseek" record the player named there seeks and every other player runs, the scripted ones too. A
 * round: the runners start in the safe area and hide while the seeker is out of the game (the hiding time); then the
 * seeker enters at the safe area, and for the restricted time a runner within the restricted radius of it is
 * captured. A runner the seeker sees is spotted, and captured when the seeker gets to the safe area before it; a
 * runner getting there after the restricted time is safe. When no runner is left out, the next round starts. Each
 * bot hears HSRoundStart and HSAssignSeeker as a round starts; each change is printed: [time] name: what happened.
 */
public class HideAndSeekRule implements GameRule {

	private final HSGameConfig config = new HSGameConfig();
	private final String seekerName;
	private final Location safeArea;
	private final Map<UnrealId, HSBotState> states = new LinkedHashMap<UnrealId, HSBotState>();
	private UnrealId seeker;
	private double roundStart;
	private boolean running;
	private boolean seekerIn;
	private int round;

	public HideAndSeekRule(WorldFile world) {
		List<WorldFile.Record> record = world.getRecords("hideandseek");
		seekerName = record.isEmpty() ? null : record.get(0).args[0];
		safeArea = record.isEmpty() ? null : record.get(0).location(1);
	}

	public synchronized boolean isRoundRunning() {
		return running;
	}

	public synchronized double getRoundTime(GameServer game) {
		return game.getTime() - roundStart;
	}

	public synchronized boolean isHidingTime(GameServer game) {
		return running && getRoundTime(game) < config.getHidingTime();
	}

	public synchronized boolean isRestrictedAreaActivated(GameServer game) {
		double time = getRoundTime(game) - config.getHidingTime();
		return running && time >= 0 && time < config.getRestrictedAreaTime();
	}

	public Location getSafeArea() {
		return safeArea;
	}

	public synchronized UnrealId getSeeker() {
		return seeker;
	}

	/** The player's state in this round, or null when it doesn't play. */
	public synchronized HSBotState getState(cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId player) {
		return player == null ? null : states.get(UnrealId.get(player.getStringId()));
	}

	public synchronized boolean isAnyRunnerSpotted() {
		return states.containsValue(HSBotState.RUNNER_SPOTTED);
	}

	@Override
	public synchronized void tick(GameServer game) {
		if (seekerName == null) return;
		if (!running) {
			Body first = game.getBody(UnrealId.get(seekerName));
			if (first != null && game.getBodies().size() > 1) start(game, first);
			return;
		}
		Body seekerBody = game.getBody(seeker);
		if (!seekerIn && getRoundTime(game) >= config.getHidingTime()) {
			seekerIn = true;
			place(game, seekerBody, safeArea);
		}
		boolean safeTime = getRoundTime(game) >= config.getHidingTime() + config.getRestrictedAreaTime();
		boolean out = false;
		for (Map.Entry<UnrealId, HSBotState> e : states.entrySet()) {
			if (e.getValue() != HSBotState.RUNNER && e.getValue() != HSBotState.RUNNER_SPOTTED) continue;
			Body runner = game.getBody(e.getKey());
			if (runner == null) continue;
			double home = runner.getLocation().getDistance(safeArea);
			if (isRestrictedAreaActivated(game) && home <= config.getRestrictedAreaRadius()) {
				e.setValue(HSBotState.RUNNER_CAPTURED);
				print(game, runner.getName(), "caught in the restricted area");
			} else if (safeTime && home <= config.getSafeAreaRadius()) {
				e.setValue(HSBotState.RUNNER_SAFE);
				print(game, runner.getName(), "safe");
			} else {
				if (e.getValue() == HSBotState.RUNNER && seekerIn && seekerBody.isAlive() && game.sees(seekerBody.getLocation(), runner.getLocation())) {
					e.setValue(HSBotState.RUNNER_SPOTTED);
					print(game, seekerBody.getName(), "spotted " + runner.getName());
				}
				if (e.getValue() == HSBotState.RUNNER_SPOTTED && seekerBody.getLocation().getDistance(safeArea) <= config.getSafeAreaRadius()) {
					e.setValue(HSBotState.RUNNER_CAPTURED);
					print(game, seekerBody.getName(), "captured " + runner.getName());
				}
				out |= e.getValue() != HSBotState.RUNNER_CAPTURED;
			}
		}
		if (!out) {
			running = false;
			print(game, "hide-and-seek", "round " + round + " over");
		}
	}

	/** A round starts: the runners to the safe area, the seeker out of the game until the hiding time is over. */
	private void start(GameServer game, Body seekerBody) {
		running = true;
		seekerIn = false;
		round++;
		roundStart = game.getTime();
		seeker = seekerBody.getId();
		states.clear();
		print(game, "hide-and-seek", "round " + round + ", " + seekerBody.getName() + " seeks");
		for (Body body : game.getBodies()) {
			states.put(body.getId(), body == seekerBody ? HSBotState.SEEKER : HSBotState.RUNNER);
			if (body != seekerBody) place(game, body, safeArea);
		}
		seekerBody.die();
		if (seekerBody.getBot() != null) game.setManualSpawn(seekerBody.getBot(), true);
		for (UT2004Bot bot : game.getBots()) {
			game.send(bot, new HSRoundStart(round));
			game.send(bot, new HSAssignSeeker(seeker));
		}
	}

	private static void place(GameServer game, Body body, Location at) {
		if (body.getBot() == null) body.spawn(at, 100);
		else {
			game.respawn(body.getBot(), at, 100);
			game.setManualSpawn(body.getBot(), false);
		}
	}

	private static void print(GameServer game, String name, String text) {
		System.out.println(String.format(Locale.ENGLISH, "[%.2f] %s: %s", game.getTime(), name, text));
	}
}
