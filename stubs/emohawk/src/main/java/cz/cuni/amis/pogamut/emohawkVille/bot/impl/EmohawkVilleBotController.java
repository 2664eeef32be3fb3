package cz.cuni.amis.pogamut.emohawkVille.bot.impl;

import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorState;
import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.PawnReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.action.ActionRegistryReplica;
import cz.cuni.amis.pogamut.unreal.agent.navigation.IUnrealPathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Game;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UTPathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.command.Communication;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotLogicController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.EndMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import gameserver.GameServer;
import gameserver.KitchenWorld;

/**
 * Stand-in for the game framework's kitchen-world bot controller: a logic controller with the modules its bots use
 * (agent info, game, movement, navigation over the navpoint graph and its builder, path planning and execution,
 * chat), the kitchen world's essence map (the bot's pawn and the action registry) and the observation memory, which
 * remembers what the pawn sees before each logic(). Not the original.
 */
public class EmohawkVilleBotController<BOT extends UT2004Bot<?, ?, ?>> extends UT2004BotLogicController<BOT> {

	protected AgentInfo info;
	protected Game game;
	protected Locomotion move;
	protected Navigation navigation;
	protected NavigationGraphBuilder navBuilder;
	protected FloydWarshallMap fwMap;
	protected PathExecutor pathExecutor;
	protected Comm comm;
	protected EssenceMap essenceMap;
	protected ObservationMemory observationMemory;

	@Override
	public void initializeController(BOT bot) {
		super.initializeController(bot);
		final KitchenWorld kitchenWorld = KitchenWorld.of(GameServer.get());
		info = new AgentInfo(bot);
		game = new Game(bot);
		move = new Locomotion(bot);
		navigation = new Navigation();
		navBuilder = new NavigationGraphBuilder();
		fwMap = new FloydWarshallMap(bot);
		pathExecutor = new PathExecutor(bot);
		comm = new Comm(bot, kitchenWorld);
		essenceMap = new EssenceMap(kitchenWorld);
		observationMemory = new ObservationMemory();
		world.addEventListener(EndMessage.class, new IWorldEventListener<EndMessage>() {
			@Override
			public void notify(EndMessage event) {
				observationMemory.memorize(event.getTime(), kitchenWorld.seenBy(getEssenceMap().retrievePawn(getBot().getSelf())));
			}
		});
	}

	public AgentInfo getInfo() {
		return info;
	}

	public Game getGame() {
		return game;
	}

	public Locomotion getMove() {
		return move;
	}

	public Navigation getNavigation() {
		return navigation;
	}

	public FloydWarshallMap getFwMap() {
		return fwMap;
	}

	public IUnrealPathExecutor<ILocated> getPathExecutor() {
		return pathExecutor;
	}

	public Comm getComm() {
		return comm;
	}

	public EssenceMap getEssenceMap() {
		return essenceMap;
	}

	public ObservationMemory getObservationMemory() {
		return observationMemory;
	}

	/** Runs, turns and stops; tells whether the bot is running. */
	public static class Locomotion extends AdvancedLocomotion {

		private final UT2004Bot<?, ?, ?> bot;

		public Locomotion(UT2004Bot<?, ?, ?> bot) {
			super(bot);
			this.bot = bot;
		}

		public boolean isRunning() {
			return bot.getBody().getMoveTarget() != null;
		}
	}

	/** The navpoints nearest to places. */
	public class Navigation {

		public NavPoint getNearestNavPoint(ILocated target) {
			return DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), target);
		}

		public NavPoint getNearestNavPoint(AgentInfo agent) {
			return getNearestNavPoint(agent.getLocation());
		}
	}

	/** Changes the navigation graph the bot knows. */
	public class NavigationGraphBuilder {

		private boolean autoPrefix = true;

		/** Whether ids given without the map's name get it in front ("Map.Id"). */
		public void setAutoPrefix(boolean autoPrefix) {
			this.autoPrefix = autoPrefix;
		}

		/** Removes the link between the two navpoints; refreshing the path matrix takes it out of the paths. */
		public void removeEdge(String fromId, String toId) {
			final NavPoint from = navPoint(fromId), to = navPoint(toId);
			from.getOutgoingEdges().values().removeIf((NavPointNeighbourLink link) -> link.getToNavPoint() == to);
			to.getIncomingEdges().values().removeIf((NavPointNeighbourLink link) -> link.getFromNavPoint() == from);
		}

		private NavPoint navPoint(String id) {
			String prefix = game.getMapName() + ".";
			String full = autoPrefix && !id.startsWith(prefix) ? prefix + id : id;
			for (NavPoint navPoint : world.getAll(NavPoint.class).values())
				if (navPoint.getId().getStringId().equals(full)) return navPoint;
			throw new IllegalArgumentException("No navpoint " + full);
		}
	}

	/** Follows planned paths and tells whether the target was reached, the bot got stuck or no path was found. */
	public static class PathExecutor extends UTPathExecutor<ILocated> implements IUnrealPathExecutor<ILocated> {

		public PathExecutor(UT2004Bot<?, ?, ?> bot) {
			super(bot);
		}

		@Override
		public boolean isTargetReached() {
			return getState().getFlag().getState() == PathExecutorState.TARGET_REACHED;
		}

		@Override
		public boolean isStuck() {
			return getState().getFlag().getState() == PathExecutorState.STUCK;
		}

		@Override
		public boolean isPathUnavailable() {
			return getState().getFlag().getState() == PathExecutorState.PATH_COMPUTATION_FAILED;
		}
	}

	/** Chat; the kitchen world's barterers hear what the bot says too. */
	public static class Comm extends Communication {

		private final UT2004Bot<?, ?, ?> bot;
		private final KitchenWorld kitchenWorld;

		public Comm(UT2004Bot<?, ?, ?> bot, KitchenWorld kitchenWorld) {
			super(bot);
			this.bot = bot;
			this.kitchenWorld = kitchenWorld;
		}

		@Override
		public void sendGlobalTextMessage(String text) {
			super.sendGlobalTextMessage(text);
			kitchenWorld.heard(kitchenWorld.getPawn(bot.getId().getStringId()), text);
		}
	}

	/** The kitchen world's objects as the bot reaches them: its pawn and the action registry. */
	public static class EssenceMap {

		private final KitchenWorld kitchenWorld;

		public EssenceMap(KitchenWorld kitchenWorld) {
			this.kitchenWorld = kitchenWorld;
		}

		public PawnReplica retrievePawn(Self self) {
			return kitchenWorld.getPawn(self.getId().getStringId());
		}

		public ActionRegistryReplica retrieveActionRegistry() {
			return kitchenWorld.getActionRegistry();
		}
	}
}
