package cz.cuni.amis.pogamut.ut2004.agent.module.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import gameserver.GameServer;

/** Stand-in for the game framework's taboo set: things a bot keeps away from, for good or for some game seconds. Not the original. */
public class TabooSet<T> {

	/** Game time at which each taboo ends. */
	private final Map<T, Double> until = new HashMap<T, Double>();

	/** Timed by the game the bot plays in. */
	public TabooSet(UT2004Bot bot) {
	}

	/** Taboo for good. */
	public void add(T object) {
		until.put(object, Double.POSITIVE_INFINITY);
	}

	/** Taboo for the given game seconds from now. */
	public void add(T object, double seconds) {
		until.put(object, GameServer.get().getTime() + seconds);
	}

	public boolean isTaboo(T object) {
		Double end = until.get(object);
		if (end == null) return false;
		if (end > GameServer.get().getTime()) return true;
		until.remove(object);
		return false;
	}

	public boolean contains(T object) {
		return isTaboo(object);
	}

	/** The game seconds until the object stops being taboo; 0 when it isn't. */
	public double getTabooTime(T object) {
		return isTaboo(object) ? until.get(object) - GameServer.get().getTime() : 0;
	}

	/** The objects that are not taboo now, in their order. */
	public Set<T> filter(Collection<T> objects) {
		Set<T> result = new LinkedHashSet<T>();
		for (T object : objects)
			if (!isTaboo(object)) result.add(object);
		return result;
	}

	public void clear() {
		until.clear();
	}
}
