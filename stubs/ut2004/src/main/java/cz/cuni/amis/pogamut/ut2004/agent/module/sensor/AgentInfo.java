package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.ut2004.bot.impl.BotName;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import gameserver.GameServer;

import java.util.logging.Logger;

/** Stand-in for the game framework's agent info module: the bot's own state and the game time. Not the original. */
public class AgentInfo {

	/** How far off (degrees) a target may be while the bot still faces it. */
	public static final double FACING_ANGLE = 10;

	private final UT2004Bot bot;

	public AgentInfo(UT2004Bot bot) {
		this.bot = bot;
	}

	/** The older API: the module of the bot whose world view it is. */
	public AgentInfo(cz.cuni.amis.pogamut.ut2004.agent.worldview.UT2004SyncLockableWorldView worldView, Game game, Logger log) {
		this(worldView.getBot());
	}

	public Self getSelf() {
		return bot.getSelf();
	}

	public UnrealId getId() {
		return bot.getId();
	}

	public String getName() {
		return bot.getName();
	}

	public BotName getBotName() {
		return bot.getBotName();
	}

	public int getTeam() {
		return bot.getBody().getTeam();
	}

	public Location getLocation() {
		return bot.getLocation();
	}

	public Velocity getVelocity() {
		return bot.getVelocity();
	}

	public Rotation getRotation() {
		return bot.getRotation();
	}

	public int getHealth() {
		return bot.getBody().getHealth();
	}

	public int getArmor() {
		return bot.getBody().getArmor();
	}

	public int getAdrenaline() {
		return bot.getBody().getAdrenaline();
	}

	/** Whether the bot's shots do double damage now. */
	public boolean hasUDamage() {
		return bot.getBody().getUDamageUntil() > getTime();
	}

	/** Game seconds of UDamage left, 0 without it. */
	public double getRemainingUDamageTime() {
		return Math.max(0, bot.getBody().getUDamageUntil() - getTime());
	}

	public boolean isShooting() {
		return bot.getBody().isShooting();
	}

	public int getCurrentAmmo() {
		return getSelf().getPrimaryAmmo();
	}

	/** The game time in seconds. */
	public double getTime() {
		return GameServer.get().getTime();
	}

	/** Whether the bot is nearer than the distance to the location (of the older API). */
	public boolean atLocation(cz.cuni.amis.pogamut.base3d.worldview.objects.Location location, int distance) {
		return location.getDistance(getLocation()) < distance;
	}

	public boolean isTouchingGround() {
		return bot.getBody().isTouchingGround();
	}

	/** Whether the bot looks toward the target, within FACING_ANGLE degrees to either side. */
	public boolean isFacing(ILocated target) {
		Location d = target.getLocation().sub(getLocation());
		if (d.x == 0 && d.y == 0) return true;
		double off = Math.toDegrees(Math.atan2(d.y, d.x)) - getRotation().getYaw() / 65536 * 360;
		return Math.abs(((off % 360) + 540) % 360 - 180) <= FACING_ANGLE;
	}

	public double getDistance(ILocated target) {
		return getLocation().getDistance(target.getLocation());
	}

	public NavPoint getNearestNavPoint() {
		return DistanceUtils.getNearest(bot.getWorldView().getAll(NavPoint.class).values(), getLocation());
	}

	public NavPoint getNearestVisibleNavPoint() {
		return DistanceUtils.getNearest(bot.getWorldView().getAllVisible(NavPoint.class).values(), getLocation());
	}
}
