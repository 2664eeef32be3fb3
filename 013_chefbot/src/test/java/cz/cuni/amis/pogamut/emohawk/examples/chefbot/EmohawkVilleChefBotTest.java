package cz.cuni.amis.pogamut.emohawk.examples.chefbot;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Pattern;

import org.junit.Test;

import gameserver.Play;

public class EmohawkVilleChefBotTest {

	/** Sets the game up on the test world for the ticks (the test world of CollectTaskTest too). */
	public static void useWorld(int ticks) throws Exception {
		System.setProperty("game.world", new File(EmohawkVilleChefBotTest.class.getResource("/kitchens.world").toURI()).getPath());
		System.setProperty("game.ticks", String.valueOf(ticks));
		System.setProperty("game.tickMillis", "0");
	}

	@Test
	public void cooksTheOrderAndServesEveryIngredientOnThePlate() throws Exception {
		String printed = Play.run("/kitchens.world", 300, () -> EmohawkVilleChefBot.main(new String[0]));
		assertTrue(printed, printed.contains("No task."));
		// the plate of the kitchen the bot chose (k) gets each ordered ingredient, cooked or sliced
		for (String served : new String[] { "serve Potato(\\d) Plate\\1", "serve Beef(\\d) Plate\\1", "store Plate\\d TomatoSlice\\d+",
				"store Plate\\d YellowPepperSlice\\d+", "store Plate(\\d) Salt\\1" }) {
			assertTrue(served, Pattern.compile("ChefBot: " + served).matcher(printed).find());
		}
	}

	@Test
	public void searchesTheKitchenForAPlateNoLongerInMemoryAndServesOnIt() throws Exception {
		String printed = Play.run("/shortsight.world", 200, () -> EmohawkVilleChefBot.main(new String[0]));
		assertTrue(printed, Pattern.compile("ChefBot: serve Potato(\\d) Plate\\1").matcher(printed).find());
	}
}
