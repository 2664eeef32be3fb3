/*
 * Controls a chef bot. On initialization it removes every navigation edge whose flags are not
 * exactly 1, recomputes paths and picks one of eight kitchens at random. On first spawn it builds
 * a single CreateServedFoodTask that orders five ingredients, each with a preparation state and a
 * volume. Each logic tick prints the chain of active tasks and advances the root task, or drops it
 * once finished. Tasks reach the pawn replica, the action registry and the kitchen through the
 * public getters, and logic only prints "No task." until botFirstSpawn has set the task.
 */
package cz.cuni.amis.pogamut.emohawk.examples.chefbot;

import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.task.CreateServedFoodTask;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.task.ITask;
import cz.cuni.amis.pogamut.emohawk.factory.guice.remoteagent.EmohawkBotModule;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.PawnReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.action.ActionRegistryReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.ISalt;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.meat.IBeef;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.IPotato;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.ITomatoSlice;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.IYellowPepperSlice;
import cz.cuni.amis.pogamut.emohawkVille.bot.impl.EmohawkVilleBotController;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.params.UT2004BotParameters;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

@AgentScoped
public class EmohawkVilleChefBot<Bot extends UT2004Bot<?, ?, ?>> extends EmohawkVilleBotController<Bot> {
	
	/**
	 * Current task chain root (CreateServedFoodTask).
	 */
	protected ITask task = null;

	/**
	 * Kitchen area the bot works in.
	 */
	protected Kitchen kitchen;

	@Override
	public void prepareBot(@SuppressWarnings("rawtypes") Bot bot) {
	}

	@Override
	public Initialize getInitializeCommand() {
		return new Initialize().setName("ChefBot");
	}

	/**
	 * Removes all navigation edges whose flags differ from 1 and picks the
	 * bot's kitchen.
	 */
	@Override
	public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
		navBuilder.setAutoPrefix(false);
		for (NavPoint navPoint : world.getAll(NavPoint.class).values()) {
			// Edges are copied into a separate list so that removeEdge calls do not change the
			// outgoing-edge map while it is being iterated.
			Collection<NavPointNeighbourLink> links = new ArrayList<NavPointNeighbourLink>();
			links.addAll(navPoint.getOutgoingEdges().values());
			for (final NavPointNeighbourLink edge : links) {
				// Only edges with flags exactly 1 survive; an edge with flags 0 or 3, for example,
				// is removed in both cases.
				if (edge.getFlags() != 1) {
					navBuilder.removeEdge(navPoint.getId().getStringId(), edge.getToNavPoint().getId().getStringId());
				}
			}
		}
		// Must follow the edge removal; otherwise path planning would still use the cached matrix
		// that includes the deleted edges.
		fwMap.refreshPathMatrix();
		// nextInt(8) yields 0 to 7, so the kitchen index can differ from run to run.
		kitchen = new Kitchen(world, getGame().getMapName(), new Random().nextInt(8));
	}

	/**
	 * Creates the food order task.
	 */
	@Override
	public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
		// orderIngredient returns the same task, so the five orders chain onto one root; the
		// numbers are the requested volumes, e.g. 0.2 for fried beef.
		task = new CreateServedFoodTask(this).orderIngredient(IPotato.class, CreateServedFoodTask.IngredientState.BOILED, 0.14f)
				.orderIngredient(IBeef.class, CreateServedFoodTask.IngredientState.FRIED, 0.2f)
				.orderIngredient(ITomatoSlice.class, CreateServedFoodTask.IngredientState.PLAIN, 0.10f)
				.orderIngredient(IYellowPepperSlice.class, CreateServedFoodTask.IngredientState.PLAIN, 0.05f).orderIngredient(ISalt.class, CreateServedFoodTask.IngredientState.PLAIN, 0.001f);
	}

	@Override
	public void beforeFirstLogic() {
	}

	/**
	 * Prints the current task chain and runs the task until it has finished.
	 */
	@Override
	public void logic() throws PogamutException {

		if (task != null) {

			String taskStructure = "";
			// Follows getSubTask links from the root down to the deepest active subtask, producing
			// a line such as " -> root -> child".
			for (ITask taskPointer = task; taskPointer != null; taskPointer = taskPointer.getSubTask()) {
				taskStructure += " -> " + taskPointer.toString();
			}
			System.out.println(taskStructure);

			// A finished root is discarded rather than restarted, so every later tick prints "No
			// task." and the bot does nothing further.
			if (task.hasFinished()) {
				task = null;
			} else {
				task.logic();
			}

		} else {
			System.out.println("No task.");
		}
	}

	@Override
	public void botKilled(BotKilled event) {
	}

	/**
	 * Returns image of this bot's virtual pawn.
	 * 
	 * @return
	 */
	public PawnReplica getPawn() {
		// The pawn replica is looked up again on every call from the bot's current Self message.
		return getEssenceMap().retrievePawn(bot.getSelf());
	}

	/**
	 * Returns this bot's action registry.
	 * 
	 * @return
	 */
	public ActionRegistryReplica getActionRegistry() {
		return getEssenceMap().retrieveActionRegistry();
	}

	public Kitchen getKitchen() {
		return kitchen;
	}

	/**
	 * Main method that allows the agent to be executed.
	 * 
	 * @param args
	 * @throws PogamutException
	 */
	public static void main(String[] args) throws PogamutException {
		EmohawkBotModule<UT2004BotParameters> botModule = new EmohawkBotModule<UT2004BotParameters>(EmohawkVilleChefBot.class);
		// Connects to a game server on localhost port 3000; setMain(true) marks this agent as the
		// program's main one.
		new UT2004BotRunner(botModule, "EmohawkVilleChefBot").setHost("localhost").setPort(3000).setMain(true).startAgent();
	}
}
