package Steerings;

import SteeringProperties.SteeringProperties_2;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Raycasting;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

import java.util.EnumMap;
import java.util.Map;
import java.util.Random;

import javax.vecmath.Vector3d;

/**
 * Steers one bot: each logic tick the forces of its steerings are added to its velocity, and the bot runs the way
 * the new velocity says. The forces are horizontal (game units a second).
 */
public class SteeringManager {

	/** The running speed of a bot (game units a second). */
	static final double BOT_SPEED = 440;

	/** The time of one logic tick (seconds): the bot runs where its velocity takes it in that time. */
	private static final double TICK = 0.25;

	/** Start locations are spread over a square of this size (game units) from the map's origin. */
	private static final int START_AREA = 1000;

	private static final Random random = new Random();

	private final UT2004Bot bot;
	private final Raycasting raycasting;
	private final AdvancedLocomotion move;
	private final Map<SteeringType, ISteering> steerings = new EnumMap<SteeringType, ISteering>(SteeringType.class);
	private final Map<SteeringType, SteeringProperties_2> properties = new EnumMap<SteeringType, SteeringProperties_2>(SteeringType.class);

	public SteeringManager(UT2004Bot bot, Raycasting raycasting, AdvancedLocomotion move) {
		this.bot = bot;
		this.raycasting = raycasting;
		this.move = move;
	}

	public static Location getRandomStartLocation() {
		return new Location(random.nextInt(START_AREA), random.nextInt(START_AREA), 0);
	}

	/** Adds the forces of the steerings to the bot's velocity and moves the bot. */
	public synchronized void run() {
		Vector3d velocity = horizontal(bot.getVelocity().getVector3d());
		Vector3d force = new Vector3d();
		for (Map.Entry<SteeringType, ISteering> steering : steerings.entrySet()) {
			SteeringProperties_2 p = properties.get(steering.getKey());
			if (p != null) force.add(steering.getValue().run(velocity, p));
		}
		moveTheBot(force, true);
	}

	public synchronized boolean hasSteering(SteeringType type) {
		return steerings.containsKey(type);
	}

	public synchronized void addSteering(SteeringType type) {
		switch (type) {
		case OBSTACLE_AVOIDANCE:
			steerings.put(type, new ObstacleAvoidanceSteering(bot, raycasting));
			break;
		case TARGET_APPROACHING:
			steerings.put(type, new TargetApproachingSteering(bot));
			break;
		case PEOPLE_AVOIDANCE:
			steerings.put(type, new PeopleAvoidanceSteering(bot));
			break;
		case LEADER_FOLLOWING:
			steerings.put(type, new LeaderFollowingSteering(bot));
			break;
		case PATH_FOLLOWING:
			steerings.put(type, new PathFollowingSteering(bot));
			break;
		}
	}

	public synchronized void removeSteering(SteeringType type) {
		steerings.remove(type);
		properties.remove(type);
	}

	public synchronized void setSteeringProperties(SteeringType type, SteeringProperties_2 newProperties) {
		properties.put(type, newProperties);
	}

	/**
	 * Moves the bot with the velocity (added to its present velocity when add is true): it runs where the velocity
	 * takes it in one tick. No velocity (a bot never paused has none saved) leaves the bot as it goes.
	 */
	public synchronized void moveTheBot(Vector3d velocity, boolean add) {
		if (velocity == null) return;
		Vector3d v = horizontal(velocity);
		if (add) v.add(horizontal(bot.getVelocity().getVector3d()));
		Location here = bot.getLocation();
		move.moveTo(new Location(here.x + v.x * TICK, here.y + v.y * TICK, here.z));
	}

	/** The vector in the horizontal plane. */
	static Vector3d horizontal(Vector3d v) {
		return new Vector3d(v.x, v.y, 0);
	}

	/** The horizontal vector from one location to the other. */
	static Vector3d between(Location from, Location to) {
		return new Vector3d(to.x - from.x, to.y - from.y, 0);
	}

	/** The vector turned by the angle (radians) in the horizontal plane; a positive angle turns to the right. */
	static Vector3d turned(Vector3d v, double angle) {
		double cos = Math.cos(angle), sin = Math.sin(angle);
		return new Vector3d(v.x * cos - v.y * sin, v.x * sin + v.y * cos, 0);
	}
}
