package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

/**
 * Stand-in for the game framework's players module: the other players the bot knows and sees. An enemy is a player
 * of another team, or anyone when either has no team (255). Not the original.
 */
public class Players {

	private static final int NO_TEAM = 255;

	private final UT2004Bot bot;

	public Players(UT2004Bot bot) {
		this.bot = bot;
	}

	/** The older API: the module of the bot whose world view it is. */
	public Players(cz.cuni.amis.pogamut.ut2004.agent.worldview.UT2004SyncLockableWorldView worldView, AgentInfo info, Logger log) {
		this(worldView.getBot());
	}

	public Map<UnrealId, Player> getPlayers() {
		return bot.getWorldView().getAll(Player.class);
	}

	public Map<UnrealId, Player> getVisiblePlayers() {
		return bot.getWorldView().getAllVisible(Player.class);
	}

	public Player getPlayer(cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId id) {
		return getPlayers().get(id);
	}

	public boolean isEnemy(Player player) {
		int mine = bot.getBody().getTeam();
		return mine == NO_TEAM || player.getTeam() == NO_TEAM || player.getTeam() != mine;
	}

	/** The map's key type follows the caller's (both id packages). */
	@SuppressWarnings("unchecked")
	public <K extends cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId> Map<K, Player> getVisibleEnemies() {
		return (Map<K, Player>) (Map<?, Player>) enemiesOf(getVisiblePlayers());
	}

	private Map<UnrealId, Player> enemiesOf(Map<UnrealId, Player> players) {
		Map<UnrealId, Player> enemies = new LinkedHashMap<UnrealId, Player>();
		for (Map.Entry<UnrealId, Player> e : players.entrySet())
			if (isEnemy(e.getValue())) enemies.put(e.getKey(), e.getValue());
		return enemies;
	}

	public boolean canSeePlayers() {
		return !getVisiblePlayers().isEmpty();
	}

	public boolean canSeeEnemies() {
		return !getVisibleEnemies().isEmpty();
	}

	public Player getNearestVisiblePlayer() {
		return DistanceUtils.getNearest(getVisiblePlayers().values(), bot.getLocation());
	}

	public Player getNearestVisibleEnemy() {
		return DistanceUtils.getNearest(getVisibleEnemies().values(), bot.getLocation());
	}

	/** The nearest player at the place last seen. */
	public Player getNearestPlayer() {
		return DistanceUtils.getNearest(getPlayers().values(), bot.getLocation());
	}

	/** The nearest player at the place last seen, if it is within the distance. */
	public Player getNearestPlayer(double maxDistance) {
		Player nearest = getNearestPlayer();
		return nearest == null || nearest.getLocation().getDistance(bot.getLocation()) > maxDistance ? null : nearest;
	}
}
