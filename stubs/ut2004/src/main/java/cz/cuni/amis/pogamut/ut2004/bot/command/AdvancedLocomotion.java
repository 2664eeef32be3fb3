package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Stop;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.TurnTo;

/** Stand-in for the game framework's locomotion module: run, turn and stop. Not the original. */
public class AdvancedLocomotion {

	/** How far ahead moveContinuos sends the bot (game units). */
	private static final double CONTINUOUS_REACH = 1000000;

	private final UT2004Bot bot;

	public AdvancedLocomotion(UT2004Bot bot) {
		this.bot = bot;
	}

	public void moveTo(ILocated target) {
		bot.getAct().act(new Move().setFirstLocation(target.getLocation()));
	}

	/** Runs to the target while facing the focus. */
	public void strafeTo(ILocated target, ILocated focus) {
		bot.getAct().act(new Move().setFirstLocation(target.getLocation()).setFocusLocation(focus.getLocation()));
	}

	/** Runs through the first location on to the second. */
	public void moveAlong(ILocated first, ILocated second) {
		bot.getAct().act(new Move().setFirstLocation(first.getLocation()).setSecondLocation(second.getLocation()));
	}

	/** Dodges toward the location, without turning. */
	public void dodge(ILocated target, boolean bDouble) {
		Location to = target.getLocation().sub(bot.getLocation());
		double yaw = bot.getRotation().getYaw() / 65536 * 2 * Math.PI;
		Location ahead = new Location(Math.cos(yaw), Math.sin(yaw), 0);
		Location aside = new Location(-Math.sin(yaw), Math.cos(yaw), 0);
		bot.getAct().act(new Dodge().setDirection(new Location(to.dot2D(ahead), to.dot2D(aside), 0).getNormalized()).setDouble(bDouble));
	}

	/** Dodges straight away from the location. */
	public void dodgeBack(ILocated from, boolean bDouble) {
		dodge(bot.getLocation().add(bot.getLocation().sub(from.getLocation())), bDouble);
	}

	public void doubleJump() {
		bot.getAct().act(new Jump().setDoubleJump(true));
	}

	public void turnTo(ILocated target) {
		bot.getAct().act(new TurnTo().setLocation(target.getLocation()));
	}

	/** Turns by the amount in degrees (as its callers give it: 90 a quarter turn) to the left or right. */
	public void turnHorizontal(int amount) {
		Rotation r = bot.getRotation();
		double angle = r.getYaw() / 65536 * 2 * Math.PI + Math.toRadians(amount);
		bot.getAct().act(new TurnTo().setLocation(bot.getLocation().add(
				new cz.cuni.amis.pogamut.base3d.worldview.object.Location(Math.cos(angle) * 100, Math.sin(angle) * 100, 0))));
	}

	public void jump() {
		bot.getAct().act(new Jump());
	}

	/** Dodges toward the location. */
	public void dodgeTo(ILocated target, boolean doubleDodge) {
		dodge(target, doubleDodge);
	}

	/** Keeps running the way the bot faces, until the next move or stop: a move to a point far ahead. */
	public void moveContinuos() {
		moveTo(bot.getLocation().add(bot.getRotation().toLocation().scale(CONTINUOUS_REACH)));
	}

	public void stopMovement() {
		bot.getAct().act(new Stop());
	}
}
