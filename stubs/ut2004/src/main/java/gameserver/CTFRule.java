package gameserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.FlagInfo;

/**
 * Capture the flag in the in-process game (stand-in for the game server's CTF mode). A record "flag TEAM NAVPOINT_ID"
 * puts the team's flag on its base at the navpoint. A player touching another team's flag takes it; touching its own
 * dropped flag sends it home; bringing another team's flag to its own base while its own flag is home captures it,
 * and that flag goes home. A holder that dies drops the flag where it fell. Each bot knows every flag as a FlagInfo
 * of its world view: its state and holder always, its place while the bot sees it. Each change is printed, e.g.
 * [12.00] RED-1: took the flag of team 1.
 */
public class CTFRule implements GameRule {

	private static class Flag {
		final int team;
		final UnrealId id;
		final Location base;
		Location location;
		String state = "home";
		Body holder;

		Flag(int team, Location base) {
			this.team = team;
			this.id = UnrealId.get("CTFFlag" + team);
			this.base = base;
			this.location = base;
		}
	}

	private final List<Flag> flags = new ArrayList<Flag>();

	public CTFRule(WorldFile world) {
		Map<String, Location> navPoints = new LinkedHashMap<String, Location>();
		for (WorldFile.Record r : world.getRecords("navpoint")) navPoints.put(r.args[0], r.location(1));
		for (WorldFile.Record r : world.getRecords("flag")) {
			Location base = navPoints.get(r.args[1]);
			if (base == null) throw new IllegalArgumentException("line " + r.line + ": unknown navpoint " + r.args[1]);
			flags.add(new Flag((int) r.number(0), base));
		}
	}

	/** Where the team's flag base is, or null. */
	public synchronized Location getBase(int team) {
		for (Flag flag : flags)
			if (flag.team == team) return flag.base;
		return null;
	}

	@Override
	public synchronized void joined(GameServer game, UT2004Bot bot) {
		for (Flag flag : flags) bot.getWorldViewImpl().add(new FlagInfo(flag.id, flag.team));
		tell(game, bot);
	}

	@Override
	public synchronized void tick(GameServer game) {
		for (Flag flag : flags) {
			if (flag.holder == null) continue;
			if (flag.holder.isAlive()) {
				flag.location = flag.holder.getLocation();
				continue;
			}
			print(game, flag.holder, "dropped the flag of team " + flag.team);
			flag.state = "dropped";
			flag.holder = null;
		}
		for (Body body : game.getBodies()) {
			if (!body.isAlive()) continue;
			for (Flag flag : flags) {
				if (flag.holder != null || body.getLocation().getDistance(flag.location) > GameServer.PICKUP_REACH) continue;
				if (body.getTeam() != flag.team) {
					flag.state = "held";
					flag.holder = body;
					print(game, body, "took the flag of team " + flag.team);
				} else if (flag.state.equals("dropped")) {
					home(flag);
					print(game, body, "returned the flag of team " + flag.team);
				}
			}
			for (Flag own : flags) {
				if (own.team != body.getTeam() || !own.state.equals("home") || body.getLocation().getDistance(own.base) > GameServer.PICKUP_REACH) continue;
				for (Flag flag : flags) {
					if (flag.holder != body) continue;
					home(flag);
					print(game, body, "captured the flag of team " + flag.team);
				}
			}
		}
		for (UT2004Bot bot : game.getBots()) tell(game, bot);
	}

	private static void home(Flag flag) {
		flag.state = "home";
		flag.holder = null;
		flag.location = flag.base;
	}

	/** Brings the bot's FlagInfos up to date: news of a change always, the place while it sees the flag. */
	private void tell(GameServer game, UT2004Bot bot) {
		long now = Math.round(game.getTime() * 1000);
		for (Flag flag : flags) {
			FlagInfo info = (FlagInfo) bot.getWorldViewImpl().get(flag.id);
			UnrealId holder = flag.holder == null ? null : flag.holder.getId();
			boolean seen = bot.getBody().isAlive() && bot.getLocation().getDistance(flag.location) <= game.getViewDistance();
			boolean changed = !flag.state.equals(info.getState()) || (holder == null ? info.getHolder() != null : !holder.equals(info.getHolder()));
			if (seen || changed) info.update(flag.state, holder, seen ? flag.location : info.getLocation(), seen, now);
			else if (info.isVisible()) info.update(flag.state, holder, info.getLocation(), false, info.getSimTime());
		}
	}

	private static void print(GameServer game, Body body, String text) {
		System.out.println(String.format(Locale.ENGLISH, "[%.2f] %s: %s", game.getTime(), body.getName(), text));
	}
}
