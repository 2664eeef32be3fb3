package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.emohawk.agent.module.action.ActionErrorPrinter;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.action.trade.IBartererReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.process.AbstractProcessReplica;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import gameserver.KitchenWorld;

/**
 * Stand-in for the game framework's pawn replica: a person of the kitchen world, a bot's (it is where the bot's body
 * is and acts through the bot) or a barterer standing at its place; it holds up to INVENTORY_SIZE items and may be busy
 * with a process. Not the original.
 */
public class PawnReplica implements IBartererReplica {

	public static final int INVENTORY_SIZE = 10;

	private final int gameObjectId;
	private final String name;
	private final UT2004Bot<?, ?, ?> bot;
	private final Location location;
	/** What the pawn holds; the game changes it. */
	public final List<IItemReplica> items = new ArrayList<IItemReplica>();
	private AbstractProcessReplica process;

	public PawnReplica(int gameObjectId, String name, UT2004Bot<?, ?, ?> bot, Location location) {
		this.gameObjectId = gameObjectId;
		this.name = name;
		this.bot = bot;
		this.location = location;
	}

	@Override
	public int getGameObjectId() {
		return gameObjectId;
	}

	@Override
	public Location getActorLocation() {
		return bot == null ? location : bot.getLocation();
	}

	@Override
	public Collection<IItemReplica> readInventory() {
		return new ArrayList<IItemReplica>(items);
	}

	/** Whether the pawn has room for one more item. */
	public boolean canPickUp(IItem item) {
		return items.size() < INVENTORY_SIZE;
	}

	/** What the pawn is busy with, or null. */
	public AbstractProcessReplica getProcess() {
		return process;
	}

	public void setProcess(AbstractProcessReplica process) {
		this.process = process;
	}

	/** The bot the pawn is the body of, or null for a barterer the game moves. */
	public UT2004Bot<?, ?, ?> getBot() {
		return bot;
	}

	/** Asks the game for the action: it goes as a command of the pawn's bot. */
	public void act(String action, ActionErrorPrinter printer, Object... args) {
		bot.getAct().act(new KitchenWorld.Command(action, this, printer, args));
	}

	@Override
	public String toString() {
		return bot == null ? name : bot.getName();
	}
}
