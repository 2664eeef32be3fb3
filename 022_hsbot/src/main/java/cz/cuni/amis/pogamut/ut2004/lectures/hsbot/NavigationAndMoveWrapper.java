/*
 * Wraps a hide-and-seek bot controller to issue dodges. getRelativeDirection turns a world target
 * into a unit vector in the bot's own facing frame. dodgeToLocationAndTurnToTarget sends that
 * vector in a Dodge command together with the point to face.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.hideandseek.bot.UT2004BotHSController;

import javax.vecmath.Matrix3d;

/**
 *
 * Navigation and move bot shortcut class.
 *
 */
public class NavigationAndMoveWrapper {

    public final UT2004BotHSController<UT2004Bot> bot;

    public NavigationAndMoveWrapper(UT2004BotHSController<UT2004Bot> bot) {
        this.bot = bot;
    }

    public Location getRelativeDirection(ILocated targetLocation) {
        Location direction = new Location(targetLocation.getLocation().x - bot.getInfo().getLocation().x,
                targetLocation.getLocation().y - bot.getInfo().getLocation().y, 0);
        direction = direction.getNormalized();
        // The dot product is capped at 1 because rounding can push it above 1, where acos would
        // give NaN. Alpha is the unsigned angle, in radians, between the facing and the target.
        double alpha = Math.acos(Math.min(1, bot.getInfo().getRotation().toLocation().getNormalized().dot(direction.getNormalized())));
        double orientation = bot.getInfo().getRotation().toLocation().cross(new Location(0, 0, 1)).dot(direction);
        // The sign of (facing × up)·direction tells which side the target is on. Rotating (1,0,0)
        // by alpha then gives the direction relative to the facing; a target straight ahead gives
        // (1,0,0).
        if (orientation > 0) {
            alpha = -alpha;
        }
        Matrix3d rot = Rotation.constructXYRot(alpha);
        direction = new Location(1, 0, 0).mul(rot);
        return direction;
    }

    public void dodgeToLocationAndTurnToTarget(ILocated dodgeTo, ILocated focusTarget, boolean doubleDodge) {
        bot.getAct().act(new Dodge(getRelativeDirection(dodgeTo), focusTarget.getLocation(), false, doubleDodge));
    }
}
