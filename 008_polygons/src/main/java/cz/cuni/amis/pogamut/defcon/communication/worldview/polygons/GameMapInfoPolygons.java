package cz.cuni.amis.pogamut.defcon.communication.worldview.polygons;

import cz.cuni.amis.pogamut.base.agent.module.SensorModule;
import cz.cuni.amis.pogamut.base.component.controller.ComponentDependencies;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.defcon.agent.DefConAgent;
import cz.cuni.amis.pogamut.defcon.communication.worldview.DefConWorldView;
import cz.cuni.amis.pogamut.defcon.communication.worldview.modules.grid.basic.SymmetricGridCell;
import cz.cuni.amis.pogamut.defcon.communication.worldview.modules.grid.flags.BasicGridFlag;
import cz.cuni.amis.utils.iterators.CircularListIterator;

import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Logger;

public class GameMapInfoPolygons extends SensorModule<DefConAgent> 
{
	
	/**
	 * The grid granularity used when walking the map
	 */
	protected final float STEP_SIZE = 1f;
	
	/**
	 * Smaller value - more vortices and less distortion
	 */
	protected final float SIMPLIFICATION_FACTOR = 0.1f;
	
	protected LinkedList<LinkedList<Location>> placeableLand;
	protected LinkedList<LinkedList<Location>> placeableWater;
	protected TreeMap<Integer, LinkedList<LinkedList<Location>>> enemyTerritory;
	/**
	 * Holds the same inner lists as enemyTerritory, wrapped read-only and keyed by team id. Our
	 * own team has no entry.
	 */
	protected SortedMap<Integer, List<LinkedList<Location>>> unmodifiableEnemyTerritory;

	protected LinkedList<LinkedList<Location>> ownTerritory;

	protected LinkedList<LinkedList<Location>> land;
	protected LinkedList<LinkedList<Location>> sea;

	
	public GameMapInfoPolygons(DefConAgent<?> agent, DefConWorldView worldView)
	{
		this(agent, worldView, null);
	}
	
	public GameMapInfoPolygons(DefConAgent<?> agent,
			DefConWorldView worldView, Logger logger)
	{
		this(agent, worldView, logger, null);
	}
	
	public GameMapInfoPolygons(DefConAgent<?> agent,
			DefConWorldView worldView, Logger logger,
			ComponentDependencies deps) 
	{
		super(agent, logger, deps);
		if (worldView == null)
		{
			throw new IllegalArgumentException("Grid cannot be null.");
		}
		// Set before processMap, since the whole map is traced inside the constructor through
		// SymmetricGridCell.hasFlag. All polygon lists are therefore filled before any getter can
		// run.
		SymmetricGridCell.setGameInfo(worldView.getGameInfo());
		
		processMap();
	}
	
	public DefConWorldView getWorldView()
	{
		return (DefConWorldView) worldView;
	}
	
	private final int convertCoordsToVisitedIndex(Coords coords)
	{
		// Row-major index over y from 0 to getYSize(), both included. With getYSize() = 100, cell
		// (2, 3) maps to 2*101 + 3 = 205.
		return coords.getX()*(coords.getYSize() + 1) + coords.getY();
	}
	
	protected void processMap()
	{
		BitSet visited = new BitSet();
		
		for(BasicGridFlag flag : BasicGridFlag.values())
		{//Process all flag types
			// Each flag is traced independently, so visited marks from the previous flag must not
			// carry over.
			visited.clear();
			LinkedList<LinkedList<Location>> result = new LinkedList<LinkedList<Location>>();
			Coords cursor = new Coords(0,0);
			for(int x = 0; x < cursor.getXSize(); ++x)
			{
				String s = "";
				// The final setY likewise moves y to getYSize(), which the inclusive bound in
				// filterRestrictedCoords allows.
				for(cursor.setY(0); cursor.getY() < cursor.getYSize(); cursor.setY(cursor.getY() + 1))
				{
					int idx = convertCoordsToVisitedIndex(cursor);
					if(!visited.get(idx))
					{
						if(isBorder(cursor, flag))
						{
							LinkedList<Location> border = getFloodFillBorder(cursor, flag, visited);
							if(border != null && border.size() > 0)
							{
								result.add(smoothPoly(border));
							}							
						}
					}
					// Every scanned cell is marked, not just traced ones, so a later trace cannot
					// restart from a cell the scan already passed.
					visited.set(idx);
				}
				// After the last column this sets x to getXSize(). That only works because
				// filterRestrictedCoords accepts x equal to the size, and a stricter bound would
				// throw here.
				cursor.setX(cursor.getX() + 1);
			}
			
			switch(flag)
			{
			case PLACEABLE_LAND:
				placeableLand = result;
				break;
			case PLACEABLE_WATER:
				placeableWater = result;
				break;
			case LAND:
				land = result;
				break;
			case SEA:
				sea = result;
				break;
			case OWN_TERRITORY:
				ownTerritory = result;
				break;
			case ENEMY_TERRITORY:
				enemyTerritory = new TreeMap<Integer, LinkedList<LinkedList<Location>>>();
				unmodifiableEnemyTerritory = new TreeMap<Integer, List<LinkedList<Location>>>();
				for(int teamId : getWorldView().getGameInfo().getTeamIds())
				{
					if(teamId != getWorldView().getGameInfo().getOwnTeamId())
					{//Take everything but our territory as enemy
						LinkedList<LinkedList<Location>> newTerritory = new LinkedList<LinkedList<Location>>();
						// A polygon is removed from result once a team claims it, so each polygon
						// belongs to at most one team: the first one in getTeamIds() order that
						// matches.
						Iterator<LinkedList<Location>> it = result.iterator();
						while(it.hasNext())
						{
							LinkedList<Location> poly = it.next();
							// Only the first vertex of the polygon is tested. Passing either the
							// true or the false variant of the check is enough to assign the
							// polygon. Polygons in result are never empty, so element() has a
							// vertex to return.
							if(getWorldView().getGameInfo().isValidTerritory(teamId, poly.element(), true))
							{
								newTerritory.add(poly);
								it.remove();								
							}
							else if(getWorldView().getGameInfo().isValidTerritory(teamId, poly.element(), false))
							{
								newTerritory.add(poly);
								it.remove();
							}
						}						
						enemyTerritory.put(teamId, newTerritory);
						unmodifiableEnemyTerritory.put(teamId, Collections.unmodifiableList(newTerritory));
					}
				}
				break;
			}
		}
		System.gc();
	}
	
	private LinkedList<Location> smoothPoly(LinkedList<Location> border)
	{
		// Polygons of three or fewer vertices are returned unchanged.
		if(border.size() <= 3)
		{
			return border;
		}		
		// Edits border in place and returns the same list. The first vertex is never removed,
		// because only the vertex before cur (at index 1 or later) is ever deleted.
		ListIterator<Location> lIt = border.listIterator(1);
		Location cur = lIt.next();
		Location prev = null;
		Location first = border.peekFirst();
		
		boolean mayRemove = false;
		
		Location direction = null;
		
		while(lIt.hasNext())
		{
			prev = cur;
			cur = lIt.next();
			if(cur.equals(first))
			{
				continue;
			}
			// The vertex between the anchor first and cur is dropped while cur stays within one
			// step of the anchor. After the first drop, cur must also keep roughly the same
			// direction from the anchor, within SIMPLIFICATION_FACTOR. Otherwise the anchor moves
			// to the previous vertex.
			if(areNeighbours(cur, first))
			{
				if(mayRemove)
				{
					// direction is assigned whenever mayRemove becomes true, so it is set in this
					// branch.
					if(direction.equals(first.sub(cur).getNormalized(), SIMPLIFICATION_FACTOR))
					{
						// Two previous() calls return cur and then prev, so remove() deletes prev.
						// The next() call then returns cur again.
						lIt.previous();
						lIt.previous();
						lIt.remove();
						if(!mayRemove)
						{
							direction = first.sub(cur).getNormalized();
						}
						cur = lIt.next();
						mayRemove = true;
					}
					else
					{
						first = prev;
						mayRemove = false;
					}					
				}
				else
				{
					lIt.previous();
					lIt.previous();
					lIt.remove();
					if(!mayRemove)
					{
						direction = first.sub(cur).getNormalized();
					}
					cur = lIt.next();
					mayRemove = true;
				}
			}
			else
			{
				first = prev;
				mayRemove = false;
			}
		}
		
		return border;
	}
	
	private boolean areNeighbours(Location first, Location second)
	{
		// Cells within STEP_SIZE on both axes count as neighbours, so diagonal cells qualify.
		if(Math.abs(first.getX() - second.getX()) <= STEP_SIZE || Math.abs(first.getX() - second.getX()) - getWorldView().getMinX() <= STEP_SIZE)
		{
			if(Math.abs(first.getY() - second.getY()) <= STEP_SIZE)
			{
				return true;
			}
		}
		else
		{
			return false;
		}
		return false;
	}
	
	private boolean isPossibleBorderStartPoint(Coords cursor, BasicGridFlag flag)
	{
		// A start point is a flagged cell whose LEFT and LOWER neighbours are off-map or
		// unflagged.
		if(cursor == null)
		{
			return false;//Outside of map, the algorithm will take care of that later
		}
		//We have to be inside
		if(!SymmetricGridCell.hasFlag(cursor.getLocation(), flag))
		{
			return false;
		}
		//Check LEFT
		Location nextLoc = Direction.LEFT.getLocationInThisDirection(cursor);
		if(nextLoc != null && SymmetricGridCell.hasFlag(nextLoc, flag))
		{
			return false;
		}
		//Check LOWER
		nextLoc = Direction.LOWER.getLocationInThisDirection(cursor);
		if(nextLoc != null && SymmetricGridCell.hasFlag(nextLoc, flag))
		{
			return false;
		}
		//It is good!
		return true;
	}
	
	private boolean isBorder(Coords cursor, BasicGridFlag flag)
	{
		if(cursor == null)
		{
			return false;//Outside of map, the algorithm will take care of that later
		}
		//We have to be inside
		if(!SymmetricGridCell.hasFlag(cursor.getLocation(), flag))
		{
			return false;
		}
		//Check RIGHT
		Location nextLoc = Direction.RIGHT.getLocationInThisDirection(cursor);
		// A cell is a border if it has the flag and at least one of its eight neighbours is
		// off-map or lacks the flag.
		if(nextLoc != null && SymmetricGridCell.hasFlag(nextLoc, flag))
		{
			//Check LEFT
			nextLoc = Direction.LEFT.getLocationInThisDirection(cursor);
			if(nextLoc != null && SymmetricGridCell.hasFlag(nextLoc, flag))
			{
				//Check UPPER
				nextLoc = Direction.UPPER.getLocationInThisDirection(cursor);
				if(nextLoc != null && SymmetricGridCell.hasFlag(nextLoc, flag))
				{
					//Check LOWER
					nextLoc = Direction.LOWER.getLocationInThisDirection(cursor);
					if(nextLoc != null && SymmetricGridCell.hasFlag(nextLoc, flag))
					{
						nextLoc = Direction.UPPER_RIGHT.getLocationInThisDirection(cursor);
						if(nextLoc != null && SymmetricGridCell.hasFlag(nextLoc, flag))
						{
							//Check UPPER_LEFT
							nextLoc = Direction.UPPER_LEFT.getLocationInThisDirection(cursor);
							if(nextLoc != null && SymmetricGridCell.hasFlag(nextLoc, flag))
							{
								//Check LOWER_RIGHT
								nextLoc = Direction.LOWER_RIGHT.getLocationInThisDirection(cursor);
								if(nextLoc != null && SymmetricGridCell.hasFlag(nextLoc, flag))
								{
									//Check LOWER_LEFT
									nextLoc = Direction.LOWER_LEFT.getLocationInThisDirection(cursor);
									if(nextLoc != null && SymmetricGridCell.hasFlag(nextLoc, flag))
									{										
										return false;
									}
									else
									{
										return true;
									}
								}
								else
								{
									return true;
								}
							}
							else
							{
								return true;
							}
						}
						else
						{
							return true;
						}
					}
					else
					{
						return true;
					}
				}
				else
				{
					return true;
				}
			}
			else
			{
				return true;
			}
		}
		else
		{
			return true;
		}
	}
	
	private boolean isStandAloneCell(Coords cursor, BasicGridFlag flag)
	{
		if(cursor == null)
		{
			return false;//Outside of map, the algorithm will take care of that later
		}
		//Check borderStart flag
		if(!isPossibleBorderStartPoint(cursor, flag))
		{
			return false;
		}
		Location initial = cursor.getLocation();
		//Check RIGHT
		Location nextLoc = Direction.RIGHT.getLocationInThisDirection(cursor);
		if(nextLoc != null && SymmetricGridCell.hasFlag(nextLoc, flag))
		{
			return false;
		}
		//Check UPPER
		nextLoc = Direction.UPPER.getLocationInThisDirection(cursor);
		if(nextLoc != null && SymmetricGridCell.hasFlag(nextLoc, flag))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Traces the outline of the region containing cursor and marks every cell it steps on as
	 * visited. Returns null when cursor is not a border or was already traced.
	 */
	private LinkedList<Location> getFloodFillBorder(Coords cursor, BasicGridFlag flag, BitSet visited)
	{		
		int idx = convertCoordsToVisitedIndex(cursor);
		if(isBorder(cursor, flag))
		{//we are inside, not visited and are border
			if(!visited.get(idx))
			{//new region
				//cursor is initial, so we know when we finished the loop
				LinkedList<Location> border = new LinkedList<Location>();
				//currentPos is the walking position, starting at the initial position
				Coords currentPos = new Coords(cursor);
				//secondPos is location in "unknown" direction set to current position
				Coords secondPos = new Coords(cursor);
				//direction is the current walking direction
				Direction direction = Direction.RIGHT;
				//lastDirection is the direction we took previously
				Direction lastDirection = Direction.LEFT;//Set for certainty
				//Set position as visited
				visited.set(idx);
				//Check if we are a solitary cell
				if(isStandAloneCell(currentPos, flag))
				{
					// A cell with no flagged orthogonal neighbour becomes a one-vertex polygon.
					// Returning here matters because none of its orthogonal neighbours can pass
					// isBorder, so turnAsLeftAsPossible would rotate forever.
					border.add(currentPos.getLocation());
					return border;
				}
				do
				{//we found a border cell, go!				
					// Left-hand wall following: turn 90 degrees left, then rotate right until the
					// next cell is a border cell. The direction therefore stays orthogonal, which
					// the 4-way turns need.
					direction = turnAsLeftAsPossible(direction, secondPos, flag);
					//There is a direction to walk
					secondPos = direction.getPointInThisDirection(currentPos);
					//Set new position as visited
					visited.set(convertCoordsToVisitedIndex(secondPos));
					// A vertex is recorded only where the walking direction changes, so a straight
					// run collapses to its corners. Walking RIGHT over four cells and then turning
					// UPPER records only the start cell and the turning cell.
					if(direction != lastDirection)
					{//This vertex is not redundant
						border.add(currentPos.getLocation());
					}
					currentPos.setCoords(secondPos);
					lastDirection = direction;
					// Back at the start cell, the walk looks one step further. If that cell is
					// already visited, the loop is closed. If it is not, the border passes through
					// the start cell a second time and the walk carries on from there.
					if(!secondPos.equals(cursor))
					{
						continue;
					}
					direction = turnAsLeftAsPossible(direction, secondPos, flag);
					//There is a direction to walk
					secondPos = direction.getPointInThisDirection(currentPos);
					idx = convertCoordsToVisitedIndex(secondPos);
					if(visited.get(idx))
					{
						//We stand in the position we stood in the previous step
						//That also means we just returned to position where we came from.
						break;
					}
					else
					{
						//Set new position as visited
						visited.set(idx);
						if(direction != lastDirection)
						{//This vertex is not redundant
							border.add(currentPos.getLocation());
						}
						currentPos.setCoords(secondPos);
						lastDirection = direction;
					}
				}
				while(!secondPos.equals(cursor));
				return border;
			}
			else
			{//border already processed
				return null;
			}
		}
		else
		{//not a border
			return null;
		}
	}
	
	/**
	 * Turns to direction as left as possible on border.
	 * However, it may not return a diagonal direction - we will think the cell from which we are turning is not part of border
	 */
	private Direction turnAsLeftAsPossible(Direction direction, Coords cursor, BasicGridFlag flag)
	{
		// turnLeft4Way and turnRight4Way return null for diagonals, so the incoming direction must
		// be orthogonal. An off-map neighbour yields a null cursor, which isBorder rejects, so the
		// loop keeps turning.
		direction = direction.turnLeft4Way();
		while(!isBorder(direction.getPointInThisDirection(cursor), flag))
		{
			direction = direction.turnRight4Way();
		}
		return direction;
	}
	
	/**
	 * Can be used to get valid coords from arbitrary x,y integer
	 * @param x
	 * @param y
	 * @return the coords, or null when out of bounds
	 */
	private Coords getFilteredCoords(int x, int y)
	{
		// Turns the out-of-bounds exception into null, and callers treat null as off-map.
		Coords result = null;
		try
		{
			result = new Coords(x, y);
		}
		catch(IllegalArgumentException ex)
		{
			result = null;
		}
		return result;
	}
	
	/**
	 * Simplifies polygon using LW algorithm.
	 * @param polygon
	 */
	private LinkedList<Location> simplifyPoly(LinkedList<Location> polygon)
	{
		double A = approximatePolyArea(polygon);
		if(polygon.size() <= 2)
		{
			return polygon;
		}
		while(((polygon.size()*polygon.size())/A) > SIMPLIFICATION_FACTOR )
		{
			//Remove the lightest edge and subtract its weight from the area
			Edge e = getLightestEdge(polygon);
			A -= e.weighEdge();
			e.removeIntermediateVertices();
		}
		return null;
	}
	
	/**
	 * Calculates approximate area of polygon.
	 * @param polygon
	 */
	private static double approximatePolyArea(LinkedList<Location> polygon)
	{		
		if(polygon.size() <= 1)
		{
			return 0.00;
		}
		double A = 0.0;
		Location sameLoc = null;
		Iterator<Location> it = polygon.iterator();
		sameLoc = it.next();
		while(it.hasNext())
		{
			Location cur = new Location(it.next());
			cur.add(new Location(180, 90));//Shift x,y by (180, 90)
			A += sameLoc.getX() * cur.getY() - sameLoc.getY() * cur.getX();
		}
		A += sameLoc.getX() * polygon.getFirst().getY() - sameLoc.getY() * polygon.getFirst().getX();
		return 0.5 * A;
	}
	
	/**
	 * Find lightest triangle on polygon.
	 * @param list
	 */
	private Edge getLightestEdge(LinkedList<Location> list)
	{
		if(list.size()<= 2)
		{
			return null;
		}

		CircularListIterator<Location> innerIt = new CircularListIterator<Location>(list);
		innerIt.next();
		//Automatically lightest on first check 
		Edge result = new Edge(new CircularListIterator<Location>(list), innerIt, list);
		double worth = Double.POSITIVE_INFINITY;
		
		//Now, the calculation starts
		Location iterLocation;
		
		CircularListIterator<Location> outerIt = new CircularListIterator<Location>(list);
		while(!outerIt.hasPassedBeginning())
		{
			iterLocation = outerIt.next();
			innerIt = new CircularListIterator<Location>(outerIt);
			while(!innerIt.hasPassedEnd())
			{
				if(innerIt.next() == iterLocation)
				{
					continue;
				}
				double currentWorth = Edge.weighEdge(outerIt.previousIter(), innerIt.previousIter(), list);
				if(worth > currentWorth)
				{
					worth = currentWorth;
					result = new Edge(outerIt, innerIt, list);
				}
				outerIt.next();
				innerIt.next();
			}
		}		
		
		return result;
	}
	
	/**
	 * Modulus that is always non-negative for a positive base.
	 * @param a         A
	 * @param n			Base
	 */
	private static final float mathModulus(float a, float n) 
	{
	    return ((a % n) + n) % n;
	}

	/**
	 * Returns not modifiable polygon list for space where we can place our probes. If area is considered (e.g. by last upgrade) we cant place, we are not able to find that out.
	 */
	public List<LinkedList<Location>> getPlaceableLand() 
	{
		// Only the outer list is read-only. The polygon lists inside it are the ones this module
		// holds.
		return Collections.unmodifiableList(placeableLand);
	}

	/**
	 * Returns not modifiable polygon list for space under water where we can place our probes.
	 */
	public List<LinkedList<Location>> getPlaceableWater() 
	{
		return Collections.unmodifiableList(placeableWater);
	}
	
	/**
	 * Sorted map of enemy territories for each active team
	 */
	public SortedMap<Integer, List<LinkedList<Location>>> getEnemyTerritories() 
	{
		return Collections.unmodifiableSortedMap(unmodifiableEnemyTerritory);
	}

	/**
	 * Polygon list for territory claimed by team with id teamId
	 * @param teamId
	 */
	public List<LinkedList<Location>> getEnemyTerritory(int teamId) 
	{
		// Our own team id or an unknown id is not in the map, so get returns null and
		// unmodifiableList throws NullPointerException.
		return Collections.unmodifiableList(enemyTerritory.get(teamId));
	}
	
	/**
	 * Polygon list for our territory
	 */
	public List<LinkedList<Location>> getOwnTerritory() 
	{
		return Collections.unmodifiableList(ownTerritory);
	}

	/**
	 * Polygon list for land
	 */
	public List<LinkedList<Location>> getLand() 
	{
		return Collections.unmodifiableList(land);
	}

	/**
	 * Polygon list for sea
	 */
	public List<LinkedList<Location>> getSea() 
	{
		return Collections.unmodifiableList(sea);
	}
	
	/**
	 * Bounded grid coords with inner getLocation() method 
	 *
	 */
	private class Coords
	{
		private int x;
		private int y;
		
		public Coords(int x, int y)
		{
			this.x = x;
			this.y = y;
			filterRestrictedCoords();
		}
		
		public Coords(Coords cursor) 
		{
			this.x = cursor.x;
			this.y = cursor.y;
			filterRestrictedCoords();
		}

		public int getX()
		{
			return x;
		}
		
		public int getY()
		{
			return y;
		}
		
		/**
		 * @param x the x to set
		 */
		public int setX(int x) 
		{
			this.x = x;
			filterRestrictedCoords();
			return this.x;
		}

		/**
		 * @param y the y to set
		 */
		public int setY(int y) 
		{
			this.y = y;
			filterRestrictedCoords();
			return this.y;
		}

		public Location getLocation()
		{
			// Grid to map coordinates. With STEP_SIZE 1 and getMinX() = m, x = 5 gives m + 5.
			return new Location(STEP_SIZE * x + getWorldView().getMinX(), STEP_SIZE * y + getWorldView().getMinY());
		}
		
		public final int getXSize()
		{
			// For example, a map 360 wide with STEP_SIZE 1 gives 360 columns.
			return (int) Math.floor(getWorldView().getXSize()/STEP_SIZE);
		}
		
		public final int getYSize()
		{
			return (int) Math.floor(getWorldView().getYSize()/STEP_SIZE);
		}
		
		/**
		 * Both bounds are inclusive: valid values are 0 to getXSize() and 0 to getYSize().
		 * Violations throw IllegalArgumentException.
		 */
		private final void filterRestrictedCoords()
		{
			if(y < 0 || y > getYSize())
			{
				throw new IllegalArgumentException("Coords cant have y out of bounds");
			}
			if(x < 0 || x > getXSize())
			{
				throw new IllegalArgumentException("Coords cant have x out of bounds");
			}
		}
		
		private final void filterCoords()
		{
			if(y < 0 || y > getYSize())
			{
				throw new IllegalArgumentException("Coords cant have y out of bounds");
			}
			x %= this.getXSize();
		}
		
		public final GameMapInfoPolygons getOwner()
		{
			return GameMapInfoPolygons.this;
		}

		@Override
		public boolean equals(Object obj) 
		{
			return ((Coords) obj).x == this.x && ((Coords) obj).y == this.y;
		}

		public void setCoords(Coords newPos) 
		{
			this.x = newPos.x;
			this.y = newPos.y;
			filterRestrictedCoords();
		}

		@Override
		public String toString()
		{
			return "Coords: [ " + x + " ; " + y + " ] ";
		}
		
		
	}
	
	private enum Direction
	{
		RIGHT(1,0),
		UPPER_RIGHT(1,-1),
		UPPER(0,-1),
		UPPER_LEFT(-1,-1),
		LEFT(-1,0),
		LOWER_LEFT(-1,+1),
		LOWER(0,+1),
		LOWER_RIGHT(+1,+1);
		
		public final int x;
		public final int y;
		
		private Direction(int x, int y)
		{
			this.x = x;
			this.y = y;
		}
		
		public Direction reverse()
		{
			switch (this) 
			{
			case RIGHT:
				return LEFT;
			case UPPER_RIGHT:
				return LOWER_LEFT;
			case UPPER:
				return LOWER;
			case UPPER_LEFT:
				return LOWER_RIGHT;
			case LEFT:
				return RIGHT;
			case LOWER_LEFT:
				return UPPER_RIGHT;
			case LOWER:
				return UPPER;
			case LOWER_RIGHT:
				return UPPER_LEFT;
			default:
				return null;
			}
		}
		
		/**
		 * Turning left walks RIGHT, UPPER_RIGHT, UPPER and so on round the compass, 45 degrees per
		 * call.
		 */
		public Direction turnLeft()
		{
			switch (this) 
			{
			case RIGHT:
				return UPPER_RIGHT;
			case UPPER_RIGHT:
				return UPPER;
			case UPPER:
				return UPPER_LEFT;
			case UPPER_LEFT:
				return LEFT;
			case LEFT:
				return LOWER_LEFT;
			case LOWER_LEFT:
				return LOWER;
			case LOWER:
				return LOWER_RIGHT;
			case LOWER_RIGHT:
				return RIGHT;
			default:
				return null;
			}
		}
		
		public Direction turnRight()
		{
			switch (this) 
			{
			case RIGHT:
				return LOWER_RIGHT;
			case UPPER_RIGHT:
				return RIGHT;
			case UPPER:
				return UPPER_RIGHT;
			case UPPER_LEFT:
				return UPPER;
			case LEFT:
				return UPPER_LEFT;
			case LOWER_LEFT:
				return LEFT;
			case LOWER:
				return LOWER_LEFT;
			case LOWER_RIGHT:
				return LOWER;
			default:
				return null;
			}
		}
		
		/**
		 * Steps of 90 degrees made from two 45-degree turns. Diagonal directions give null.
		 */
		public Direction turnRight4Way()
		{
			switch (this) 
			{
			case RIGHT:
				return turnRight().turnRight();
			case UPPER:
				return turnRight().turnRight();
			case LEFT:
				return turnRight().turnRight();
			case LOWER:
				return turnRight().turnRight();
			default:
				return null;
			}
		}
		
		public Direction turnLeft4Way()
		{
			
			switch (this) 
			{
			case RIGHT:
				return turnLeft().turnLeft();
			case UPPER:
				return turnLeft().turnLeft();
			case LEFT:
				return turnLeft().turnLeft();
			case LOWER:
				return turnLeft().turnLeft();
			default:
				return null;
			}
		}
		
		/**
		 * getFilteredCoords returns null off-map, so calling getLocation() on it throws
		 * NullPointerException. That exception is caught, and both failure cases come back as
		 * null.
		 */
		public Location getLocationInThisDirection(Coords cursor)
		{
			try
			{
				switch (this) 
				{
				case RIGHT:
					return cursor.getOwner().getFilteredCoords(cursor.getX() + 1,  cursor.getY()).getLocation();
				case UPPER_RIGHT:
					return cursor.getOwner().getFilteredCoords(cursor.getX() + 1,  cursor.getY() + 1).getLocation();
				case UPPER:
					return cursor.getOwner().getFilteredCoords(cursor.getX(),  cursor.getY() + 1).getLocation();
				case UPPER_LEFT:
					return cursor.getOwner().getFilteredCoords(cursor.getX() - 1,  cursor.getY() + 1).getLocation();
				case LEFT:
					return cursor.getOwner().getFilteredCoords(cursor.getX() - 1,  cursor.getY()).getLocation();
				case LOWER_LEFT:
					return cursor.getOwner().getFilteredCoords(cursor.getX() - 1,  cursor.getY() - 1).getLocation();
				case LOWER:
					return cursor.getOwner().getFilteredCoords(cursor.getX(),  cursor.getY() - 1).getLocation();
				case LOWER_RIGHT:
					return cursor.getOwner().getFilteredCoords(cursor.getX() + 1,  cursor.getY() - 1).getLocation();
				default:
					return null;
				}
			}
			catch(IllegalArgumentException ex)
			{
				return null;
			}
			catch(NullPointerException ex)
			{
				return null;
			}
		}
		
		/**
		 * Returns null for an off-map neighbour instead of throwing.
		 */
		public Coords getPointInThisDirection(Coords cursor)
		{
			switch (this) 
			{
			case RIGHT:
				return cursor.getOwner().getFilteredCoords(cursor.getX() + 1,  cursor.getY());
			case UPPER_RIGHT:
				return cursor.getOwner().getFilteredCoords(cursor.getX() + 1,  cursor.getY() + 1);
			case UPPER:
				return cursor.getOwner().getFilteredCoords(cursor.getX(),  cursor.getY() + 1);
			case UPPER_LEFT:
				return cursor.getOwner().getFilteredCoords(cursor.getX() - 1,  cursor.getY() + 1);
			case LEFT:
				return cursor.getOwner().getFilteredCoords(cursor.getX() - 1,  cursor.getY());
			case LOWER_LEFT:
				return cursor.getOwner().getFilteredCoords(cursor.getX() - 1,  cursor.getY() - 1);
			case LOWER:
				return cursor.getOwner().getFilteredCoords(cursor.getX(),  cursor.getY() - 1);
			case LOWER_RIGHT:
				return cursor.getOwner().getFilteredCoords(cursor.getX() + 1,  cursor.getY() - 1);
			default:
				return null;
			}
		}
	}
	
	private static class Edge
	{
		//Remember, always take position just behind or on
		public CircularListIterator<Location> first;
		
		public CircularListIterator<Location> second;
		
		public LinkedList<Location> poly = null;

		public Edge(CircularListIterator<Location> first, CircularListIterator<Location> second, LinkedList<Location> poly)
		{
			if(first == null || second == null || poly == null)
			{
				throw new NullPointerException("None of the parameters of Edge construction should be null.");
			}
			this.first = new CircularListIterator<Location>(first);
			this.second = new CircularListIterator<Location>(second);
			this.poly = poly;
		}

		public void removeIntermediateVertices()
		{
			while(first.next() != second.next())
			{
				first.remove();
				first.previous();
				second.previous();
			}
		}
		
		public double weighEdge()
		{
			return weighEdge(this);
		}
		
		public static double weighEdge(CircularListIterator<Location> betweenOne, CircularListIterator<Location> andTwo, LinkedList<Location> in)
		{
			LinkedList<Location> triangle = new LinkedList<Location>();
			//Now, we copy all locations between
			CircularListIterator<Location> it = new CircularListIterator<Location>(betweenOne);
			CircularListIterator<Location> innerIt = new CircularListIterator<Location>(andTwo);
			Location cur = it.next();
			Location end = innerIt.next();
			while(cur != end)
			{
				triangle.add(cur);
				cur = it.next();
			}
			return GameMapInfoPolygons.approximatePolyArea(triangle);
		}
		
		public static double weighEdge(Edge edge)
		{
			LinkedList<Location> triangle = new LinkedList<Location>();
			Location cur;
			Location end;
			//Now, we copy all locations between
			CircularListIterator<Location> it = edge.getFirst();
			CircularListIterator<Location> innerIt = edge.getSecond();
			cur = it.next();
			end = innerIt.next();
			while(cur != end)
			{
				triangle.add(cur);
				cur = it.next();
			}
			return GameMapInfoPolygons.approximatePolyArea(triangle);
		}
		
		public CircularListIterator<Location> getFirst()
		{
			return new CircularListIterator<Location>(first);
		}
		
		public CircularListIterator<Location> getSecond()
		{
			return new CircularListIterator<Location>(second);
		}
	}
	
}
