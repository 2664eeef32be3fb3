/*
 * Plays one character, Bot1, which is added and selected before each test, on a small world file
 * named through the game.world property, and checks where its steerings take it. The property is
 * cleared after each test so that the next test sets its own world.
 */
package view;

import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import gameserver.GameServer;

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
		// The bot must pass x 900 and then stay below x 1500 for 20 game seconds, while its target
		// at x 4000 stays out of reach.
		EditorWindow.await(() -> bot.getLocation().x > 900);
		EditorWindow.waitGame(20);
		assertTrue(bot.getLocation().toString(), bot.getLocation().x < 1500);
	}

	@Test
	public void pathFollowingTakesEachLegOfThePathAndStopsWithinTheDistanceOfItsTarget() throws Exception {
		System.setProperty("game.world", getClass().getResource("/corner.world").getPath());
		ViewTabPathFollowing following = window.tab(ViewTabPathFollowing.class);
		EditorWindow.enter((JTextField) following.getComponent(2), "300");
		EditorWindow.enter((JTextField) following.getComponent(4), "2600,1600,0");
		EditorWindow.tick(following.activeCheckBox);

		window.click("Play");
		UT2004Bot bot = EditorWindow.bot("Bot1");
		// The bot first has to come within 300 of the corner path. After that, every quarter game
		// second the farthest distance is recorded until the bot is within 300 of the target or
		// game time passes 60.
		EditorWindow.await(() -> fromTheCornerPath(bot.getLocation()) <= 300);
		Location target = new Location(2600, 1600, 0);
		double farthest = 0;
		while (bot.getLocation().getDistance(target) > 300 && GameServer.get().getTime() < 60) {
			EditorWindow.waitGame(0.25);
			farthest = Math.max(farthest, fromTheCornerPath(bot.getLocation()));
		}
		EditorWindow.waitGame(5);
		assertTrue("farthest " + farthest, farthest <= 300);
		assertTrue(bot.getLocation().toString(), bot.getLocation().getDistance(target) <= 300);
	}

	/** How far the location is from corner.world's path: north along x 1200 from y 200 to 1600, then east to x 2600. */
	private static double fromTheCornerPath(Location l) {
		// Distance to the north leg: clamping y to 200..1600 gives the nearest point on x 1200.
		// For example, (1000, 2000) clamps to (1200, 1600), which is 200 across and 400 along,
		// about 447.
		double north = Math.hypot(l.x - 1200, l.y - Math.max(200, Math.min(1600, l.y)));
		double east = Math.hypot(l.y - 1600, l.x - Math.max(1200, Math.min(2600, l.x)));
		return Math.min(north, east);
	}
}
