/*
 * Steers one fleet toward a sea point near the nearest enemy's cities and reports its state as
 * percepts to a Jason agent, if one is given. The constructor first works out a home point and a
 * main target by repeated sea traces. It then sums the fleet's nukes and hands the agent its
 * starting percepts. The movement, action and state calls from the fleet interface are turned into
 * game commands, unless the fleet is destroyed. update and a DefCon listener keep the agent told
 * of the fleet's location and the DefCon level, and record an arrival tick once DefCon is 1 and
 * the fleet is within 20 of the chosen target. dispose stops the agent and removes the listener.
 */
package cz.cuni.amis.pogamut.defcon.jason.example.aibase.fleetai;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.defcon.agent.module.sensor.GameInfo;
import cz.cuni.amis.pogamut.defcon.ai.AbstractAI;
import cz.cuni.amis.pogamut.defcon.base3d.worldview.object.DefConLocation;
import cz.cuni.amis.pogamut.defcon.communication.messages.commands.SetActionTarget;
import cz.cuni.amis.pogamut.defcon.communication.messages.commands.SetMovementTarget;
import cz.cuni.amis.pogamut.defcon.communication.messages.commands.SetState;
import cz.cuni.amis.pogamut.defcon.communication.messages.commands.WhiteboardDraw;
import cz.cuni.amis.pogamut.defcon.communication.messages.infos.City;
import cz.cuni.amis.pogamut.defcon.communication.messages.infos.DefConChanged;
import cz.cuni.amis.pogamut.defcon.communication.messages.infos.DefConUnitObject;
import cz.cuni.amis.pogamut.defcon.communication.messages.infos.DefConViewableObject;
import cz.cuni.amis.pogamut.defcon.communication.messages.infos.Fleet;
import cz.cuni.amis.pogamut.defcon.communication.worldview.DefConWorldView;
import cz.cuni.amis.pogamut.defcon.communication.worldview.modules.grid.flags.BasicFlag;
import cz.cuni.amis.pogamut.defcon.consts.UnitType;
import cz.cuni.amis.pogamut.defcon.consts.state.IState;
import cz.cuni.amis.pogamut.defcon.jason.example.JasonBotLogicController;
import cz.cuni.amis.pogamut.defcon.jason.example.arch.FleetAgArch;
import cz.cuni.amis.pogamut.defcon.jason.mainai.IJasonAI;
import cz.cuni.amis.pogamut.defcon.jason.unitai.IJasonFleetAI;

import jason.asSyntax.ASSyntax;
import jason.asSyntax.Term;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fleet AI that moves its fleet towards a position near the enemy cities and
 * passes the fleet's state to its Jason agent as percepts.
 */
public class JasonFleetAI extends AbstractAI implements IJasonFleetAI {

	/**
	 * Fleet this AI commands; every movement command goes to each of its member ids.
	 */
	private final Fleet fleet;

	/**
	 * Target handed to the constructor; caculateBestMovementTarget starts from it and falls back
	 * to it.
	 */
	private DefConLocation targetLocation;

	/**
	 * Sea point chosen by caculateBestMovementTarget; both arrival checks measure the 20 distance
	 * against it.
	 */
	private DefConLocation optimizedTargetLocation;

	/**
	 * Sent to the agent as mainMoveTarget; it holds the same point as optimizedTargetLocation once
	 * the constructor ends.
	 */
	private DefConLocation currentTargetLocation;

	/**
	 * Starts as a copy of the fleet's position and is replaced only by a traced sea point that has
	 * a finite sail distance from the fleet.
	 */
	private DefConLocation originalLocation;

	/**
	 * -1 means no arrival is recorded yet; update tests for it, so once set it is not moved by
	 * later calls.
	 */
	private float arrivalTime = -1;

	/**
	 * Sum of the members' nuke supply, taken once in the constructor and not changed elsewhere in
	 * this class, so hasSpareNukes reports that starting count.
	 */
	private int nukes;

	/**
	 * Keeps the defcon field in step with the game and forwards each new level to the agent.
	 */
	private final IWorldEventListener<DefConChanged> defconListener = new IWorldEventListener<DefConChanged>() {

		@Override
		public void notify(DefConChanged event) {
			defcon = event.getNewDefCon();
			if (jasonAI != null) {
				jasonAI.addPercept(ASSyntax.createLiteral("defcon",
						ASSyntax.createNumber(defcon)));
			}

			// Only the change to DefCon 1 has more work: if the fleet is already within 20 of the
			// chosen target, arrival is recorded at once; otherwise update records it later.
			switch (event.getNewDefCon()) {
			case 1:
				// check if we were in range...

				if (optimizedTargetLocation.getDistance(fleet.getLocation()) < 20) {
					arrivalTime = getLogic().getGameInfo().getGameTick();

					if (jasonAI != null) {
						jasonAI.addPercept(ASSyntax.createLiteral(
								"arrivalTime",
								ASSyntax.createNumber(arrivalTime)));
					}

					getLogic().getLog().info("arrivalTime: " + arrivalTime);
				}

				getLogic().getLog().info("canLaunch " + fleet.getId());
				break;
			}
		}

	};

	/**
	 * Null when the fleet runs without an agent; every percept is then skipped.
	 */
	private FleetAgArch jasonAI;

	/**
	 * Last level seen by the listener; as an int it is 0 until the first change event, so update's
	 * DefCon 1 check cannot pass before one arrives.
	 */
	private int defcon;

	/**
	 * Order matters: originalLocation must hold the fleet's position before
	 * optimizeOriginalLocation traces from it, and targetLocation must be set before
	 * caculateBestMovementTarget reads it, whose result then goes out as mainMoveTarget.
	 */
	public JasonFleetAI(FleetAgArch jasonAI, DefConLocation target,
			Fleet fleet, JasonBotLogicController logic) {
		super(logic, fleet.getId());
		this.fleet = fleet;
		logic.getWorldView().addEventListener(DefConChanged.class,
				defconListener);

		logic.getGameInfo().getEnemyCityIds();

		this.originalLocation = new DefConLocation(fleet.getLocation());

		optimizeOriginalLocation();

		setTargetLocation(new DefConLocation(target));

		caculateBestMovementTarget();

		// Supply is read per member id and summed; with no members the count stays 0 and
		// hasSpareNukes returns false.
		for (int unitId : getFleetMembers()) {
			nukes += getGameInfo().getNukeSupply(unitId);
		}

		// The agent architecture is given this AI and the logic before any percept is added to it.
		if (jasonAI != null) {
			this.jasonAI = jasonAI;
			this.jasonAI.prepAgArch(this, logic);
		}
		if (jasonAI != null) {
			jasonAI.addPercept(ASSyntax.createLiteral("mainMoveTarget",
					ASSyntax.createLiteral("location", ASSyntax
							.createNumber(currentTargetLocation.getX()),
							ASSyntax.createNumber(currentTargetLocation.getY()))));
			jasonAI.addPercept(ASSyntax.createLiteral("originalLocation",
					ASSyntax.createLiteral("location", ASSyntax
							.createNumber(originalLocation.getX()),
							ASSyntax.createNumber(originalLocation.getY()))));

			// The agent always starts with DefCon 5; the listener sends the actual level on each
			// change.
			jasonAI.addPercept(ASSyntax.createLiteral("defcon",
					ASSyntax.createNumber(5)));
		}

	}

	/**
	 * Moves the home point toward the own team's cities center. Each pass traces again from the
	 * last traced point, and the first point the fleet can sail to becomes originalLocation. If a
	 * trace returns null first, the fleet's starting position stays.
	 */
	protected void optimizeOriginalLocation() {
		DefConLocation cities_center = getLogic().getGameInfo()
				.getCitiesGravityCenter(getLogic().getGameInfo().getOwnTeamId());

		DefConLocation optimized = new DefConLocation(originalLocation);
		float curr_distance = Float.POSITIVE_INFINITY;
		while (true) {
			optimized = getLogic().getFlagChecker().traceFromTo(optimized,
					cities_center, BasicFlag.SEA, 8);

			if (optimized == null) {
				break;
			}
			curr_distance = getLogic().getGameInfo().getSailDistance(
					fleet.getLocation(), optimized);
			if (!Float.isInfinite(curr_distance)) {
				break;
			}
		}
		if (!Float.isInfinite(curr_distance)) {
			originalLocation = optimized;
		}
		// Draws a line from the own cities center to whichever home point was kept.
		act(new WhiteboardDraw(cities_center, originalLocation));
	}

	/**
	 * Sends the same SetMovementTarget to every member, so the units share one destination; a null
	 * target is only logged.
	 */
	private void moveFleet(DefConLocation target) {
		if (target == null) {
			getLog().info("moveFleet: null");
			return;
		}
		getLog().info(
				"moveFleet: " + fleet.getId() + " " + fleet.getLocation()
						+ " " + target + " "
						+ getLogic().getGameInfo().getSailDistance(fleet.getLocation(), target));

		if (jasonAI != null) {
			jasonAI.addPercept(ASSyntax.createLiteral("moveToTarget",
					ASSyntax.createLiteral("location",
							ASSyntax.createNumber(target.getX()), ASSyntax
									.createNumber(target.getY()))));
		}

		for (int unitId : fleet.getFleetMembers()) {
			logic.act(new SetMovementTarget(unitId, target));
		}
	}

	private void moveFleet(double x, double y) {
		moveFleet(new DefConLocation(x, y));
	}

	/**
	 * Negative ids and ids missing from the world view are only logged. The object's location is
	 * read once, so the fleet heads to where it is at this call and does not follow it afterwards.
	 */
	private void moveFleet(int targetId) {
		if (targetId < 0) {
			getLog().info("moveFleet: invalid unitId");
			return;
		}
		DefConViewableObject unit = (DefConViewableObject) getLogic().getWorldView().get(
				WorldObjectId.get(targetId));
		if (unit == null) {
			getLog().info("moveFleet: invalid target for unitId");
			return;
		}
		moveFleet(unit.getLocation());
	}

	/**
	 * A unit target is sent with a null location; the location overloads send -1 as the unit id
	 * instead.
	 */
	private void doAction(int unitId, int targetUnitId) {
		act(new SetActionTarget(unitId, targetUnitId, null));

	}

	private void doAction(int unitId, DefConLocation targetLocation) {
		act(new SetActionTarget(unitId, -1, targetLocation));
	}

	private void doAction(int unitId, double x, double y) {
		doAction(unitId, new DefConLocation(x, y));
	}

	/**
	 * Each call sends the fleet's position as mylocation; an empty fleet is logged, but the call
	 * still goes on.
	 */
	public void update() {
		if (fleet.getFleetMembers().length == 0) {
			getLog().info("no fleet members?!?! " + unitId);
		}
		if (jasonAI != null) {
			jasonAI.addPercept(ASSyntax
					.createLiteral("mylocation", ASSyntax.createLiteral(
							"location",
							ASSyntax.createNumber(fleet.getLocation().getX()),
							ASSyntax.createNumber(fleet.getLocation().getY()))));
		}

		// Handles DefCon 1 arriving before the fleet reached the target: arrival is stored at the
		// first call within 20 of it.
		if (arrivalTime == -1 && defcon == 1) {
			// check if we were in range...
			if (optimizedTargetLocation.getDistance(fleet.getLocation()) < 20) {
				arrivalTime = getLogic().getGameInfo().getGameTick();

				if (jasonAI != null) {
					jasonAI.addPercept(ASSyntax.createLiteral("arrivalTime",
							ASSyntax.createNumber(arrivalTime)));
				}

				getLogic().getLog().info("arrivalTime: " + arrivalTime);
			}
		}
	}

	/**
	 * Picks a sea point near the cities of the enemy whose city is nearest targetLocation, by
	 * running two trace searches toward that enemy's cities center and keeping the result that
	 * lies closer to it. With no enemy found, the given target is used unchanged.
	 */
	protected void caculateBestMovementTarget() {
		// Returns -1 when targetLocation is null or when the world view holds no city outside the
		// own team.
		int enemyId = getClosestEnemyCityOwner(targetLocation);
		if (enemyId == -1) {
			// no enemy city known: the fleet keeps the target it was given
			currentTargetLocation = optimizedTargetLocation = targetLocation;
			return;
		}
		DefConLocation cities_center = getLogic().getGameInfo()
				.getCitiesGravityCenter(enemyId);

		currentTargetLocation = targetLocation;
		// Two short marks, 0.5 long on each axis, show the cities center and the given target.
		act(new WhiteboardDraw(cities_center, cities_center.add( new DefConLocation(0.5, 0.5))));
		act(new WhiteboardDraw(targetLocation, targetLocation.add( new DefConLocation(0.5, 0.5))));

		DefConLocation best_position_for_target = new DefConLocation(cities_center);
		float curr_distance;
		// This loop ends when the traced point has a finite sail distance from the fleet, or when
		// no sea point is traced.
		while (true) {
			// The start stays fixed at the target, while the end is the last traced point,
			// beginning at the cities center.
			best_position_for_target = getLogic().getFlagChecker().traceFromTo(
					targetLocation, best_position_for_target, BasicFlag.SEA, 8);

			if (best_position_for_target == null) {
				break;
			}
			curr_distance = getLogic().getGameInfo().getSailDistance(fleet.getLocation(),
					best_position_for_target);
			if (!Float.isInfinite(curr_distance)) {
				break;
			}
		}

		// A point that was not found counts as infinitely far, so it loses the comparison below.
		double best_position_for_target_distance = best_position_for_target != null ? best_position_for_target
				.getDistance2D(cities_center) : Double.POSITIVE_INFINITY;

		DefConLocation best_direct_position = new DefConLocation(cities_center);
		while (true) {
			// Same search as above, but traced from the fleet's own position.
			best_direct_position = getLogic().getFlagChecker().traceFromTo(
					fleet.getLocation(), best_direct_position, BasicFlag.SEA, 8);

			if (best_direct_position == null) {
				break;
			}
			curr_distance = getLogic().getGameInfo().getSailDistance(
					fleet.getLocation(), best_direct_position);
			if (!Float.isInfinite(curr_distance)) {
				break;
			}
		}

		double best_direct_position_distance = best_direct_position != null ? best_direct_position
				.getDistance2D(cities_center) : Double.POSITIVE_INFINITY;

		// On a tie the position traced from the target is used; when neither trace found one, the
		// given target stays.
		if (best_direct_position_distance < best_position_for_target_distance) {
			// Example: a direct point 30 from the center against 45 for the target-side point
			// picks the direct one; at 30 and 30 the target-side point wins.
			currentTargetLocation = best_direct_position;
		} else if (best_position_for_target != null) {
			currentTargetLocation = best_position_for_target;
		}

		// From here on both fields hold the same point.
		optimizedTargetLocation = currentTargetLocation;

		// Line from the enemy cities center to the chosen target.
		act(new WhiteboardDraw(cities_center, currentTargetLocation));
	}

	/**
	 * Scans every City in the world view except the own team's and returns the owner of the one
	 * nearest closestTo. Only a strictly smaller distance replaces the best, so on a tie the first
	 * city met keeps it.
	 */
	protected int getClosestEnemyCityOwner(DefConLocation closestTo) {
		if (closestTo == null) {
			return -1;
		}
		double closest_distance = Double.POSITIVE_INFINITY;
		DefConLocation closest = new DefConLocation();
		int enemyId = -1;
		for (City city : getLogic().getWorldView().getAll(City.class).values()) {
			if (city.getTeamId() == getLogic().getGameInfo().getOwnTeamId()) {
				continue;
			}
			double distance = closestTo.getDistance(city.getLocation());
			if (distance < closest_distance) {
				closest_distance = distance;
				closest = new DefConLocation(city.getLocation());
				enemyId = city.getTeamId();
			}
		}
		return enemyId;
	}

	@Override
	public boolean inNukeRange(int unitId, int targetId) {
		// Both ids are looked up in the world view and cast; the target may be any viewable
		// object, not only a city.
		DefConUnitObject<?> unit = (DefConUnitObject<?>) getLogic().getWorldView().get(
				WorldObjectId.get(unitId));
		DefConLocation unitLocation = unit.getLocation();
		DefConLocation cityLocation = ((DefConViewableObject) getLogic().getWorldView().get(
				WorldObjectId.get(targetId))).getLocation();
		return inNukeRange(unitLocation, cityLocation, unit.getType());

	}

	public boolean inNukeRange(DefConLocation unit, DefConLocation target,
			UnitType type) {

		// Comparisons are strict, so a target exactly at range is out of range. CARRIER shares the
		// bomber range, SILO is always in range, and any other type returns false.
		double dist = target.getDistance(unit);

		switch (type) {
		case SUB:
			return dist < getLogic().getGameInfo().getSubNukeRange();

		case CARRIER:
		case BOMBER:
			return dist < getLogic().getGameInfo().getBomberRange();
		case SILO:
			return true;
		}

		return false;
	}

	@Override
	public boolean hasSpareNukes() {
		return nukes > 0;
	}

	/**
	 * @return The fleet controlled by this AI.
	 */
	public final Fleet getFleet() {
		return fleet;
	}

	public final JasonBotLogicController getLogic() {
		return (JasonBotLogicController) logic;
	}

	public void setTargetLocation(DefConLocation target) {
		this.targetLocation = target;
	}

	/**
	 * A null type leads to a null array, which turns the unit filter off.
	 */
	public Fleet getClosestEnemyFleet() {
		return getClosestEnemyFleetWithUnit(null);
	}

	public Fleet getClosestEnemyFleetWithUnit(UnitType type) {
		return getClosestEnemyFleetWithUnits(type == null ? null : new UnitType[] { type });
	}

	/**
	 * Returns the visible enemy fleet with the shortest sail distance, or null. With a non-empty
	 * types array, a fleet counts only if a visible member has one of those types. An infinite
	 * sail distance never beats the starting infinity, so a fleet that cannot be sailed to is
	 * never returned.
	 */
	public Fleet getClosestEnemyFleetWithUnits(UnitType[] types) {
		double closest_dist = Double.POSITIVE_INFINITY;
		Fleet closest_fleet = null;
		for (int enemyId : getLogic().getGameInfo().getEnemyTeamIds()) {
			for (Fleet enemy_fleet : getLogic().getFleetsManager()
					.getEnemyFleets(enemyId)) {
				if (enemy_fleet.getTeamId() == getLogic().getGameInfo()
						.getOwnTeamId()) {
					continue;
				}

				if (!enemy_fleet.isVisible()) {
					continue;
				}
				if (types != null && types.length > 0) {
					boolean found = false;
					for (int unitId : enemy_fleet.getFleetMembers()) {
						DefConUnitObject<?> unit = (DefConUnitObject<?>) getLogic().getWorldView()
								.get(WorldObjectId.get(unitId));
						if (unit != null && unit.isVisible()
								&& unit.getType() != null) {
							if (arrayContains(types, unit.getType())) {
								found = true;
								break;
							}
						}
					}
					if (!found) {
						continue;
					}
				}

				double dist = getLogic().getGameInfo().getSailDistance(fleet.getLocation(),
						enemy_fleet.getLocation());

				if (dist < closest_dist) {
					closest_fleet = enemy_fleet;
					closest_dist = dist;
				}
			}
		}
		return closest_fleet;
	}

	@Override
	public void dispose() {
		super.dispose();

		if (jasonAI != null) {
			log(Level.INFO, "stopping Ag " + jasonAI.getAgName());
			jasonAI.getArchInfraTier().stopAg();
		}
		getLogic().getWorldView().removeListener(defconListener);
	}

	private <T> boolean arrayContains(T[] array, T element) {
		return arrayIndex(array, element) != -1;
	}

	/**
	 * A null element is never found, and null entries are skipped, so equals runs only on non-null
	 * items.
	 */
	private <T> int arrayIndex(T[] array, T element) {
		if (element == null) {
			return -1;
		}
		for (int i = 0; i < array.length; i++) {
			if (array[i] != null && array[i].equals(element)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int[] getFleetMembers() {
		return fleet.getFleetMembers();

	}

	/**
	 * This method and the other command methods below drop the request without a message once the
	 * fleet is destroyed.
	 */
	@Override
	public void setMovementTarget(double x, double y) {
		if (fleet.getDestroyed()) {
			return;
		}
		moveFleet(x, y);
	}

	@Override
	public void log(Level level, String message) {
		getLog().log(level, message);
	}

	@Override
	public void setMovementTarget(int unitId) {
		if (fleet.getDestroyed()) {
			return;
		}
		moveFleet(unitId);
	}

	@Override
	public void setActionTarget(int unitId, int targetUnitId) {
		if (fleet.getDestroyed()) {
			return;
		}
		doAction(unitId, targetUnitId);

	}

	@Override
	public void setActionTarget(int unitId, double x, double y) {
		if (fleet.getDestroyed()) {
			return;
		}
		doAction(unitId, x, y);
		
	}

	/**
	 * A unit that is not in the fleet is only logged; the SetState command is still sent unless
	 * the fleet is destroyed.
	 */
	@Override
	public void setState(int unitId, IState state) {
		if (!arrayContains(fleet.getFleetMembers(), unitId)) {
			getLog().info(
					"Invalid unitId for fleet in setState: " + unitId + " "
							+ fleet);

		}
		if (fleet.getDestroyed()) {
			return;
		}
		act(new SetState(unitId, state.getStateId()));

	}

	private boolean arrayContains(int[] array, int element) {
		return arrayIndex(array, element) != -1;
	}

	/**
	 * Plain == on ints; the first match wins, and -1 means the value is absent.
	 */
	private int arrayIndex(int[] array, int element) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == element) {
				return i;
			}
		}
		return -1;
	}

	public Logger getLog() {
		return getLogic().getLog();
	}

	@Override
	public DefConWorldView getWorldView() {
		return getLogic().getWorldView();
	}

	@Override
	public GameInfo getGameInfo() {
		return getLogic().getGameInfo();
	}

	@Override
	public IJasonAI getMainAI() {
		// The cast requires the logic object to implement IJasonAI as well.
		return (IJasonAI) logic;
	}

	public DefConLocation getLocation() {
		return getFleet().getLocation();
	}
}
