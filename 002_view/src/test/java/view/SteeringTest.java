package view;

import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/** Steerings that read the world: rays against obstacles, a path planned on the navigation graph. */
public class SteeringTest {

	private EditorWindow window;

	@BeforeClass
	public static void fastGame() {
		System.setProperty("game.tickMillis", "2");
	}

	@Before
	public void open() throws Exception {
		window = new EditorWindow();
		window.click("Add character");
		window.select("Bot1");
	}

	@After
	public void close() throws Exception {
		window.click("Stop");
		window.close();
		System.clearProperty("game.world");
	}

	@Test
	public void obstacleAvoidanceKeepsTheBotFromTheWallItsTargetIsBehind() throws Exception {
		System.setProperty("game.world", getClass().getResource("/obstacle.world").getPath());
		ViewTabTargetApproaching approaching = window.tab(ViewTabTargetApproaching.class);
		EditorWindow.enter((JTextField) approaching.getComponent(4), "4000,500,0");
		EditorWindow.tick(approaching.activeCheckBox);
		EditorWindow.tick(window.tab(ViewTabObstacleAvoidance.class).activeCheckBox);

		window.click("Play");
		UT2004Bot bot = EditorWindow.bot("Bot1");
		EditorWindow.await(() -> bot.getLocation().x > 900);
		EditorWindow.waitGame(20);
		assertTrue(bot.getLocation().toString(), bot.getLocation().x < 1500);
	}

	@Test
	public void pathFollowingLeadsTheBotAlongThePathToItsTarget() throws Exception {
		ViewTabPathFollowing following = window.tab(ViewTabPathFollowing.class);
		EditorWindow.enter((JTextField) following.getComponent(4), "0,2000,0");
		EditorWindow.tick(following.activeCheckBox);

		window.click("Play");
		UT2004Bot bot = EditorWindow.bot("Bot1");
		Location target = new Location(0, 2000, 0);
		EditorWindow.await(() -> bot.getLocation().getDistance(target) < 600);
	}
}
