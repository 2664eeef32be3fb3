package gameserver;

import java.util.List;
import java.util.Locale;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.tag.protocol.messages.TagPlayerStatusChanged;

/**
 * The tag game mode of the in-process game (stand-in for the game server's tag mode). In a world with a "tag" record
 * every player plays, the scripted ones too: the one named there is "it" first; "it" passes the tag on by touching
 * another player (coming within TOUCH of it anywhere along their moves in a tick), who may not tag the passer back
 * for a while. A "walls" record keeps every player inside its rectangle, a body's radius off each wall. Each change
 * is told to every bot as a TagPlayerStatusChanged and printed: [time] name: tagged other.
 */
public class TagRule implements GameRule {

	/** Two players this close (in the horizontal plane) touch. */
	public static final double TOUCH = 60;
	/** A body's centre stays this far inside the walls (its collision radius). */
	public static final double BODY_RADIUS = 25;

	private final String first;
	private final double immuneSeconds;
	private final double[] walls;
	private UnrealId it;
	private UnrealId immune;
	private double immuneUntil;

	public TagRule(WorldFile world) {
		List<WorldFile.Record> tag = world.getRecords("tag");
		first = tag.isEmpty() ? null : tag.get(0).args[0];
		immuneSeconds = tag.isEmpty() || tag.get(0).args.length < 2 ? 3 : tag.get(0).number(1);
		List<WorldFile.Record> w = world.getRecords("walls");
		walls = w.isEmpty() ? null : new double[] { w.get(0).number(0), w.get(0).number(1), w.get(0).number(2), w.get(0).number(3) };
	}

	/** The game runs once "it" is in it with another player. */
	public synchronized boolean isRunning(GameServer game) {
		return it != null && game.getBody(it) != null && game.getBodies().size() > 1;
	}

	public synchronized UnrealId getIt() {
		return it;
	}

	/** Whether the player may not be tagged by the holder now, having just passed the tag to it. */
	public synchronized boolean isImmune(cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId player,
			cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId holder, GameServer game) {
		return player != null && player.equals(immune) && holder != null && holder.equals(it) && game.getTime() < immuneUntil;
	}

	@Override
	public synchronized void joined(GameServer game, UT2004Bot bot) {
		if (first == null) return;
		Body scripted = game.getBody(UnrealId.get(first));
		if (it == null && first.equals(bot.getId().getStringId())) start(game, bot.getId(), bot.getName());
		else if (it == null && scripted != null) start(game, scripted.getId(), scripted.getName());
		if (it != null) game.send(bot, new TagPlayerStatusChanged(it, true));
	}

	/** The first "it": the joining bot hears it from joined, the others here. */
	private void start(GameServer game, UnrealId holder, String name) {
		it = holder;
		print(game, name, "is it");
		for (UT2004Bot bot : game.getBots()) game.send(bot, new TagPlayerStatusChanged(it, true));
	}

	@Override
	public synchronized void tick(GameServer game) {
		if (walls != null) {
			for (Body body : game.getBodies()) {
				Location l = body.getLocation();
				Location inside = new Location(Math.max(walls[0] + BODY_RADIUS, Math.min(walls[2] - BODY_RADIUS, l.x)), Math.max(walls[1] + BODY_RADIUS, Math.min(walls[3] - BODY_RADIUS, l.y)), l.z);
				if (inside.equals(l)) continue;
				// the wall holds the body: its velocity is what it really moved
				Velocity v = body.getVelocity();
				body.setLocation(inside);
				body.setVelocity(new Velocity(v.x + (inside.x - l.x) / game.getTickSeconds(), v.y + (inside.y - l.y) / game.getTickSeconds(), v.z));
			}
		}
		Body holder = it == null ? null : game.getBody(it);
		if (holder == null || !holder.isAlive()) return;
		for (Body other : game.getBodies()) {
			if (other == holder || !other.isAlive() || isImmune(other.getId(), it, game)) continue;
			if (closest(holder, other) > TOUCH) continue;
			immune = it;
			immuneUntil = game.getTime() + immuneSeconds;
			it = other.getId();
			print(game, holder.getName(), "tagged " + other.getName());
			for (UT2004Bot bot : game.getBots()) {
				game.send(bot, new TagPlayerStatusChanged(immune, false));
				game.send(bot, new TagPlayerStatusChanged(it, true));
			}
			return;
		}
	}

	/** How near the two bodies came in the horizontal plane while each moved along a straight line in the last tick. */
	private static double closest(Body a, Body b) {
		Location from = a.getStepStart().sub(b.getStepStart()), d = a.getLocation().sub(b.getLocation()).sub(from);
		double length = d.x * d.x + d.y * d.y;
		double t = length == 0 ? 0 : Math.max(0, Math.min(1, -(from.x * d.x + from.y * d.y) / length));
		return Math.hypot(from.x + t * d.x, from.y + t * d.y);
	}

	private static void print(GameServer game, String name, String text) {
		System.out.println(String.format(Locale.ENGLISH, "[%.2f] %s: %s", game.getTime(), name, text));
	}
}
