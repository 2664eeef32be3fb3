/*
 * Runs two characters in the game through the editor: Bot1 approaches a target, and Bot2 follows
 * Bot1 as its leader. The test then checks that Pause freezes both bots over game time, that Play
 * moves them on and that Stop ends both.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

public class SteeringEditorTest {

	private EditorWindow window;

	@BeforeClass
	public static void fastGame() {
		// A 2 ms game tick makes the waits measured in game seconds pass quickly; it is set once
		// for the class, before any window opens.
		System.setProperty("game.tickMillis", "2");
	}

	@Before
	public void open() throws Exception {
		window = new EditorWindow();
	}

	@After
	public void close() throws Exception {
		// Stop also runs when a test fails midway, so the bots are stopped before the window
		// closes.
		window.click("Stop");
		window.close();
	}

	@Test
	public void charactersPlayAsTheirSteeringsSayPauseAndPlayOn() throws Exception {
		window.click("Add character");
		window.click("Add character");
		window.select("Bot1");
		JTextField name = (JTextField) window.frame.getCharacterPropertiesPanel().getComponent(1);
		assertEquals("Bot1", name.getText());
		ViewTabTargetApproaching approaching = window.tab(ViewTabTargetApproaching.class);
		EditorWindow.enter((JTextField) approaching.getComponent(2), "300");
		EditorWindow.enter((JTextField) approaching.getComponent(4), "-2000,-2000,0");
		EditorWindow.tick(approaching.activeCheckBox);
		window.select("Bot2");
		assertEquals("Bot2", name.getText());
		ViewTabLeaderFollowing following = window.tab(ViewTabLeaderFollowing.class);
		// Component 4 of the leader-following tab gets 200, and the check below allows the
		// follower up to 400 from the leader.
		EditorWindow.enter((JTextField) following.getComponent(4), "200");
		EditorWindow.tick(following.activeCheckBox);

		window.click("Play");
		UT2004Bot leader = EditorWindow.bot("Bot1");
		UT2004Bot follower = EditorWindow.bot("Bot2");
		Location target = new Location(-2000, -2000, 0);
		EditorWindow.await(() -> leader.getLocation().getDistance(target) < 300);
		EditorWindow.await(() -> follower.getLocation().getDistance(leader.getLocation()) < 400);

		window.click("Pause");
		// Waiting 2 game seconds first lets the pause take hold before the positions are recorded.
		EditorWindow.waitGame(2);
		Location pausedAt = leader.getLocation();
		Location followerPausedAt = follower.getLocation();
		EditorWindow.waitGame(3);
		assertEquals(pausedAt, leader.getLocation());
		assertEquals(followerPausedAt, follower.getLocation());

		window.click("Play");
		EditorWindow.await(() -> !pausedAt.equals(leader.getLocation()));

		window.click("Stop");
		assertFalse(leader.isRunning());
		assertFalse(follower.isRunning());
	}
}
