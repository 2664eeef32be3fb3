package gameserver;

import java.util.LinkedHashMap;
import java.util.Map;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/**
 * A player's body in the in-process game (stand-in for the game server's pawn): where it is, where it runs, what
 * it holds and whom it shoots. A bot's body follows the bot's commands; another player's follows the world file's
 * script.
 */
public class Body {

	/** Running speed in game units a second. */
	public static final double SPEED = 440;

	/** How far a dodge goes (a double dodge twice as far), at twice the running speed. */
	public static final double DODGE = 250;

	/** Upward speed of a jump off flat ground, and the gravity that brings the body back down (game units a second). */
	public static final double JUMP_SPEED = 340;
	public static final double GRAVITY = 950;

	private final UnrealId id;
	private String name;
	private int team;
	private final UT2004Bot bot;

	private Location location = new Location();
	private Location stepStart = location;
	private Velocity velocity = new Velocity(0, 0, 0);
	private Rotation rotation = new Rotation(0, 0, 0);
	private Location moveTarget;
	private Location secondTarget;
	private Location passed;
	private Location dodgeTarget;
	private Location jumpedFrom;
	private double jumpLeft;
	private boolean falling;
	private double hopSeconds = -1;
	private Location focus;
	private double speedMultiplier = 1;

	private boolean alive;
	private int health = 100;
	private int armor;
	private int adrenaline;
	private final Map<ItemType, Integer> ammo = new LinkedHashMap<ItemType, Integer>();
	private final Map<ItemType, Boolean> weapons = new LinkedHashMap<ItemType, Boolean>();
	private ItemType weapon;
	private UnrealId shootTarget;
	private boolean shooting;
	private double uDamageUntil;

	public Body(UnrealId id, String name, int team, UT2004Bot bot) {
		this.id = id;
		this.name = name;
		this.team = team;
		this.bot = bot;
	}

	public UnrealId getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTeam() {
		return team;
	}

	public void setTeam(int team) {
		this.team = team;
	}

	/** The bot that drives this body, or null for a scripted player. */
	public UT2004Bot getBot() {
		return bot;
	}

	public Location getLocation() {
		return location;
	}

	/** Puts the body there; a dodge under way ends. */
	public void setLocation(Location location) {
		this.location = location;
		dodgeTarget = null;
	}

	public Velocity getVelocity() {
		return velocity;
	}

	public void setVelocity(Velocity velocity) {
		this.velocity = velocity;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public Location getMoveTarget() {
		return moveTarget;
	}

	/**
	 * Runs to the first location, then on to the second (either may be null). Turning back to the location it ran
	 * through last costs the body its speed: once back there it stands till the next step.
	 */
	public void moveTo(Location first, Location second) {
		this.moveTarget = first;
		this.secondTarget = second;
	}

	/** Dodges along the direction; the dodge can't be steered or stopped, a move given meanwhile follows it. */
	public void dodge(Location direction, boolean twice) {
		if (dodgeTarget == null) dodgeTarget = location.add(direction.getNormalized().scale(twice ? 2 * DODGE : DODGE));
	}

	/** Leaves the ground, if on it: the jump carries the body at most that far along its move, then it drops. */
	public void jump(double reach) {
		if (!alive || jumpedFrom != null) return;
		jumpedFrom = location;
		jumpLeft = reach;
		falling = false;
	}

	/** Jumps off flat ground, if on it: the body rises at JUMP_SPEED and gravity brings it back down (see step). */
	public void hop() {
		if (alive && isTouchingGround()) hopSeconds = 0;
	}

	public boolean isTouchingGround() {
		return jumpedFrom == null && hopSeconds < 0;
	}

	/** Where the body's jump began, or null while it is on the ground. */
	public Location getJumpedFrom() {
		return jumpedFrom;
	}

	/** Where the body was when its last step began: its move in the tick went from there to where it is. */
	public Location getStepStart() {
		return stepStart;
	}

	public void stopMoving() {
		moveTarget = null;
		secondTarget = null;
	}

	public void setFocus(Location focus) {
		this.focus = focus;
		if (focus != null) face(focus);
	}

	public double getSpeedMultiplier() {
		return speedMultiplier;
	}

	public void setSpeedMultiplier(double speedMultiplier) {
		this.speedMultiplier = speedMultiplier;
	}

	public boolean isAlive() {
		return alive;
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public int getArmor() {
		return armor;
	}

	public void setArmor(int armor) {
		this.armor = armor;
	}

	public int getAdrenaline() {
		return adrenaline;
	}

	public void setAdrenaline(int adrenaline) {
		this.adrenaline = adrenaline;
	}

	public ItemType getWeapon() {
		return weapon;
	}

	public boolean hasWeapon(ItemType type) {
		return weapons.containsKey(type);
	}

	public Map<ItemType, Boolean> getWeapons() {
		return weapons;
	}

	/** Takes the weapon in hand if the body holds it. */
	public boolean changeWeapon(ItemType type) {
		if (!hasWeapon(type)) return false;
		weapon = type;
		return true;
	}

	public int getAmmo(ItemType ammoType) {
		Integer count = ammoType == null ? null : ammo.get(ammoType);
		return count == null ? 0 : count;
	}

	public void setAmmo(ItemType ammoType, int count) {
		ammo.put(ammoType, Math.max(0, Math.min(count, ammoType.getLimit())));
	}

	public void addWeapon(ItemType type) {
		weapons.put(type, Boolean.TRUE);
		setAmmo(type.getAmmoType(), getAmmo(type.getAmmoType()) + type.getAmount());
		if (weapon == null) weapon = type;
	}

	public boolean isShooting() {
		return shooting;
	}

	public UnrealId getShootTarget() {
		return shootTarget;
	}

	public void shoot(UnrealId target) {
		shooting = true;
		shootTarget = target;
	}

	public void stopShooting() {
		shooting = false;
		shootTarget = null;
	}

	/** The game time until which the body's shots do double damage. */
	public double getUDamageUntil() {
		return uDamageUntil;
	}

	public void setUDamageUntil(double uDamageUntil) {
		this.uDamageUntil = uDamageUntil;
	}

	/** Enters the game at the location with the given health and the starting weapons. */
	public void spawn(Location at, int startHealth) {
		location = at;
		velocity = new Velocity(0, 0, 0);
		alive = true;
		health = startHealth;
		armor = 0;
		adrenaline = 0;
		dodgeTarget = null;
		jumpedFrom = null;
		falling = false;
		hopSeconds = -1;
		ammo.clear();
		weapons.clear();
		weapon = null;
		stopMoving();
		stopShooting();
		uDamageUntil = 0;
		addWeapon(ItemType.SHIELD_GUN);
		addWeapon(ItemType.ASSAULT_RIFLE);
	}

	public void die() {
		alive = false;
		health = 0;
		velocity = new Velocity(0, 0, 0);
		dodgeTarget = null;
		jumpedFrom = null;
		falling = false;
		hopSeconds = -1;
		stopMoving();
		stopShooting();
	}

	/** Takes damage (armor soaks up half of it while it lasts); true when this kills. */
	public boolean hurt(int damage) {
		if (!alive) return false;
		int soaked = Math.min(armor, damage / 2);
		armor -= soaked;
		health -= damage - soaked;
		if (health > 0) return false;
		die();
		return true;
	}

	/**
	 * One step of the game: runs toward the move target at running speed (times the speed multiplier). A jump lands
	 * where the move ends; one that ends short of it drops the body straight down at running speed. A jump off flat
	 * ground lifts the body above where its move takes it, as high as JUMP_SPEED and GRAVITY carry it in its time up.
	 */
	public void step(double seconds) {
		stepStart = location;
		if (alive && falling) {
			location = location.add(new Location(0, 0, -SPEED * seconds));
			velocity = new Velocity(0, 0, -SPEED);
			return;
		}
		if (!alive || (moveTarget == null && dodgeTarget == null && hopSeconds < 0)) {
			velocity = new Velocity(0, 0, 0);
			jumpedFrom = null;
			falling = false;
			return;
		}
		double reach = SPEED * speedMultiplier * seconds;
		Location start = location;
		if (hopSeconds >= 0) location = location.add(new Location(0, 0, -height(hopSeconds)));
		if (dodgeTarget != null) {
			double distance = location.getDistance(dodgeTarget);
			location = distance <= 2 * reach ? dodgeTarget : location.add(dodgeTarget.sub(location).scale(2 * reach / distance));
			if (location == dodgeTarget) dodgeTarget = null;
			reach = 0;
		}
		while (moveTarget != null && reach > 0) {
			double distance = location.getDistance(moveTarget);
			double go = jumpedFrom == null ? reach : Math.min(reach, jumpLeft);
			if (jumpedFrom != null) jumpLeft -= Math.min(distance, go);
			if (distance <= go) {
				reach -= distance;
				if (distance > 0 && moveTarget.equals(passed)) reach = 0;
				passed = moveTarget;
				location = moveTarget;
				moveTarget = secondTarget;
				secondTarget = null;
			} else {
				location = location.add(moveTarget.sub(location).scale(go / distance));
				reach -= go;
				if (jumpedFrom != null && jumpLeft <= 0) {
					falling = true;
					stopMoving();
					location = location.add(new Location(0, 0, -reach));
				}
			}
		}
		if (moveTarget == null && !falling) jumpedFrom = null;
		if (hopSeconds >= 0) {
			hopSeconds += seconds;
			location = location.add(new Location(0, 0, height(hopSeconds)));
			if (height(hopSeconds) == 0) hopSeconds = -1;
		}
		Location moved = location.sub(start);
		velocity = new Velocity(moved.x / seconds, moved.y / seconds, moved.z / seconds);
		if (focus != null) face(focus);
		else if (moved.getLength() > 0) face(location.add(moved));
	}

	/** How high a jump off flat ground has carried the body after that long aloft (0 once it is down again). */
	private static double height(double seconds) {
		return Math.max(0, JUMP_SPEED * seconds - GRAVITY * seconds * seconds / 2);
	}

	private void face(Location target) {
		Location d = target.sub(location);
		if (d.x == 0 && d.y == 0) return;
		rotation = new Rotation(0, Math.atan2(d.y, d.x) / (2 * Math.PI) * 65536, 0);
	}

	public void setRotation(Rotation rotation) {
		this.rotation = rotation;
	}

	@Override
	public String toString() {
		return name;
	}
}
