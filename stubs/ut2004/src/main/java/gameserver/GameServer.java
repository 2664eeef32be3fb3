/*
 * Runs the whole match inside the JVM in discrete ticks: it fills each bot's world view directly,
 * applies each command straight to a Body and steps all bodies together. Pogamut bots normally
 * connect over a socket to a GameBots server running inside a separate game process in real time.
 * Commands take effect the moment a bot sends them, but the events they cause wait in that bot's
 * queue until its next tick.
 */
package gameserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base.communication.worldview.object.event.WorldObjectFirstEncounteredEvent;
import cz.cuni.amis.pogamut.base.communication.worldview.object.event.WorldObjectUpdatedEvent;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.base3d.worldview.object.event.WorldObjectAppearedEvent;
import cz.cuni.amis.pogamut.base3d.worldview.object.event.WorldObjectDisappearedEvent;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotController;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.ChangeWeapon;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Rotate;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Respawn;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.SendMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Shoot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Stop;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.StopShooting;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.TurnTo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BeginMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotDamaged;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.EndMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GlobalChat;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerDamaged;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Spawn;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.TeamScore;
import cz.cuni.amis.pogamut.ut2004.communication.translator.events.MapPointListObtained;

/**
 * The in-process game: a stand-in for the game server that the bots were written for. All bots started in one JVM
 * play in the one game, made from the world file (see {@link WorldFile}) and the settings ({@link Settings}).
 *
 * Each tick: the script of the other players runs; each living bot gets its view of the world (everything within
 * the view distance and not behind an obstacle is seen) and its events, then its logic runs, then its path executor;
 * then every body moves, picks up items within reach and shoots; the game modes' rules run last. Each command a bot
 * sends is printed as one line: [game time] bot name: command.
 */
public class GameServer {

	/** Items within this distance of a body are picked up; navigation points within it are where the body is. */
	public static final double PICKUP_REACH = 50;

	private static GameServer current;

	private final WorldFile world;
	private final double tickSeconds = Settings.tickSeconds();
	private final int maxTicks = Settings.ticks();
	private final long tickMillis = Settings.tickMillis();
	private final double viewDistance;
	private final double respawnSeconds;
	private final List<GameRule> rules = new ArrayList<GameRule>();
	private final List<WorldFile.Record> obstacles;
	private final List<TeamScore> teamScores = new ArrayList<TeamScore>();

	private final Map<String, Location> navPoints = new LinkedHashMap<String, Location>();
	private final List<WorldFile.Record> items;
	private final List<WorldFile.Record> spawns;
	private final List<WorldFile.Record> script;
	private final Map<String, Double> itemBackAt = new LinkedHashMap<String, Double>();
	private final List<Body> bodies = new ArrayList<Body>();
	private final List<UT2004Bot> bots = new ArrayList<UT2004Bot>();
	private final Map<UT2004Bot, List<Object>> pending = new LinkedHashMap<UT2004Bot, List<Object>>();
	private final Map<UT2004Bot, String> lastPrinted = new LinkedHashMap<UT2004Bot, String>();
	private final List<UT2004Bot> manualSpawn = new ArrayList<UT2004Bot>();

	private double time;
	private int tick;
	private int nextSpawn;
	private int botCount;
	private boolean finished;
	private Thread thread;

	GameServer(WorldFile world) {
		this.world = world;
		this.viewDistance = world.getFact("viewDistance", 3000);
		this.respawnSeconds = world.getFact("itemRespawn", 30);
		for (WorldFile.Record r : world.getRecords("navpoint")) navPoints.put(r.args[0], r.location(1));
		items = world.getRecords("item");
		spawns = world.getRecords("spawn");
		script = world.getRecords("at");
		obstacles = world.getRecords("obstacle");
		for (int team = 0; team < world.getFact("teams", 0); team++) teamScores.add(new TeamScore(team));
		rules.add(new WaterRule(world));
		rules.add(new JumpRule(world));
		rules.add(new TagRule(world));
		rules.add(new CTFRule(world));
		rules.add(new VIPRule(world));
		rules.add(new FactoryRule());
		rules.add(new ComboRule());
		rules.add(new HideAndSeekRule(world));
		for (WorldFile.Record r : items) {
			if (ItemType.getItemType(r.args[1]) == null) throw new IllegalArgumentException("line " + r.line + ": unknown item type " + r.args[1]);
			if (!navPoints.containsKey(r.args[2])) throw new IllegalArgumentException("line " + r.line + ": unknown navpoint " + r.args[2]);
		}
		for (WorldFile.Record r : world.getRecords("player")) {
			Body body = new Body(UnrealId.get(r.args[0]), r.args[1], Integer.parseInt(r.args[2]), null);
			body.spawn(r.location(3), 100);
			bodies.add(body);
		}
	}

	/** The game being played, made from the settings when there is none. */
	public static synchronized GameServer get() {
		if (current == null) current = new GameServer(WorldFile.load());
		return current;
	}

	public WorldFile getWorld() {
		return world;
	}

	public synchronized double getTime() {
		return time;
	}

	public double getTickSeconds() {
		return tickSeconds;
	}

	public double getViewDistance() {
		return viewDistance;
	}

	/** Game seconds until a taken item is back. */
	public double getItemRespawnSeconds() {
		return respawnSeconds;
	}

	public synchronized List<Body> getBodies() {
		return new ArrayList<Body>(bodies);
	}

	public synchronized Body getBody(UnrealId id) {
		for (Body body : bodies)
			if (body.getId().equals(id)) return body;
		return null;
	}

	public synchronized List<UT2004Bot> getBots() {
		return new ArrayList<UT2004Bot>(bots);
	}

	public void addRule(GameRule rule) {
		rules.add(rule);
	}

	/** The game's rule of that class, or null. */
	public <R extends GameRule> R getRule(Class<R> kind) {
		for (GameRule rule : rules)
			if (kind.isInstance(rule)) return kind.cast(rule);
		return null;
	}

	/** Queues an event for the bot; it gets it at the start of its next tick. */
	public synchronized void send(UT2004Bot bot, Object event) {
		List<Object> queue = pending.get(bot);
		if (queue != null) queue.add(event);
	}

	/** Leaves the respawn to the bot's Respawn command. */
	public synchronized void setManualSpawn(UT2004Bot bot, boolean manual) {
		if (manual) manualSpawn.add(bot);
		else manualSpawn.remove(bot);
	}

	/** Takes the bot into the game and runs its controller's hooks up to its first spawn. */
	public synchronized void join(UT2004Bot bot) {
		UT2004BotController<UT2004Bot> controller = bot.getController();
		Body body = new Body(UnrealId.get("Bot" + (++botCount)), bot.getName(), 255, bot);
		bot.setBody(body);
		pending.put(bot, new ArrayList<Object>());
		controller.initializeController(bot);
		if (controller instanceof UT2004BotModuleController) ((UT2004BotModuleController<?>) controller).initializePathFindingHook();
		controller.prepareBot(bot);
		bot.getWorldViewImpl().registerAnnotatedListeners(controller);
		Initialize init = controller.getInitializeCommand();
		if (init == null) init = new Initialize();
		if (init.getName() != null) body.setName(init.getName());
		if (init.getTeam() == null && bot.getParams() != null) init.setTeam(bot.getParams().getTeam());
		if (init.getTeam() != null) body.setTeam(init.getTeam());
		print(bot, init.toString());

		WorldView view = bot.getWorldViewImpl();
		GameInfo gameInfo = new GameInfo(world);
		ConfigChange config = new ConfigChange(body.getId());
		InitedMessage inited = new InitedMessage(body.getId());
		view.add(gameInfo);
		view.add(config);
		view.add(bot.getSelf());
		for (TeamScore score : teamScores) view.add(score);
		Map<String, NavPoint> known = new LinkedHashMap<String, NavPoint>();
		for (Map.Entry<String, Location> e : navPoints.entrySet()) known.put(e.getKey(), new NavPoint(UnrealId.get(e.getKey()), e.getValue()));
		for (WorldFile.Record r : world.getRecords("navpoint")) {
			NavPoint from = known.get(r.args[0]);
			for (int i = 4; i < r.args.length; i++) {
				String[] link = r.args[i].split(":");
				NavPoint to = known.get(link[0]);
				if (to == null) throw new IllegalArgumentException("line " + r.line + ": unknown navpoint " + link[0]);
				int flags = link.length > 1 ? Integer.parseInt(link[1]) : 1;
				from.getOutgoingEdges().put(to.getId(), new NavPointNeighbourLink(from, to, flags));
				to.getIncomingEdges().put(from.getId(), new NavPointNeighbourLink(from, to, flags));
			}
		}
		for (NavPoint navPoint : known.values()) view.add(navPoint);
		for (WorldFile.Record r : items) {
			NavPoint at = known.get(r.args[2]);
			Item item = new Item(UnrealId.get(r.args[0]), ItemType.getItemType(r.args[1]), at.getLocation());
			item.setNavPoint(at);
			at.setItem(item);
			view.add(item);
		}
		for (NavPoint navPoint : known.values()) view.raise(new WorldObjectFirstEncounteredEvent<NavPoint>(navPoint));
		view.raise(new MapPointListObtained(view.<UnrealId, NavPoint>getAll(NavPoint.class)));
		for (Item item : view.getAll(Item.class).<Item>values()) view.raise(new WorldObjectFirstEncounteredEvent<Item>(item));
		for (GameRule rule : rules) rule.joined(this, bot);
		controller.botInitialized(gameInfo, config, inited);

		Location start = body.isAlive() ? body.getLocation() : init.getLocation(); // a Respawn in botInitialized holds
		int health = 100;
		if (start == null && !spawns.isEmpty()) {
			WorldFile.Record spawn = spawns.get(nextSpawn++ % spawns.size());
			start = navPoints.get(spawn.args[0]);
			if (spawn.args.length > 1) health = (int) spawn.number(1);
		}
		if (start == null) start = navPoints.isEmpty() ? new Location() : navPoints.values().iterator().next();
		body.spawn(start, health);
		bodies.add(body);
		bots.add(bot);
		view.raise(new Spawn(start));
		updateView(bot);
		controller.botFirstSpawn(gameInfo, config, inited, bot.getSelf());
		controller.botSpawned(gameInfo, config, inited, bot.getSelf());
		controller.beforeFirstLogic();
	}

	/** The bot leaves the game. */
	public synchronized void leave(UT2004Bot bot) {
		bots.remove(bot);
		bodies.remove(bot.getBody());
		pending.remove(bot);
		bot.getController().botShutdown();
	}

	/** Plays the game: to its end in this thread when it lasts a set number of ticks, else on a thread of its own. */
	public void play() {
		synchronized (this) {
			if (thread != null) return;
			thread = new Thread(this::loop, "game");
			if (maxTicks <= 0) {
				thread.start();
				return;
			}
		}
		loop();
	}

	private void loop() {
		while (true) {
			synchronized (this) {
				if (finished || (maxTicks > 0 && tick >= maxTicks) || (tick > 0 && bots.isEmpty())) break;
				step();
			}
			if (tickMillis > 0) {
				try {
					Thread.sleep(tickMillis);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		end();
	}

	/** Ends the game: each bot's botShutdown runs, and the next start makes a new game. */
	public void end() {
		List<UT2004Bot> left;
		synchronized (this) {
			finished = true;
			left = new ArrayList<UT2004Bot>(bots);
		}
		for (UT2004Bot bot : left) bot.stop();
		synchronized (GameServer.class) {
			if (current == this) current = null;
		}
	}

	public synchronized boolean isFinished() {
		return finished;
	}

	/** One tick of the game. */
	public synchronized void step() {
		tick++;
		time += tickSeconds;
		runScript();
		for (UT2004Bot bot : new ArrayList<UT2004Bot>(bots)) {
			if (!bot.getBody().isAlive() && !manualSpawn.contains(bot)) respawn(bot);
		}
		for (UT2004Bot bot : new ArrayList<UT2004Bot>(bots)) {
			if (!bots.contains(bot)) continue;
			WorldView view = bot.getWorldViewImpl();
			view.raise(new BeginMessage(time));
			updateView(bot);
			List<Object> queue = pending.get(bot);
			List<Object> events = new ArrayList<Object>(queue);
			queue.clear();
			for (Object event : events) {
				view.raise(event);
				if (event instanceof BotKilled) bot.getController().botKilled((BotKilled) event);
			}
			view.raise(new EndMessage(time));
			if (!bot.getBody().isAlive() || !bots.contains(bot)) continue;
			try {
				// Logic and tick hooks run here on the game's own thread, one bot after another,
				// while the game's lock is held, so a slow logic() stalls every bot. In Pogamut
				// each bot's logic normally runs on its own thread, paced by the server's
				// messages.
				bot.logic();
				bot.runTickHooks();
			} catch (RuntimeException e) {
				bot.getLog().log(java.util.logging.Level.SEVERE, "logic() failed, the bot leaves the game", e);
				bot.stop();
			}
		}
		for (Body body : new ArrayList<Body>(bodies)) body.step(tickSeconds);
		pickUpItems();
		shoot();
		for (GameRule rule : rules) rule.tick(this);
	}

	private void runScript() {
		for (WorldFile.Record r : script) {
			double at = r.number(0);
			if (at > time || at <= time - tickSeconds) continue;
			Body body = getBody(UnrealId.get(r.args[2]));
			if (body == null) throw new IllegalArgumentException("line " + r.line + ": unknown player " + r.args[2]);
			switch (r.args[1]) {
			case "move":
				body.moveTo(r.location(3), null);
				break;
			case "say":
				chat(body, r.rest(3));
				break;
			case "die":
				kill(body, null);
				break;
			default:
				throw new IllegalArgumentException("line " + r.line + ": unknown action " + r.args[1]);
			}
		}
	}

	/** Computes what the bot sees now and raises the events of what changed. */
	private void updateView(UT2004Bot bot) {
		WorldView view = bot.getWorldViewImpl();
		Body me = bot.getBody();
		Location here = me.getLocation();
		view.raise(new WorldObjectUpdatedEvent<Self>(bot.getSelf()));
		for (TeamScore score : teamScores) view.raise(new WorldObjectUpdatedEvent<TeamScore>(score));
		for (Body other : bodies) {
			if (other == me) continue;
			Player player = (Player) view.get(other.getId());
			boolean seen = me.isAlive() && other.isAlive() && sees(here, other.getLocation());
			if (player == null) {
				if (!seen) continue;
				player = new Player(other.getId(), other.getName(), other.getTeam());
				view.add(player);
				player.update(other.getLocation(), other.getVelocity(), other.getRotation(), true, weaponOf(other));
				view.raise(new WorldObjectFirstEncounteredEvent<Player>(player));
			}
			boolean was = view.isVisible(player.getId());
			view.setVisible(player.getId(), seen);
			player.setTeam(other.getTeam());
			if (seen) {
				player.update(other.getLocation(), other.getVelocity(), other.getRotation(), true, weaponOf(other));
				if (!was) view.raise(new WorldObjectAppearedEvent<Player>(player));
				view.raise(new WorldObjectUpdatedEvent<Player>(player));
			} else if (was) {
				player.setVisible(false);
				view.raise(new WorldObjectDisappearedEvent<Player>(player));
			}
		}
		for (NavPoint navPoint : view.getAll(NavPoint.class).<NavPoint>values()) {
			boolean seen = me.isAlive() && sees(here, navPoint.getLocation());
			boolean was = view.isVisible(navPoint.getId());
			view.setVisible(navPoint.getId(), seen);
			navPoint.setVisible(seen);
			if (seen && !was) view.raise(new WorldObjectAppearedEvent<NavPoint>(navPoint));
			if (!seen && was) view.raise(new WorldObjectDisappearedEvent<NavPoint>(navPoint));
		}
		for (Item item : view.getAll(Item.class).<Item>values()) {
			boolean near = me.isAlive() && sees(here, item.getLocation());
			boolean seen = near && !itemBackAt.containsKey(item.getId().getStringId());
			if (near) item.setSpawned(seen);
			boolean was = view.isVisible(item.getId());
			view.setVisible(item.getId(), seen);
			item.setVisible(seen);
			if (seen && !was) view.raise(new WorldObjectAppearedEvent<Item>(item));
			if (!seen && was) view.raise(new WorldObjectDisappearedEvent<Item>(item));
		}
	}

	/** Whether the place is in sight from the other: within the view distance, no obstacle between them. */
	public boolean sees(Location from, Location to) {
		// Sight here is only a distance check plus a crossing test, in the horizontal plane,
		// against each obstacle record. There is no field of view and no height, so a body sees
		// all round it. In the game, a bot sees only what lies within its field of view and in
		// line of sight in 3D.
		if (from.getDistance(to) > viewDistance) return false;
		for (WorldFile.Record o : obstacles) {
			Location p = new Location(o.number(0), o.number(1)), q = new Location(o.number(2), o.number(3));
			if (side(from, to, p) * side(from, to, q) < 0 && side(p, q, from) * side(p, q, to) < 0) return false;
		}
		return true;
	}

	/** Which side of the line a-b the point c is on (the sign), in the horizontal plane. */
	private static double side(Location a, Location b, Location c) {
		return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
	}

	private static String weaponOf(Body body) {
		return body.getWeapon() == null ? null : body.getWeapon().getName();
	}

	/** Carries out a command of the bot, and prints it. */
	public synchronized void command(UT2004Bot bot, CommandMessage command) {
		Body body = bot.getBody();
		print(bot, command.toString());
		if (command instanceof Move) {
			Move move = (Move) command;
			body.moveTo(move.getFirstLocation(), move.getSecondLocation());
			Body focus = move.getFocusTarget() == null ? null : getBody(UnrealId.get(move.getFocusTarget().getStringId()));
			body.setFocus(focus != null ? focus.getLocation() : move.getFocusLocation());
		} else if (command instanceof Dodge) {
			Dodge dodge = (Dodge) command;
			if (dodge.getFocusPoint() != null) body.setFocus(dodge.getFocusPoint());
			double yaw = body.getRotation().getYaw() / 65536 * 2 * Math.PI;
			Location d = dodge.getDirection();
			body.dodge(new Location(d.x * Math.cos(yaw) - d.y * Math.sin(yaw), d.x * Math.sin(yaw) + d.y * Math.cos(yaw), 0), dodge.isDouble());
		} else if (command instanceof Rotate) {
			Rotation r = body.getRotation();
			if (((Rotate) command).getAxis().equalsIgnoreCase("horizontal")) body.setRotation(new Rotation(r.getPitch(), r.getYaw() + ((Rotate) command).getAmount(), r.getRoll()));
		} else if (command instanceof Stop) {
			body.stopMoving();
		} else if (command instanceof TurnTo) {
			body.setFocus(((TurnTo) command).getLocation());
			body.setFocus(null);
		} else if (command instanceof Shoot) {
			body.shoot(((Shoot) command).getTarget() == null ? null : UnrealId.get(((Shoot) command).getTarget().getStringId()));
		} else if (command instanceof StopShooting) {
			body.stopShooting();
		} else if (command instanceof ChangeWeapon) {
			body.changeWeapon(ItemType.getItemType(((ChangeWeapon) command).getId()));
		} else if (command instanceof SendMessage) {
			chat(body, ((SendMessage) command).getText());
		} else if (command instanceof Respawn) {
			Location at = ((Respawn) command).getStartLocation();
			if (at == null) respawn(bot);
			else {
				if (body.isAlive()) kill(body, null);
				respawn(bot, at, 100);
			}
		} else {
			for (GameRule rule : rules)
				if (rule.command(this, bot, command)) return;
		}
	}

	/** Prints a command line, leaving out a bot's repeat of the same command. */
	private void print(UT2004Bot bot, String text) {
		String line = bot.getName() + ": " + text;
		if (line.equals(lastPrinted.get(bot))) return;
		lastPrinted.put(bot, line);
		System.out.println(String.format(Locale.ENGLISH, "[%.2f] %s", time, line));
	}

	/** A line of global chat: every bot but the speaker hears it. */
	public synchronized void chat(Body speaker, String text) {
		for (UT2004Bot bot : bots)
			if (bot.getBody() != speaker) send(bot, new GlobalChat(speaker.getId(), speaker.getName(), text));
	}

	/** The body dies: its bot gets BotKilled, the other bots PlayerKilled. */
	public synchronized void kill(Body victim, UnrealId killer) {
		if (victim.isAlive()) victim.die();
		for (UT2004Bot bot : bots) {
			if (bot.getBody() == victim) send(bot, new BotKilled(killer, "killed"));
			else send(bot, new PlayerKilled(victim.getId(), killer));
		}
	}

	/** Puts the bot's body back into the game at the next spawn point; a living bot dies first. */
	public synchronized void respawn(UT2004Bot bot) {
		Body body = bot.getBody();
		if (body.isAlive()) kill(body, null);
		Location at = navPoints.isEmpty() ? new Location() : navPoints.values().iterator().next();
		int health = 100;
		if (!spawns.isEmpty()) {
			WorldFile.Record spawn = spawns.get(nextSpawn++ % spawns.size());
			at = navPoints.get(spawn.args[0]);
			if (spawn.args.length > 1) health = (int) spawn.number(1);
		}
		respawn(bot, at, health);
	}

	public synchronized void respawn(UT2004Bot bot, Location at, int health) {
		bot.getBody().spawn(at, health);
		send(bot, new Spawn(at));
	}

	private void pickUpItems() {
		for (Map.Entry<String, Double> e : new ArrayList<Map.Entry<String, Double>>(itemBackAt.entrySet()))
			if (e.getValue() <= time) itemBackAt.remove(e.getKey());
		for (WorldFile.Record r : items) {
			String id = r.args[0];
			if (itemBackAt.containsKey(id)) continue;
			ItemType type = ItemType.getItemType(r.args[1]);
			Location at = navPoints.get(r.args[2]);
			for (UT2004Bot bot : bots) {
				Body body = bot.getBody();
				if (!body.isAlive() || body.getLocation().getDistance(at) > PICKUP_REACH) continue;
				int amount = give(body, type);
				if (amount < 0) continue;
				itemBackAt.put(id, time + respawnSeconds);
				send(bot, new ItemPickedUp(UnrealId.get(id), type, amount));
				break;
			}
		}
	}

	/** Whether the body can take an item of the type now (e.g. not with its health at the item's limit). */
	public boolean canTake(Body body, ItemType type) {
		switch (type.getCategory()) {
		case HEALTH:
			return body.getHealth() < type.getLimit();
		case ARMOR:
		case SHIELD:
			return body.getArmor() < type.getLimit();
		case ADRENALINE:
			return body.getAdrenaline() < type.getLimit();
		case AMMO:
			return body.getAmmo(type) < type.getLimit();
		default:
			return true;
		}
	}

	/** Gives the item to the body; -1 when the body can't take it (e.g. health at its limit). */
	private int give(Body body, ItemType type) {
		if (!canTake(body, type)) return -1;
		switch (type.getCategory()) {
		case HEALTH:
			body.setHealth(Math.min(type.getLimit(), body.getHealth() + type.getAmount()));
			return type.getAmount();
		case ARMOR:
		case SHIELD:
			body.setArmor(Math.min(type.getLimit(), body.getArmor() + type.getAmount()));
			return type.getAmount();
		case ADRENALINE:
			body.setAdrenaline(Math.min(type.getLimit(), body.getAdrenaline() + type.getAmount()));
			return type.getAmount();
		case WEAPON:
			body.addWeapon(type);
			return type.getAmount();
		case AMMO:
			body.setAmmo(type, body.getAmmo(type) + type.getAmount());
			return type.getAmount();
		default:
			if (type == ItemType.U_DAMAGE_PACK) body.setUDamageUntil(time + type.getAmount());
			return type.getAmount();
		}
	}

	/** Each shooting body with ammo hurts its target by its weapon's damage, when the target is in sight. */
	private void shoot() {
		// Each tick, every shooting body with ammo fires exactly one round, and it lands at once
		// whenever the target is alive and within the view distance. Obstacles, aim and projectile
		// travel are not checked, and damage is the weapon type's getLimit(), doubled under
		// UDamage. In the game, fire rate and damage differ by weapon and shots can miss.
		for (Body shooter : new ArrayList<Body>(bodies)) {
			if (!shooter.isAlive() || !shooter.isShooting() || shooter.getWeapon() == null) continue;
			ItemType ammo = shooter.getWeapon().getAmmoType();
			if (shooter.getAmmo(ammo) <= 0) continue;
			shooter.setAmmo(ammo, shooter.getAmmo(ammo) - 1);
			Body target = shooter.getShootTarget() == null ? null : getBody(shooter.getShootTarget());
			if (target == null || !target.isAlive() || shooter.getLocation().getDistance(target.getLocation()) > viewDistance) continue;
			int damage = shooter.getWeapon().getLimit() * (shooter.getUDamageUntil() > time ? 2 : 1);
			boolean killed = target.hurt(damage);
			if (target.getBot() != null) send(target.getBot(), new BotDamaged(damage, shooter.getId()));
			if (shooter.getBot() != null) send(shooter.getBot(), new PlayerDamaged(target.getId(), damage, shooter.getWeapon().getName()));
			if (killed) kill(target, shooter.getId());
		}
	}
}
