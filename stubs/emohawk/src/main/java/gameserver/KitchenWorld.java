package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.emohawk.agent.module.action.ActionErrorPrinter;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.action.trade.TradeProcessReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.AbstractItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.AbstractContainerItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IContainerReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IPossessor;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.PawnReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.StovePlateReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.StoveReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.action.ActionRegistryReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.IWater;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.Things.*;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IBoilableIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IFriableIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.ChoppingBoardReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.DishwarePlateReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IKitchenKnife;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IScoop;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.ITurner;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.AbstractCookwareReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.CookingPotReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.FryingPanReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.IFryingPan;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.process.ChopProcessReplica;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/**
 * The kitchen world of the in-process game (stand-in for the game server's kitchen simulation): a game rule made
 * from the world file's records stove, barterer and thing (see WorldFile). Every bot gets a pawn. The pawns' actions
 * come as commands; each needs the pawn within the fact actionRange (default 150) of what it acts on, else the game
 * refuses it and says why. Each tick the stoves heat the cookware on their plates toward 20 + 30 * power degrees
 * (HEAT_SECONDS to close most of the gap; cookware elsewhere cools toward 20), food boils in cookware holding water
 * at BOIL_MIN to BOIL_MAX degrees and fries in a frying pan at FRY_MIN to FRY_MAX, in fact cookSeconds (default 10),
 * and a chop ends after CHOP_SECONDS, cutting the tomatoes and peppers on the board into a stack of slices of about
 * SLICE_VOLUME each. A barterer in a trade offers the item whose number (from 1, in its inventory) it hears in chat,
 * "... item number N ...", and gives what it offers once the other side accepts.
 */
public class KitchenWorld implements GameRule {

	public static final double HEAT_SECONDS = 2;
	public static final float BOIL_MIN = 95, BOIL_MAX = 130, FRY_MIN = 150, FRY_MAX = 220;
	public static final double CHOP_SECONDS = 2;
	public static final float SLICE_VOLUME = 0.02f;

	private static final Map<String, Class<? extends AbstractItemReplica>> KINDS = new HashMap<String, Class<? extends AbstractItemReplica>>();
	private static final Map<Class<?>, Class<? extends AbstractItemReplica>> SLICES = new HashMap<Class<?>, Class<? extends AbstractItemReplica>>();
	private static final Pattern ITEM_NUMBER = Pattern.compile("item number (\\d+)");

	static {
		KINDS.put("Pot", CookingPotReplica.class);
		KINDS.put("Pan", FryingPanReplica.class);
		KINDS.put("Board", ChoppingBoardReplica.class);
		KINDS.put("Plate", DishwarePlateReplica.class);
		KINDS.put("Knife", KitchenKnifeReplica.class);
		KINDS.put("Scoop", ScoopReplica.class);
		KINDS.put("Turner", TurnerReplica.class);
		KINDS.put("Potato", PotatoReplica.class);
		KINDS.put("Beef", BeefReplica.class);
		KINDS.put("Tomato", TomatoReplica.class);
		KINDS.put("YellowPepper", YellowPepperReplica.class);
		KINDS.put("TomatoSlice", TomatoSliceReplica.class);
		KINDS.put("YellowPepperSlice", YellowPepperSliceReplica.class);
		KINDS.put("Salt", SaltReplica.class);
		KINDS.put("Water", WaterReplica.class);
		SLICES.put(TomatoReplica.class, TomatoSliceReplica.class);
		SLICES.put(YellowPepperReplica.class, YellowPepperSliceReplica.class);
	}

	private static KitchenWorld current;

	private final GameServer game;
	private final double actionRange;
	private final double cookSeconds;
	private final ActionRegistryReplica actionRegistry;
	private final List<StoveReplica> stoves = new ArrayList<StoveReplica>();
	private final List<AbstractItemReplica> things = new ArrayList<AbstractItemReplica>();
	private final Map<String, PawnReplica> pawns = new LinkedHashMap<String, PawnReplica>();
	private int nextId;

	/** A command of a pawn: an action and what it acts on. */
	public static class Command extends CommandMessage {
		final String action;
		final PawnReplica pawn;
		final ActionErrorPrinter printer;
		final Object[] args;

		public Command(String action, PawnReplica pawn, ActionErrorPrinter printer, Object... args) {
			this.action = action;
			this.pawn = pawn;
			this.printer = printer;
			this.args = args;
		}

		@Override
		public String toString() {
			StringBuilder text = new StringBuilder(action);
			for (Object arg : args) text.append(' ').append(arg instanceof Float ? String.format(Locale.ENGLISH, "%.2f", arg) : arg);
			return text.toString();
		}
	}

	KitchenWorld(GameServer game) {
		this.game = game;
		WorldFile world = game.getWorld();
		actionRange = world.getFact("actionRange", 150);
		cookSeconds = world.getFact("cookSeconds", 10);
		actionRegistry = new ActionRegistryReplica(actionRange);
		Map<String, Location> navPoints = new HashMap<String, Location>();
		for (WorldFile.Record r : world.getRecords("navpoint")) navPoints.put(r.args[0], r.location(1));
		Map<String, IPossessor> holders = new HashMap<String, IPossessor>();
		for (WorldFile.Record r : world.getRecords("stove")) {
			StoveReplica stove = new StoveReplica(r.args[0], navPoint(navPoints, r, 1), nextId);
			nextId += 4;
			stoves.add(stove);
			for (int i = 0; i < 4; i++) holders.put(stove.getPlate(i).toString(), stove.getPlate(i));
		}
		for (WorldFile.Record r : world.getRecords("barterer")) {
			PawnReplica barterer = new PawnReplica(nextId++, r.args[0], null, navPoint(navPoints, r, 1));
			pawns.put(r.args[0], barterer);
			holders.put(r.args[0], barterer);
		}
		List<WorldFile.Record> records = world.getRecords("thing");
		for (WorldFile.Record r : records) {
			if (!KINDS.containsKey(r.args[1])) throw new IllegalArgumentException("line " + r.line + ": unknown kind " + r.args[1]);
			AbstractItemReplica thing = make(KINDS.get(r.args[1]), r.args[0]);
			if (r.args.length > 4) ((IngredientReplica) thing).setVolume((float) r.number(4));
			if (thing instanceof IPossessor) holders.put(r.args[0], (IPossessor) thing);
		}
		for (int i = 0; i < records.size(); i++) {
			WorldFile.Record r = records.get(i);
			if (r.args[2].equals("at")) put(things.get(i), null, navPoint(navPoints, r, 3));
			else if (r.args[2].equals("in") && holders.containsKey(r.args[3])) put(things.get(i), holders.get(r.args[3]), null);
			else throw new IllegalArgumentException("line " + r.line + ": a thing lies 'at' a navpoint or is 'in' a holder");
		}
	}

	private static Location navPoint(Map<String, Location> navPoints, WorldFile.Record r, int field) {
		Location at = navPoints.get(r.args[field]);
		if (at == null) throw new IllegalArgumentException("line " + r.line + ": unknown navpoint " + r.args[field]);
		return at;
	}

	/** The kitchen world of the game, made from its world file and added to its rules when there is none. */
	public static synchronized KitchenWorld of(GameServer game) {
		if (current == null || current.game != game) {
			current = new KitchenWorld(game);
			game.addRule(current);
		}
		return current;
	}

	public ActionRegistryReplica getActionRegistry() {
		return actionRegistry;
	}

	/** The pawn of the bot with this id. */
	public PawnReplica getPawn(String botId) {
		return pawns.get(botId);
	}

	@Override
	public void joined(GameServer game, UT2004Bot bot) {
		pawns.put(bot.getId().getStringId(), new PawnReplica(nextId++, bot.getName(), bot, null));
	}

	/** What the pawn sees now: itself and what it holds and does, and the stove plates, things and pawns in view, with what they hold. */
	public List<Object> seenBy(PawnReplica viewer) {
		List<Object> seen = new ArrayList<Object>();
		for (PawnReplica pawn : pawns.values()) {
			if (pawn != viewer && !inView(viewer, pawn.getActorLocation())) continue;
			seen.add(pawn);
			addContents(pawn, seen);
			if (pawn.getProcess() != null) seen.add(pawn.getProcess());
		}
		for (StoveReplica stove : stoves) {
			if (!inView(viewer, stove.getActorLocation())) continue;
			for (int i = 0; i < 4; i++) {
				seen.add(stove.getPlate(i));
				addContents(stove.getPlate(i), seen);
			}
		}
		for (AbstractItemReplica thing : things) {
			if (thing.getOwnerPossessor() != null || !inView(viewer, thing.getActorLocation())) continue;
			seen.add(thing);
			if (thing instanceof IPossessor) addContents((IPossessor) thing, seen);
		}
		return seen;
	}

	private boolean inView(PawnReplica viewer, Location at) {
		return viewer.getActorLocation().getDistance(at) <= game.getViewDistance();
	}

	private static void addContents(IPossessor holder, List<Object> seen) {
		for (Object item : holder.readInventory()) {
			seen.add(item);
			if (item instanceof IPossessor) addContents((IPossessor) item, seen);
		}
	}

	/** A line of chat the pawn said: a barterer trading with it offers the item whose number it hears. */
	public void heard(PawnReplica speaker, String text) {
		Matcher number = ITEM_NUMBER.matcher(text);
		if (!number.find()) return;
		int index = Integer.parseInt(number.group(1)) - 1;
		for (PawnReplica barterer : pawns.values()) {
			if (barterer.getBot() != null || !(barterer.getProcess() instanceof TradeProcessReplica)) continue;
			TradeProcessReplica trade = (TradeProcessReplica) barterer.getProcess();
			if (trade.getBarterPartner() != speaker || index < 0 || index >= barterer.items.size()) continue;
			if (!trade.offer.contains(barterer.items.get(index))) trade.offer.add(barterer.items.get(index));
		}
	}

	@Override
	public boolean command(GameServer game, UT2004Bot bot, CommandMessage command) {
		if (!(command instanceof Command)) return false;
		Command c = (Command) command;
		String error = apply(c.action, c.pawn, c.args);
		if (error != null && c.printer != null) c.printer.print(error);
		return true;
	}

	/** Carries the action out; the reason when the game refuses it, else null. */
	private String apply(String action, PawnReplica pawn, Object[] args) {
		switch (action) {
		case "pickUp": {
			AbstractItemReplica item = (AbstractItemReplica) args[0];
			if (item.getOwnerPossessor() != null) return item + " is held by " + item.getOwnerPossessor();
			if (!near(pawn, item.getActorLocation())) return item + " is out of reach";
			if (!pawn.canPickUp(item)) return "no room for " + item;
			put(item, pawn, null);
			return null;
		}
		case "take": {
			IContainerReplica container = (IContainerReplica) args[0];
			AbstractItemReplica item = (AbstractItemReplica) args[1];
			if (item.getOwnerPossessor() != container) return item + " is not in " + container;
			if (!near(pawn, locationOf(container))) return container + " is out of reach";
			if (!container.canRelease(item)) return container + " does not give out " + item;
			if (!pawn.canPickUp(item)) return "no room for " + item;
			put(item, pawn, null);
			return null;
		}
		case "store": {
			IContainerReplica container = (IContainerReplica) args[0];
			AbstractItemReplica item = (AbstractItemReplica) args[1];
			if (item.getOwnerPossessor() != pawn) return "the pawn does not hold " + item;
			if (!near(pawn, locationOf(container))) return container + " is out of reach";
			if (container == item || !container.canStore(item)) return container + " can't hold " + item;
			put(item, container, null);
			return null;
		}
		case "serve": {
			IngredientReplica food = (IngredientReplica) args[0];
			DishwarePlateReplica plate = (DishwarePlateReplica) args[1];
			IPossessor cookware = food.getOwnerPossessor();
			if (!(cookware instanceof AbstractCookwareReplica) || ((AbstractCookwareReplica) cookware).getOwnerPossessor() != pawn) return "the pawn holds no cookware with " + food;
			if (!holds(pawn, IScoop.class) && !holds(pawn, ITurner.class)) return "serving needs a scoop or a turner";
			if (!near(pawn, locationOf(plate))) return plate + " is out of reach";
			if (!plate.canStore(food)) return plate + " can't hold " + food;
			put(food, plate, null);
			return null;
		}
		case "chop": {
			ChoppingBoardReplica board = (ChoppingBoardReplica) args[0];
			if (pawn.getProcess() instanceof ChopProcessReplica && ((ChopProcessReplica) pawn.getProcess()).getBoard() == board) return null;
			if (pawn.getProcess() != null) return "the pawn is busy";
			if (!holds(pawn, IKitchenKnife.class)) return "chopping needs a kitchen knife";
			if (!near(pawn, locationOf(board))) return board + " is out of reach";
			pawn.setProcess(new ChopProcessReplica(pawn, board, game.getTime() + CHOP_SECONDS));
			return null;
		}
		case "merge": {
			PieceReplica first = (PieceReplica) args[0], second = (PieceReplica) args[1];
			if (first == second || first.getClass() != second.getClass()) return first + " and " + second + " are not alike";
			if (first.getOwnerPossessor() != pawn || second.getOwnerPossessor() != pawn) return "the pawn does not hold both";
			first.setPieces(first.getCount() + second.getCount(), first.getVolume() + second.getVolume());
			remove(second);
			return null;
		}
		case "split": {
			IngredientReplica substance = (IngredientReplica) args[0];
			float amount = (Float) args[1];
			if (substance.getOwnerPossessor() != pawn) return "the pawn does not hold " + substance;
			if (amount <= 0 || amount >= substance.getVolume()) return substance + " can't give " + amount;
			if (!pawn.canPickUp(substance)) return "no room for a part of " + substance;
			IngredientReplica part = (IngredientReplica) make(substance.getClass(), null);
			part.setVolume(amount);
			substance.setVolume(substance.getVolume() - amount);
			put(part, pawn, null);
			return null;
		}
		case "setStovePower": {
			StoveReplica stove = (StoveReplica) args[0];
			int plate = (Integer) args[1], power = (Integer) args[2];
			if (!near(pawn, stove.getActorLocation())) return stove + " is out of reach";
			if (plate < 0 || plate > 3 || power < 0 || power > StoveReplica.MAX_POWER) return "no plate " + plate + " or power " + power;
			stove.setPower(plate, power);
			return null;
		}
		case "trade": {
			PawnReplica partner = (PawnReplica) args[0];
			if (!near(pawn, partner.getActorLocation())) return partner + " is out of reach";
			if (pawn.getProcess() != null || partner.getProcess() != null) return "one of the two is busy";
			TradeProcessReplica trade = TradeProcessReplica.open(pawn, partner);
			pawn.setProcess(trade);
			partner.setProcess(trade.getBarterPartnerProcess());
			return null;
		}
		case "interrupt":
			end(pawn);
			return null;
		case "accept": {
			if (!(pawn.getProcess() instanceof TradeProcessReplica)) return "the pawn is not trading";
			TradeProcessReplica mine = (TradeProcessReplica) pawn.getProcess(), theirs = mine.getBarterPartnerProcess();
			mine.accepted = (Boolean) args[0];
			PawnReplica partner = (PawnReplica) mine.getBarterPartner();
			if (partner.getBot() == null) theirs.accepted = !theirs.offer.isEmpty();
			if (!mine.accepted || !theirs.accepted) return null;
			for (IItemReplica item : mine.offer) if (item.getOwnerPossessor() == pawn) put((AbstractItemReplica) item, partner, null);
			for (IItemReplica item : theirs.offer) if (item.getOwnerPossessor() == partner) put((AbstractItemReplica) item, pawn, null);
			end(pawn);
			return null;
		}
		default:
			return "no action " + action;
		}
	}

	@Override
	public void tick(GameServer game) {
		double seconds = game.getTickSeconds();
		for (AbstractItemReplica thing : new ArrayList<AbstractItemReplica>(things)) {
			if (!(thing instanceof AbstractCookwareReplica)) continue;
			AbstractCookwareReplica cookware = (AbstractCookwareReplica) thing;
			double target = 20;
			if (cookware.getOwnerPossessor() instanceof StovePlateReplica) {
				StovePlateReplica plate = (StovePlateReplica) cookware.getOwnerPossessor();
				target += 30 * plate.getStove().getPower(plate.getIndex());
			}
			float t = cookware.getTemperature();
			t += (target - t) * Math.min(1, seconds / HEAT_SECONDS);
			cookware.setTemperature(t);
			boolean boils = BOIL_MIN <= t && t <= BOIL_MAX && holds(cookware, IWater.class);
			boolean fries = FRY_MIN <= t && t <= FRY_MAX && cookware instanceof IFryingPan;
			for (IItemReplica item : cookware.readInventory()) {
				if (boils && item instanceof IBoilableIngredient) ((IngredientReplica) item).cook(true, (float) (seconds / cookSeconds));
				if (fries && item instanceof IFriableIngredient) ((IngredientReplica) item).cook(false, (float) (seconds / cookSeconds));
			}
		}
		for (PawnReplica pawn : pawns.values()) {
			if (!(pawn.getProcess() instanceof ChopProcessReplica)) continue;
			ChopProcessReplica chop = (ChopProcessReplica) pawn.getProcess();
			if (chop.getEndTime() > game.getTime()) continue;
			for (IItemReplica item : chop.getBoard().readInventory()) {
				if (!SLICES.containsKey(item.getClass())) continue;
				IngredientReplica food = (IngredientReplica) item;
				int count = Math.max(1, Math.round(food.getVolume() / SLICE_VOLUME));
				PieceReplica slices = (PieceReplica) make(SLICES.get(item.getClass()), null);
				slices.setPieces(count, food.getVolume());
				remove(food);
				put(slices, chop.getBoard(), null);
			}
			pawn.setProcess(null);
		}
	}

	/** A new thing of the kind with the name, or named after its kind and number. */
	private AbstractItemReplica make(Class<? extends AbstractItemReplica> kind, String name) {
		AbstractItemReplica thing;
		try {
			thing = kind.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Can't make a " + kind.getSimpleName(), e);
		}
		int id = nextId++;
		thing.init(id, name != null ? name : kind.getSimpleName().replace("Replica", "") + id);
		things.add(thing);
		return thing;
	}

	private void remove(AbstractItemReplica thing) {
		put(thing, null, null);
		things.remove(thing);
	}

	/** Moves the thing into the holder, or down at the location. */
	private static void put(AbstractItemReplica thing, IPossessor holder, Location at) {
		if (thing.getOwnerPossessor() != null) itemsOf(thing.getOwnerPossessor()).remove(thing);
		thing.place(holder, at);
		if (holder != null) itemsOf(holder).add(thing);
	}

	private static List<IItemReplica> itemsOf(IPossessor holder) {
		if (holder instanceof PawnReplica) return ((PawnReplica) holder).items;
		if (holder instanceof StovePlateReplica) return ((StovePlateReplica) holder).items;
		return ((AbstractContainerItemReplica) holder).items;
	}

	/** Ends what the pawn does; a trade ends on both sides. */
	private static void end(PawnReplica pawn) {
		if (pawn.getProcess() instanceof TradeProcessReplica)
			((PawnReplica) ((TradeProcessReplica) pawn.getProcess()).getBarterPartner()).setProcess(null);
		pawn.setProcess(null);
	}

	private static boolean holds(IPossessor holder, Class<?> kind) {
		for (Object item : holder.readInventory())
			if (kind.isInstance(item)) return true;
		return false;
	}

	private static Location locationOf(Object target) {
		if (target instanceof AbstractItemReplica) return ((AbstractItemReplica) target).getEffectiveLocation();
		return ((IPossessor) target).getActorLocation();
	}

	private boolean near(PawnReplica pawn, Location at) {
		return at != null && pawn.getActorLocation().getDistance(at) <= actionRange;
	}
}
