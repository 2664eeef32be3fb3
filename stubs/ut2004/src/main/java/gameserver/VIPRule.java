package gameserver;

import java.util.List;
import java.util.Locale;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.vip.protocol.CSBotRole;
import cz.cuni.amis.pogamut.ut2004.vip.protocol.CSBotState;
import cz.cuni.amis.pogamut.ut2004.vip.protocol.CSBotTeam;

/**
 * The VIP game mode of the in-process game (stand-in for the game server's VIP mode). A record "vip VIP_ID
 * SAFE_NAVPOINT_ID" makes the player VIP_ID (a player id, or Bot1, Bot2... for the bots in the order they join) the VIP,
 * on the counter-terrorists' team; every other player is a terrorist or a counter-terrorist by its team. The one round
 * runs while the VIP lives in the game: it ends when the VIP comes within reach of the safe area (the counter-terrorists
 * win) or dies (the terrorists win). Both are printed: [time] name: reached the safe area, ...
 */
public class VIPRule implements GameRule {

	private final UnrealId vip;
	private final Location safeArea;
	private boolean over;

	public VIPRule(WorldFile world) {
		List<WorldFile.Record> records = world.getRecords("vip");
		vip = records.isEmpty() ? null : UnrealId.get(records.get(0).args[0]);
		Location at = null;
		for (WorldFile.Record r : world.getRecords("navpoint"))
			if (!records.isEmpty() && r.args[0].equals(records.get(0).args[1])) at = r.location(1);
		if (!records.isEmpty() && at == null) throw new IllegalArgumentException("line " + records.get(0).line + ": unknown navpoint " + records.get(0).args[1]);
		safeArea = at;
	}

	public boolean isGameRunning() {
		return vip != null;
	}

	/** The round runs from the VIP's entering the game to its end. */
	public synchronized boolean isRoundRunning(GameServer game) {
		return vip != null && !over && game.getBody(vip) != null;
	}

	public UnrealId getVIPId() {
		return vip;
	}

	public Location getSafeArea() {
		return safeArea;
	}

	/** The player's role in the round, or null when it is not in the game. */
	public CSBotState getState(GameServer game, cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId player) {
		Body body = player == null ? null : game.getBody(UnrealId.get(player.getStringId()));
		if (vip == null || body == null) return null;
		if (body.getId().equals(vip)) return new CSBotState(CSBotRole.VIP);
		return new CSBotState(body.getTeam() == CSBotTeam.TERRORIST.ut2004Team ? CSBotRole.TERRORIST : CSBotRole.COUNTER_TERRORIST);
	}

	@Override
	public void joined(GameServer game, UT2004Bot bot) {
		if (bot.getId().equals(vip)) bot.getBody().setTeam(CSBotTeam.COUNTER_TERRORIST.ut2004Team);
	}

	@Override
	public synchronized void tick(GameServer game) {
		if (!isRoundRunning(game)) return;
		Body body = game.getBody(vip);
		if (!body.isAlive()) {
			over = true;
			print(game, body, "died, the terrorists win the round");
		} else if (body.getLocation().getDistance(safeArea) <= GameServer.PICKUP_REACH) {
			over = true;
			print(game, body, "reached the safe area, the counter-terrorists win the round");
		}
	}

	private static void print(GameServer game, Body body, String text) {
		System.out.println(String.format(Locale.ENGLISH, "[%.2f] %s: %s", game.getTime(), body.getName(), text));
	}
}
