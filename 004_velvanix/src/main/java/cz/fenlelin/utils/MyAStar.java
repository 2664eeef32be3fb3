package cz.fenlelin.utils;

import cz.cuni.amis.pathfinding.alg.astar.AStarHeapComparator;
import cz.cuni.amis.pathfinding.alg.astar.AStarResult;
import cz.cuni.amis.pathfinding.map.IPFGoal;
import cz.cuni.amis.pathfinding.map.IPFMap;
import cz.cuni.amis.pathfinding.map.IPFMapView;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.astar.UT2004AStar;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.astar.UT2004PFMap;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.utils.Iterators;
import cz.cuni.amis.utils.heap.Heap;
import cz.cuni.amis.utils.heap.IHeap;
import cz.cuni.amis.utils.heap.ImmutableHeap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Something like A* with hacks.
 */
public class MyAStar extends UT2004AStar implements IPathPlanner<NavPoint>
{
    /**
     * findPath reads neighbours and arc and node costs from this field rather than from the
     * superclass.
     */
    private IPFMap              myMap;
    
    public MyAStar(UT2004Bot bot)
    {
        this(new UT2004PFMap(bot.getWorldView()));
    }
    
    public MyAStar(UT2004Bot bot, IPFMapView<NavPoint> view)
    {
        this(new UT2004PFMap(bot.getWorldView()), view);
    }
    
    public MyAStar(UT2004PFMap map)
    {
        this(map, new IPFMapView.DefaultView());
    }
    
    /**
     * Every other constructor ends here, so the same map is held both by the superclass and by
     * myMap.
     */
    public MyAStar(UT2004PFMap map, IPFMapView<NavPoint> view)
    {
        super(map, view);
        this.myMap = map;
    }
    
    private IPFGoal<NavPoint>       goal   = null;
    /**
     * Zero or less means no iteration limit; a positive value stops the main loop after that many
     * expansions.
     */
    private long                    iterationsMax = 0;
    private AStarResult<NavPoint>   result = null;
    
    // A HACKED A-STAR IMPLEMENTATION
    @Override
    public synchronized AStarResult<NavPoint> findPath(IPFGoal<NavPoint> goal, IPFMapView<NavPoint> view)
    {
        this.goal = goal;
        NavPoint start = goal.getStart();
        // PREPARE RESULT STRUCTURE
        result = new AStarResult<NavPoint>();
        // The heap orders nodes by result.estimatedCost, so a node's estimated cost must be stored
        // before it is added or re-sorted. 64 is only the initial capacity.
        result.openList = new Heap<NavPoint>(new AStarHeapComparator<NavPoint>(result.estimatedCost), 64);
        // PREPARE CLOSE LIST
        result.closeList = new HashSet<NavPoint>();
        Collection<NavPoint> close = result.closeList;
        // SET GOAL OBJECT
        goal.setCloseList(Collections.unmodifiableSet(result.closeList));
        goal.setOpenList(new ImmutableHeap<NavPoint>(result.openList));
        // ADD STARTING NODE INTO OPEN LIST
        result.startNode = start;
        // The start node costs 0, and its estimated cost is just the heuristic.
        result.putCostToNode(result.startNode, 0);
        result.putEstimatedCostToNode(result.startNode, goal.getEstimatedCostToGoal(result.startNode));
        result.openList.add(result.startNode);
        // MAIN LOOP RUNS UNTIL HEAP IS EMPTY (or the iteration limit is hit)
        while (!result.openList.empty() && (iterationsMax <= 0 || result.interations < iterationsMax))
        {
            ++result.interations;
            // gets new node from the open list
            NavPoint nowNode = result.openList.getMin();
            // Guard in case getMin returns null on a heap that does not report itself empty.
            if (nowNode == null) {
                result.success = false;
                break; // empty open list without goal reached
            }
            // remove from the open list
            result.openList.deleteMin(); 
            // The goal is tested when a node leaves the open list, not when it is first generated,
            // so the reached node has the lowest estimate among the open nodes.
            if (goal.isGoalReached(nowNode))
            {
                result.goalNode = nowNode;
                result.success = true; // goal reached
                break;
            }
            // getCostToNode returns -1 for a node that has never been seen, which the branch below
            // relies on.
            int nodePathCost = result.getCostToNode(nowNode);
            // GET THE NODE'S NEIGHBORHOOD
            Collection<NavPoint> neighb = myMap.getNeighbors(nowNode); // all neighbors
            Collection<NavPoint> motionNeighb = view.getExtraNeighbors(nowNode, neighb); // extra neighbors from the view
            // Chains the map's neighbours and then the view's extra neighbours. Either collection
            // may be null.
            Iterators<NavPoint> iterators = new Iterators<NavPoint>(neighb == null ? null : neighb.iterator(), motionNeighb == null ? null : motionNeighb.iterator());
            while (iterators.hasNext())
            { 
                NavPoint nextNode = iterators.next();
                if (nextNode == null) continue; // skip invalid nextNode (possible in motionNeighb Collection)
                if (!view.isNodeOpened(nextNode)) continue; // next node is closed for this search map view
                if (!view.isArcOpened(nowNode, nextNode)) continue; // the edge is disabled in this map view
                int arcCost = myMap.getArcCost(nowNode, nextNode);
                int extraArcCost = view.getArcExtraCost(nowNode, nextNode, arcCost);
                int nodeCost = myMap.getNodeCost(nextNode);
                int extraNodeCost = view.getNodeExtraCost(nextNode, nodeCost);
                int oldCostToNode = result.getCostToNode(nextNode);                
                // has the neighbor been seen yet?
                if (oldCostToNode == -1) {
                    // if the node has not been filed yet, then compute distance from path
                    int newCostToNode = nodePathCost + arcCost + extraArcCost + nodeCost + extraNodeCost;
                    // check whether the new hypothetical node cost doesn't overflow
                    if (newCostToNode < 0) newCostToNode = 0;
                    // Cost, predecessor and estimate are all stored before the add, so the heap
                    // compares the new node by its f value.
                    result.putCostToNode(nextNode, newCostToNode);
                    result.putPreviousNode(nextNode, nowNode);
                    int fValue = newCostToNode + goal.getEstimatedCostToGoal(nextNode);
                    result.putEstimatedCostToNode(nextNode, fValue);
                    result.openList.add(nextNode);
                    
                } else {
                    // Node is already open- or close-listed
                    
                    // recompute distance from path
                    int newCostToNode = nodePathCost + arcCost + extraArcCost + nodeCost + extraNodeCost;
                    
                    // check whether the new hypothetical node cost doesn't overflow
                    if (newCostToNode < 0) newCostToNode = 0;
                    // if newly computed distance from path is lower than distance to an already open- or closed-listed node..
                    if (newCostToNode < oldCostToNode) {
                        int estimatedCostToNode = newCostToNode + goal.getEstimatedCostToGoal(nextNode);
                        // The maps are updated before decreaseKey or add, so the heap reorders by
                        // the new estimate.
                        result.putCostToNode(nextNode, newCostToNode);
                        result.putEstimatedCostToNode(nextNode, estimatedCostToNode);
                        result.putPreviousNode(nextNode, nowNode);
                        // if the node is already in closed list then re-open it 
                        if (close.contains(nextNode)) { 
                            close.remove(nextNode);
                            result.openList.add(nextNode);
                        }
                        
                        // if the node is already in open-listed, then re-sort it
                        else if (result.openList.contains(nextNode)) {
                            result.openList.decreaseKey(nextNode); 
                        }
                        
                        // node is unseen
                        else result.openList.add(nextNode);
                    }
                }
            }
            // nowNode is closed only after all of its neighbours have been processed.
            close.add(nowNode);
        }
        
        // If the loop ends on an empty heap or on the limit, this method never sets success to
        // true and never sets goalNode.
        return result;
    }
}
