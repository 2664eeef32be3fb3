/*
 * Runs each bot against a test world through Play.run and checks the text that run returns, mostly
 * by the order in which given lines appear or by whether they appear at all. The private helpers
 * read that text: said pulls one bot's chat lines out in order, and lastTime reads the game time
 * of the last printed command. FilledGuide supplies the guide's logic, so the guide can be started
 * through SingleUT2004BotRunner under the name "Guide", which the checked say lines begin with.
 */
package civilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cz.cuni.amis.pogamut.ut2004.utils.SingleUT2004BotRunner;
import dalvenex.DalveNex;
import gameserver.Play;
import guide.Guide;
import lantarel.LantaRel;
import telretia.TelreTia;

/** Each bot started as the README starts it, on a world made for the test; the checks read what it printed. */
public class BotsTest {

	/** Plays the world for the ticks and returns what was printed. */
	private String play(String world, int ticks, Play.Main start) throws Exception {
		// The leading slash is added here, so these tests pass bare world names such as
		// "civilian.world".
		return Play.run("/" + world, ticks, start);
	}

	/** The texts the bot said, a repeat of the one before left out. */
	private static List<String> said(String out, String bot) {
		List<String> texts = new ArrayList<String>();
		for (String line : out.split("\\R")) {
			int at = line.indexOf(": say \"");
			// Keeps only lines that start with "[" and whose speaker starts with the bot's name;
			// the speaker is the text between the first space and the say. The prefix test also
			// counts "Civilian [FINAL]" as the civilian: in [1.50] Civilian: say "Yes." the first
			// space is at index 6, so the speaker is "Civilian".
			if (!line.startsWith("[") || at < 0 || !line.substring(line.indexOf(' ') + 1, at).startsWith(bot)) continue;
			// Seven is the length of the `: say "` marker, and the final character, the closing
			// quote, is dropped, so the line above gives Yes.
			String text = line.substring(at + 7, line.length() - 1);
			// Only a text equal to the one just before it is skipped; the same text said again
			// after something else is kept.
			if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(text)) texts.add(text);
		}
		return texts;
	}

	/** The game time of the last command printed. */
	private static double lastTime(String out) {
		// A command line must follow a line break; without one, lastIndexOf gives -1 and substring
		// throws.
		String last = out.substring(out.lastIndexOf("\n["));
		// Index 2 skips the line break and the bracket, so "\n[27.50] ..." yields 27.5.
		return Double.parseDouble(last.substring(2, last.indexOf(']')));
	}

	@Test
	public void civilianAnswersChatGetsAngryAndEndsAtTheFactory() throws Exception {
		// Passing out as the assertion message prints the whole run when the said texts differ
		// from the expected list.
		String out = play("civilian.world", 100, () -> Civilian.main(new String[0]));
		// The far speaker is not understood, the unknown line neither, the burst of seven goes unanswered but angers it.
		assertEquals(out, Arrays.asList("I don't understand you.", "Yes.", "I don't understand you.", "Okey!", "Turning!",
				"Hey, don't boss me around!", "I'm right behind you!", "Cool I'm at factory!"), said(out, "Civilian"));
		assertTrue(out.contains("[0.00] Civilian: respawn at [-2150.00; -7330.00; -4556.00]"));
		assertTrue(out.contains("Civilian [FINAL]: say \"Cool I'm at factory!\""));
	}

	@Test
	public void civilianDrawsAnotherFarNavpointWhenNoPathLeadsToTheOneDrawn() throws Exception {
		String out = play("unreachable.world", 40, () -> Civilian.main(new String[0]));
		int island = out.indexOf("Running to navpoint: Island");
		// A second "Running to navpoint:" after the Island one shows that the bot moved on to
		// another target.
		assertTrue(out, 0 <= island && out.indexOf("Running to navpoint:", island + 1) > island);
	}

	/** The guide's template filled in as its user would: explore until the civilian is near, then talk to it once. */
	public static class FilledGuide extends Guide {
		/**
		 * Set after the first exchange, so the question and the command are sent once however long
		 * the civilian stays near.
		 */
		boolean talked;

		@Override
		public void logic() {
			super.logic();
			if (canSeeCivilian() && isPlayerInTalkingDistance()) {
				if (talked) return;
				// Halts the current run first; the question and the command then follow in the
				// same call.
				stopMovement();
				questionCivilianCanSee();
				commandCivilianFollowMe();
				talked = true;
			} else if (canSeeCivilian()) runToPlayer(getNearestVisiblePlayer());
			else if (!isMoving()) runToNavPoint(knowNavPointToExplore() ? getNavPointToExplore() : getRandomNavPoint());
		}
	}

	@Test
	public void guideExploresToTheCivilianCommandsItAndReadsItsAnswers() throws Exception {
		String out = play("guide.world", 80, () -> new SingleUT2004BotRunner<FilledGuide>(FilledGuide.class, "Guide").startAgent());
		assertTrue(out, out.contains("navpoint to explore: N4"));
		assertTrue(out, out.contains("Running to player: Civ"));
		assertEquals(Arrays.asList("Can you see me?", "Follow me!"), said(out, "Guide"));
		// The command is printed before the civilian's reply to the question, so both are sent
		// without waiting for an answer.
		assertTrue(out.indexOf("Guide: say \"Follow me!\"") < out.indexOf("Civilian can see the guide."));
		assertTrue(out.contains("Civilian starts to follow the guide."));
		// The run is also expected to log this SEVERE line.
		assertTrue(out.contains("SEVERE: Civilian responded with unknown message."));
	}

	@Test
	public void telreTiaCollectsFlakAmmoAndAdrenalineThenShoots() throws Exception {
		String out = play("telretia.world", 100, () -> TelreTia.main(new String[0]));
		int flak = out.indexOf("Flak cannon picked up."), ammo = out.indexOf("Ammo picked up!"), adrenaline = out.indexOf("Adrenaline picked up!");
		// flak > 0 also fails when the cannon line is missing (-1); ammo and adrenaline must then
		// follow it, in that order.
		assertTrue(out, flak > 0 && ammo > flak && adrenaline > ammo);
		assertTrue(out.contains("TelreTia: change weapon FLAK_CANNON"));
		assertTrue(out.indexOf("TelreTia: shoot Enemy") > adrenaline);
		assertTrue(out.contains("EmoHawk killed!"));
	}

	@Test
	public void telreTiaReplansTheChaseToAnEnemyThatRunsOff() throws Exception {
		String out = play("chase.world", 60, () -> TelreTia.main(new String[0]));
		// Only output before the kill is checked; if the kill is never printed, indexOf gives -1
		// and substring throws.
		String chase = out.substring(0, out.indexOf("EmoHawk killed!"));
		// Differing first and last indexes mean the chase line was printed at least twice, which
		// shows that the path was planned again.
		assertTrue(chase.indexOf("Running to player: Enemy") != chase.lastIndexOf("Running to player: Enemy"));
		// The corridor's end, where the enemy stood, is left out once the path is planned again.
		assertFalse(out, chase.contains("TelreTia: move [6000.00; 0.00; 0.00]"));
	}

	@Test
	public void guideReplansTheChaseToAPlayerThatRunsOff() throws Exception {
		String out = play("chase.world", 80, () -> new SingleUT2004BotRunner<FilledGuide>(FilledGuide.class, "Guide").startAgent());
		assertTrue(out, out.contains("Guide: say \"Follow me!\""));
		assertFalse(out, out.contains("Guide: move [6000.00; 0.00; 0.00]"));
	}

	@Test
	public void lantaRelCollectsUsesTheFactoryAndStopsAtTheDisperser() throws Exception {
		String out = play("lantarel.world", 200, () -> LantaRel.main(new String[0]));
		// Searches again just past the first pickup; with no pickup, both searches give -1 and the
		// check second > 0 fails.
		int second = out.indexOf("Adrenaline picked up!", out.indexOf("Adrenaline picked up!") + 1);
		int use = out.indexOf("LantaRel [FACTORY]: factory use");
		assertTrue(out, second > 0 && use > second);
		assertTrue(out.indexOf("FACTORY SUCESSFULLY USED") > use);
		assertTrue(out.indexOf("VICTORY!!! At disperser + has UDamage!!!") > use);
		// This holds only when no command is printed after game time 30 within the 200 ticks
		// allowed.
		assertTrue("the bot stopped there, the game with it", lastTime(out) < 30);
	}

	@Test
	public void lantaRelWithFlakAmmoButNoFlakCannonKeepsCollectingInSightOfAnEnemy() throws Exception {
		// The game ends at 3.5 s, once the adrenaline is taken and before the bot explores at random.
		String out = play("flakammo.world", 14, () -> LantaRel.main(new String[0]));
		assertTrue(out, out.indexOf("Adrenaline picked up!") > out.indexOf("Ammo picked up!"));
		assertFalse(out.contains("[FIGHTING]"));
	}

	@Test
	public void lantaRelGoesForItemsAgainWhenItsUDamageRunsOut() throws Exception {
		String out = play("udamage.world", 180, () -> LantaRel.main(new String[0]));
		// "Switching for item" is searched for only after the factory use.
		int used = out.indexOf("FACTORY SUCESSFULLY USED"), switched = out.indexOf("Switching for item", used);
		assertTrue(out, used > 0 && switched > used);
		// The pickup must come after that switch, not just anywhere in the run.
		assertTrue("it took the pack beside the way", out.indexOf("Adrenaline picked up!", switched) > switched);
	}

	@Test
	public void lantaRelFetchesTheFlakCannonRatherThanANearerWeaponOfAnotherKind() throws Exception {
		String out = play("rocket.world", 40, () -> LantaRel.main(new String[0]));
		assertTrue(out, out.contains("Flak cannon picked up."));
		assertFalse(out, out.contains("Switching for item: ROCKET_LAUNCHER"));
	}

	@Test
	public void dalveNexCollectsThreeNewWeaponsAndStops() throws Exception {
		String out = play("dalvenex.world", 400, () -> DalveNex.main(new String[0]));
		assertTrue(out, out.contains("Found and pickedup extra 3 weapons."));
		// Each of the three weapons must appear in its own "Owns:" line.
		for (String weapon : new String[] { "FLAK_CANNON", "ROCKET_LAUNCHER", "SHOCK_RIFLE" }) assertTrue(out.contains("Owns: " + weapon));
		assertTrue("the bot stopped, the game with it", lastTime(out) < 50);
	}

	@Test
	public void dalveNexTakesAWeaponThatComesIntoViewNearby() throws Exception {
		String out = play("niche.world", 40, () -> DalveNex.main(new String[0]));
		assertTrue(out, out.contains("Owns: FLAK_CANNON"));
	}
}
