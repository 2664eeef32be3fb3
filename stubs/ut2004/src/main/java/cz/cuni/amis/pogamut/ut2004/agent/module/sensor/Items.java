package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import java.util.LinkedHashMap;
import java.util.Map;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import gameserver.GameServer;

/**
 * Stand-in for the game framework's items module: the items the bot knows, which of them lie at their place now (as
 * last seen) and which the bot can take. Not the original.
 */
public class Items {

	private final UT2004Bot bot;

	public Items(UT2004Bot bot) {
		this.bot = bot;
	}

	public Map<UnrealId, Item> getAllItems() {
		return bot.getWorldView().getAll(Item.class);
	}

	public Item getItem(UnrealId id) {
		return getAllItems().get(id);
	}

	/** Every item of the category the bot knows, whether it lies there now or not. */
	public Map<UnrealId, Item> getKnownPickups(ItemType.Category category) {
		Map<UnrealId, Item> result = new LinkedHashMap<UnrealId, Item>();
		for (Item item : getAllItems().values())
			if (item.getType().getCategory() == category) result.put(item.getId(), item);
		return result;
	}

	/** The items of the category that lie at their place, as last seen. */
	public Map<UnrealId, Item> getSpawnedItems(ItemType.Category category) {
		Map<UnrealId, Item> result = getKnownPickups(category);
		result.values().removeIf(item -> !item.isSpawned());
		return result;
	}

	/** The items of the type that lie at their place, as last seen. */
	public Map<UnrealId, Item> getSpawnedItems(ItemType type) {
		Map<UnrealId, Item> result = getSpawnedItems(type.getCategory());
		result.values().removeIf(item -> item.getType() != type);
		return result;
	}

	public boolean isPickupSpawned(Item item) {
		return item.isSpawned();
	}

	/** Whether the bot could take the item now (e.g. not a health pack at full health). */
	public boolean isPickable(Item item) {
		return GameServer.get().canTake(bot.getBody(), item.getType());
	}

	/** The game seconds until a taken item is back. */
	public double getItemRespawnUT2004Time(Item item) {
		return GameServer.get().getItemRespawnSeconds();
	}
}
