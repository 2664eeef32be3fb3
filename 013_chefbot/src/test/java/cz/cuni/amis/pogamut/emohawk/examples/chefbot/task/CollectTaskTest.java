/*
 * Starts a real ChefBot for a single tick of the test world and queries
 * CollectTask.findItemInMemory with instanceof predicates. For each memorization it finds, the
 * test checks where it lies: loose, in a container or with a barterer, and in each case within the
 * bot's kitchen.
 */
package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBotTest;
import cz.cuni.amis.pogamut.emohawk.factory.guice.remoteagent.EmohawkBotModule;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.action.trade.IBartererMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.container.IContainerMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.ISalt;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.meat.IBeefBit;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.ITomato;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.IYellowPepper;
import cz.cuni.amis.pogamut.ut2004.bot.params.UT2004BotParameters;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;

public class CollectTaskTest {

	/**
	 * In each kitchen of the test world a tomato lies loose, another on the board and a third is with the cook; a
	 * pepper is on the board and one with the cook; the salt only with the cook.
	 */
	@Test
	public void findItemInMemoryPrefersALooseItemThenAContainersThenABarterers() throws Exception {
		// The system properties have to be set before the runner starts the agent; one tick gives
		// the bot its single look at the world before the queries.
		EmohawkVilleChefBotTest.useWorld(1);
		// The controller is cast so that getKitchen and the static finder can take it.
		EmohawkVilleChefBot<?> bot = (EmohawkVilleChefBot<?>) new UT2004BotRunner(
				new EmohawkBotModule<UT2004BotParameters>(EmohawkVilleChefBot.class), "ChefBot").startAgent().getController();

		// Of the three tomatoes the loose one has to win, which shows in its own location lying in
		// the kitchen.
		IItemMemorization<?> tomato = CollectTask.findItemInMemory(bot, (IItem i) -> i instanceof ITomato);
		assertTrue(bot.getKitchen().isWithin(tomato.getActorLocation()));

		IItemMemorization<?> pepper = CollectTask.findItemInMemory(bot, (IItem i) -> i instanceof IYellowPepper);
		// No pepper lies loose, so the one on the board comes back; a held item has no location of
		// its own, so the kitchen check uses its container's.
		assertNull(pepper.getActorLocation());
		assertTrue(pepper.getOwnerPossessor() instanceof IContainerMemorization);
		assertTrue(bot.getKitchen().isWithin(pepper.getOwnerPossessor().getActorLocation()));

		// Salt exists only with the cook, so a barterer is expected to hold it.
		IItemMemorization<?> salt = CollectTask.findItemInMemory(bot, (IItem i) -> i instanceof ISalt);
		assertTrue(salt.getOwnerPossessor() instanceof IBartererMemorization);
		assertTrue(bot.getKitchen().isWithin(salt.getOwnerPossessor().getActorLocation()));

		// Nothing matches beef, and the finder answers null rather than throwing.
		assertNull(CollectTask.findItemInMemory(bot, (IItem i) -> i instanceof IBeefBit));
	}
}
