package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Stop;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.TurnTo;

/** Stand-in for the game framework's locomotion module: run, turn and stop. Not the original. */
public class AdvancedLocomotion {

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

	public void turnTo(ILocated target) {
		bot.getAct().act(new TurnTo().setLocation(target.getLocation()));
	}

	/** Turns by the amount (in game rotation units, 65536 a full turn) to the left or right. */
	public void turnHorizontal(int amount) {
		Rotation r = bot.getRotation();
		double angle = (r.getYaw() + amount) / 65536 * 2 * Math.PI;
		bot.getAct().act(new TurnTo().setLocation(bot.getLocation().add(
				new cz.cuni.amis.pogamut.base3d.worldview.object.Location(Math.cos(angle) * 100, Math.sin(angle) * 100, 0))));
	}

	public void stopMovement() {
		bot.getAct().act(new Stop());
	}
}
