/*
 * Plays FenlelinBotLogic on small world files and checks the choices it makes. One test sets the
 * world, tick count and tick length as system properties, starts the bot through UT2004BotRunner
 * and checks its body. The others run through Play.run and search the printed log for a dodge,
 * shots, a combo and the moves along the tweaked graph.
 */
package cz.fenlelin.pogamut.cup2014.bot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import gameserver.Play;

public class FenlelinBotTest {

	private void world(String name, int ticks) throws Exception {
		System.setProperty("game.world", new File(getClass().getResource("/" + name).toURI()).getPath());
		System.setProperty("game.ticks", String.valueOf(ticks));
		System.setProperty("game.tickMillis", "0");
	}

	private static UT2004Bot run(Class<?> controller) {
		// startAgents(1) starts one bot named FenlelinBot, and get(0) hands it to the test for the
		// checks on its body.
		return new UT2004BotRunner(controller, "FenlelinBot").setMain(true).setLogLevel(Level.WARNING).startAgents(1).get(0);
	}

	@Test
	public void collectsTheBestRankedItemFirst() throws Exception {
		// The shield pack lies 400 units west, the flak cannon 1000 east: in 14 ticks the bot reaches only one.
		world("items.world", 14);
		UT2004Bot bot = run(FenlelinBotLogic.class);
		assertTrue(bot.getBody().hasWeapon(ItemType.FLAK_CANNON));
		// Armor 0 shows that the shield pack was not also picked up.
		assertEquals(0, bot.getBody().getArmor());
	}

	@Test
	public void dodgesFromWhereItStandsWhenNoPathReachesTheItem() throws Exception {
		// The first dodge aims at a point 200 units from the bot toward +x +y, not at the origin to its south-west.
		String out = Play.run("/island.world", 3, () -> FenlelinBotLogic.main(new String[0]));
		Matcher dodge = Pattern.compile("dodge \\[(\\S+); (\\S+);").matcher(out);
		assertTrue(out, dodge.find());
		// Both dodge coordinates at or above 0 put the dodge target on the +x +y side.
		assertTrue(out, Double.parseDouble(dodge.group(1)) >= 0 && Double.parseDouble(dodge.group(2)) >= 0);
	}

	@Test
	public void shootsAnEnemyInViewUntilItDies() throws Exception {
		String out = Play.run("/enemy.world", 20, () -> FenlelinBotLogic.main(new String[0]));
		assertTrue(out, out.contains("FenlelinBot: shoot Enemy"));
		assertTrue(out, out.contains("Damaged by SHIELD_GUN"));
		// "stop shooting" must be printed after the first shot.
		assertTrue(out, out.indexOf("FenlelinBot: stop shooting") > out.indexOf("shoot Enemy"));
	}

	@Test
	public void goesOnToItsOtherDrivesOnceTheComboUsesTheAdrenaline() throws Exception {
		String out = Play.run("/combo.world", 80, () -> FenlelinBotLogic.main(new String[0]));
		assertTrue(out, out.contains("FenlelinBot: combo xGame.ComboSpeed"));
		assertTrue(out, out.indexOf("shoot Enemy") > out.indexOf("combo xGame.ComboSpeed"));
	}

	@Test
	public void mapTweaksTakeTheLedgeOutOfThePathToTheHall() throws Exception {
		String out = Play.run("/ledge.world", 20, () -> FenlelinBotLogic.main(new String[0]));
		// The expected moves go round through (0,900) and (1200,900) and reach (1200,0), and the
		// check below rules out a move to (600,0).
		assertTrue(out, out.contains("move [0.00; 900.00; 0.00] then [1200.00; 900.00; 0.00]"));
		assertTrue(out, out.contains("move [1200.00; 0.00; 0.00]"));
		assertFalse(out, out.contains("move [600.00; 0.00; 0.00]"));
	}
}
