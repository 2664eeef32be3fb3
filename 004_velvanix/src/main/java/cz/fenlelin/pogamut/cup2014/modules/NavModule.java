/*
 * Moves the bot toward a target: targets closer than 80 units get a direct move, farther ones get
 * an A* path to the navpoint nearest the target, and the bot dodges randomly when no path can be
 * built. One A* search per tick starts at the bot's nearest navpoint with a goal that never
 * matches, so it explores every reachable navpoint, and getCost, getDistance and navigateAStarPath
 * all read that shared result. beginTick must run at the start of each tick to invalidate the
 * cached search and to release a crouch. Arc costs lower slightly next to spawned items the bot
 * values.
 */
package cz.fenlelin.pogamut.cup2014.modules;

import cz.cuni.amis.pathfinding.alg.astar.AStarResult;
import cz.cuni.amis.pathfinding.map.IPFGoal;
import cz.cuni.amis.pathfinding.map.IPFMapView;
import cz.cuni.amis.pogamut.base.agent.navigation.impl.PrecomputedPathFuture;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.SetCrouch;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.utils.heap.IHeap;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;
import cz.fenlelin.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Stack;

public class NavModule {
  private FenlelinBotContext ctx;
  
  public NavModule(FenlelinBotContext ctx) {
    this.ctx = ctx;
  }
  
  public void beginTick() {
    // Clearing the flag makes the next cost, distance or navigation call rerun the search from the
    // bot's current position.
    pathsComputed = false;
    
    // A crouch lasts only while requestCrouch keeps being called; once more than 333 ms pass since
    // the last request, a stand-up command is sent.
    if (crouched && (System.currentTimeMillis() - this.lastCrouchRequest > 333)) {
      setCrouch(false);
    }
  }
  
  /**
   * When the bot is close to its target, move straight towards it.
   * Otherwise navigate using A* to the navpoint nearest to the target,
   * and dodge randomly if that fails.
   */
  public void navigate(ILocated target) {
    if (target == null) {
      return;
    }
          
    // Close targets are approached directly instead of using A*
    if (ctx.getInfo().getLocation().getDistance( target.getLocation() ) < 80.0) {
      Location myLoc = ctx.getInfo().getLocation();
      Location vec = target.getLocation().sub(myLoc);
      // The move point is always 100 units from the bot, so a target 50 units east gives a point
      // 100 units east and the bot does not stop short.
      vec = vec.getNormalized().scale(100.0);
      ctx.getMove().moveTo(myLoc.add(vec));
      return;
    }
    
    // A* runs over navpoints only, so the target is replaced by its nearest navpoint.
    NavPoint nearestToTarget = ctx.getMyNavigation().getNearestNavPoint(target);
    boolean success = navigateAStarPath(nearestToTarget);
    
    if (!success) {
      randomDodge();
    }
  }
  
  /**
   * Dodge to a randomly chosen location.
   */
  public void randomDodge() {
    Random random = new Random();
    // Each offset component lies in 0..999; normalizing and scaling to 200 puts the dodge point
    // 200 units from the bot in that direction.
    Location randomOffset = new Location(random.nextInt(1000), random.nextInt(1000));
    
    Location randomLocation = ctx.getInfo().getLocation().add(randomOffset.getNormalized().scale(200));
    ctx.getMove().dodgeTo(randomLocation, true);
  }
  
  /**
   * Get NavPoint with the given name.
   */
  private NavPoint getNavPointByName(String name) {
    // Linear scan comparing each navpoint's shortened id with the name, ignoring case; returns
    // null when none matches.
    for (NavPoint nav : ctx.getNavPoints().getNavPoints().values()) {
      if (StringUtils.shortId(nav.getId()).equalsIgnoreCase(name)) {
        return nav;
      }
    }
    return null;
  }
  
  public void stopNavigation() {
    ctx.getMyNavigation().stopNavigation();
  }
  
  public boolean isNavigating() {
    return ctx.getMyNavigation().isNavigating();
  }
  
  public void setFocus(ILocated located) {
    ctx.getMyNavigation().setFocus(located);
  }
  
  long lastCrouchRequest = 0;
  boolean crouched = false;
  public void requestCrouch() {
    lastCrouchRequest = System.currentTimeMillis();
    crouched = true;
    
    setCrouch(true);
  }
  
  public void setCrouch(boolean crouched) {
    ctx.getAct().act(new SetCrouch(crouched));
  }
  
  /**
   * Returns the A* cost from the bot's nearest navpoint, which includes the item bonuses and so
   * can differ from distance; -1 marks an unreached node and becomes infinity.
   */
  public double getCost(NavPoint to) {
    if (!pathsComputed) {
      computePaths();
    }
    
    if (astarResult != null && astarResult.isSuccess()) {
      double cost = astarResult.getCostToNode(to);
      return cost == -1.0? Double.POSITIVE_INFINITY : cost;
    } else {
      return Double.POSITIVE_INFINITY;
    }
  }
  
  public double getDistance(NavPoint to) {
    if (!pathsComputed) {
      computePaths();
    }
    
    if (astarResult != null && astarResult.isSuccess()) {
      PrecomputedPathFuture<ILocated> pathFuture = getPathFromResult(astarResult, to);
      if (pathFuture == null) {
        return Double.POSITIVE_INFINITY;
      }
      List<ILocated> path = pathFuture.get();
      double total = 0;
      // Sums the straight segments of the reconstructed path, e.g. legs of 300 and 400 units give
      // 700; a path holding only the start node gives 0.
      for (int i = 1; i < path.size(); ++i) {
        total += path.get(i-1).getLocation().getDistance(path.get(i).getLocation());
      }
      
      return total;
    } else {
      return Double.POSITIVE_INFINITY;
    }
  }
  
  /**
   * Adds no neighbours, no node cost and no closed nodes or arcs; only the arc cost is changed.
   */
  private IPFMapView<NavPoint> mapView = new IPFMapView<NavPoint>() {
    @Override
    public Collection<NavPoint> getExtraNeighbors(NavPoint node, Collection<NavPoint> mapNeighbors) {
        return null;
    }

    @Override
    public int getNodeExtraCost(NavPoint node, int mapCost) {
        return 0;
    }

    @Override
    public int getArcExtraCost(NavPoint nodeFrom, NavPoint nodeTo, int mapCost) {
      // The value returned is an extra added to the map's arc cost, so a positive reduction makes
      // the arc cheaper.
      int basicCost = (int) nodeFrom.getLocation().getDistance(nodeTo.getLocation());
      int leaveEpsilon = 1;  // Keeps the arc cost above zero
      int reduction = 0;
      
      if (nodeFrom.isItemSpawned()) {
        // Slightly favor walking to items
        int ranking = ItemPreferences.nonDistanceRankItem(ctx, nodeFrom.getItemInstance());
        // Zero or negative rankings add no bonus; each endpoint contributes half its ranking.
        if (ranking > 0) {
          reduction += ranking / 2;
        }
      }
      
      if (nodeTo.isItemSpawned()) {
        // Slightly favor walking to items
        int ranking = ItemPreferences.nonDistanceRankItem(ctx, nodeTo.getItemInstance());
        if (ranking > 0) {
          reduction += ranking / 2;
        }
      }
      
      // Caps the bonus one unit below the straight distance, e.g. a 50-unit arc with a 120 bonus
      // is reduced by only 49.
      if (reduction >= basicCost) {
        reduction = basicCost - leaveEpsilon;
      }
      return -reduction;
    }

    @Override
    public boolean isNodeOpened(NavPoint node) {
      return true;
    }

    @Override
    public boolean isArcOpened(NavPoint nodeFrom, NavPoint nodeTo) {
      return true;
    }
    
  };
  
  /**
   * With a null end the goal is never reached, and with a zero estimate the search expands every
   * reachable node in cost order; the open and closed lists are not used.
   */
  private IPFGoal<NavPoint> createGoal(final NavPoint start, final NavPoint end) {
    return new IPFGoal<NavPoint>() {

      @Override
      public NavPoint getStart() {
        return start;
      }

      @Override
      public boolean isGoalReached(NavPoint actualNode) {
        if (end == null) {
          return false;
        } else {
          return actualNode.equals(end);
        }
      }

      @Override
      public int getEstimatedCostToGoal(NavPoint node) {
        return 0;
      }

      @Override
      public void setOpenList(IHeap<NavPoint> openList) {
      }

      @Override
      public void setCloseList(Set<NavPoint> closedList) {
      }
    };
  }
  
  /**
   * Follows predecessors back from the target to the start, then pops the stack so the path runs
   * start-first; returns null if the chain breaks because the target was never reached.
   */
  private PrecomputedPathFuture<ILocated> getPathFromResult(AStarResult<NavPoint> result, NavPoint target) {
    NavPoint start = result.startNode;
    Stack<NavPoint> stack = new Stack<NavPoint>();
    stack.push(target);
    
    NavPoint stackTop = target;
    while (stackTop != start) {
      stackTop = result.getPreviousNode(stackTop);
      if (stackTop == null) {
        return null;
      }
      stack.push(stackTop);
    }
    
    List<NavPoint> path = new ArrayList<NavPoint>();
    while (!stack.empty()) {
      path.add(stack.pop());
    }
    
    return new PrecomputedPathFuture(start, target, path);
  }
  
  private NavPoint lastAStarTarget = null;
  boolean pathsComputed = false;
  AStarResult<NavPoint> astarResult = null;
  
  private void computePaths() {
    NavPoint start = ctx.getInfo().getNearestNavPoint();
    astarResult = ctx.getAStar().findPath(createGoal(start, null), mapView);
    
    // On a null result pathsComputed stays false, so the next caller tries the search again.
    if (astarResult == null) {
      return;
    }
    
    // The goal is never reached, so mark the search as successful
    astarResult.success = true;
    pathsComputed = true;
  }
  
  private boolean navigateAStarPath(NavPoint target) {
    // The same target object while still navigating keeps the current route instead of restarting
    // it every tick.
    if (lastAStarTarget == target && isNavigating()) {
      return true;
    }
    
    lastAStarTarget = target;
    
    if (!this.pathsComputed) {
      computePaths();
      if (!this.pathsComputed) {
        // Stopping prevents the bot from continuing an old route after planning fails; navigate
        // then falls back to a random dodge.
        stopNavigation();
        return false;
      }
    }
    
    PrecomputedPathFuture<ILocated> path = getPathFromResult(astarResult, target);
    if (path == null) {
      stopNavigation();
      return false;
    }

    ctx.getMyNavigation().navigate(path);
    return true;
  }
}
