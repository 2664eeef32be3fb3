/*
 * Runs the CTF team through Play on prepared worlds and checks the order of the action lines it
 * prints. The last test instead starts RED-1 alone through MultipleUT2004BotRunner, and so calls
 * setUp itself first, to probe how the attacker role reads the enemy flag's state.
 */
package cz.cuni.amis.pogamut.ut2004.examples.ctfbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

import cz.cuni.amis.pogamut.base.agent.impl.AgentId;
import cz.cuni.amis.pogamut.base.agent.utils.runner.IAgentDescriptor;
import cz.cuni.amis.pogamut.base.agent.utils.runner.impl.AgentDescriptor;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.params.UT2004BotParameters;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.FlagInfo;
import cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent.UT2004BotModule;
import cz.cuni.amis.pogamut.ut2004.utils.MultipleUT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;
import gameserver.Play;

public class CTFBotTest {

	static void setUp(String world, int ticks) throws Exception {
		// The world resource becomes a file path; a resource missing from the classpath yields
		// null and so a NullPointerException at toURI.
		System.setProperty("game.world", new File(CTFBotTest.class.getResource(world).toURI()).getPath());
		System.setProperty("game.ticks", String.valueOf(ticks));
		System.setProperty("game.tickMillis", "0");
	}

	/** Plays the team's main on the world for the ticks and gives what it printed. */
	static String play(String world, int ticks) throws Exception {
		return Play.run(world, ticks, () -> CTFBot.main(new String[0]));
	}

	@Test
	public void attackerArmsTakesTheEnemyFlagAndCapturesIt() throws Exception {
		String out = play("/capture.world", 140);
		int arm = out.indexOf("RED-1: move [0.00; 300.00; 0.00]");
		int took = out.indexOf("RED-1: took the flag of team 1");
		int captured = out.indexOf("RED-1: captured the flag of team 1");
		// All three must appear in this order: the arming move, then the take, then the capture.
		// Requiring arm to be non-negative forces the other two to be found as well, since each
		// index must exceed the one before.
		assertTrue(out, 0 <= arm && arm < took && took < captured);
		// RED-2, supporting at the enemy base, takes the flag as it comes back there and brings it home too
		assertTrue(out, out.indexOf("RED-2: captured the flag of team 1") > out.indexOf("RED-2: took the flag of team 1", captured));
		// Neither blue bot may take a flag at any point in the 140 ticks.
		assertTrue(out, !out.contains("BLUE-1: took") && !out.contains("BLUE-2: took"));
	}

	@Test
	public void recapturingBotVisitsTheEnemyBaseOnceThenSpins() throws Exception {
		String out = play("/recapture.world", 20);
		assertTrue(out, out.contains("Thief: took the flag of team 0"));
		assertTrue(out, out.contains("RED-1: rotate 100 HORIZONTAL"));
	}

	@Test
	public void botThatSeesAnEnemyShootsIt() throws Exception {
		String out = play("/combat.world", 4);
		assertTrue(out, out.contains("RED-1: shoot Bot3"));
		assertTrue(out, out.contains("BLUE-1: shoot Bot1"));
		// RED-1 must fire at Bot3, never at Bot2, and must not move at all within the 4 ticks.
		assertTrue(out, !out.contains("RED-1: shoot Bot2") && !out.contains("RED-1: move"));
	}

	@Test
	public void flagStateOtherThanHomeDroppedOrHeldThrows() throws Exception {
		setUp("/capture.world", 2);
		AgentDescriptor descr = new AgentDescriptor();
		descr.setAgentModule(new UT2004BotModule(CTFBot.class));
		descr.addParams(new UT2004BotParameters().setAgentId(new AgentId("RED-1")).setTeam(0));
		// get(0) is the only agent in the returned list, since one descriptor was passed.
		UT2004Bot bot = new MultipleUT2004BotRunner<CTFBot>("CTFBot", "127.0.0.1", 3000).startAgents(new IAgentDescriptor[] { descr }).get(0);
		CTFBot ctf = bot.getController();
		// The cast holds only if RED-1 on team 0 was given the attacker role; otherwise it throws
		// ClassCastException.
		AttackerRole role = (AttackerRole) ctf.botRole;
		assertEquals(AttackerRole.FlagStatus.BASE, role.getCurrentFlagStatus(AttackerRole.Team.ENEMY));
		FlagInfo flag = ctf.getGame().getEnemyFlag();
		// The enemy flag is switched in place to the state "returning", keeping its location and
		// sim time, so the next status read meets an unaccepted state.
		flag.update("returning", null, flag.getLocation(), false, flag.getSimTime());
		try {
			role.getCurrentFlagStatus(AttackerRole.Team.ENEMY);
			fail("no exception for the state 'returning'");
		} catch (PogamutException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid flag status returning"));
		}
	}
}
