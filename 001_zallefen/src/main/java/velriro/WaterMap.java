package velriro;

import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * Convert the NavigationGraph of the UT2004 map to the needed structures
 * Give functions for accessing the actors and other needed information from the map
 * 
 */
public class WaterMap {
    final int redTeam = 0;
    final int blueTeam = 1;
    
    /**
     * The order of this copy defines the node indices used by the planner; getIndex and
     * getNavigationNode both rely on it.
     */
    List<NavPoint> inputMap;
    // Lists with the particular actor types
    List<NavPoint> navPoints = new ArrayList<NavPoint>();
    List<NavPoint> starts = new ArrayList<NavPoint>();
    List<NavPoint> flags = new ArrayList<NavPoint>();
    List<NavPoint> medKits = new ArrayList<NavPoint>();
    
    public WaterMap(Collection<NavPoint> inputMap) {
        // Save the original list and generate the others
        this.inputMap = new ArrayList<NavPoint>(inputMap);
        // Two empty slots let index 0 (red) and 1 (blue) be set directly. A base or start not
        // found on the map stays null.
        starts.add(null);
        starts.add(null);
        flags.add(null);
        flags.add(null);
        String npID;
        for (NavPoint np : inputMap) {
            npID = np.getId().getStringId();
            // The first matching substring wins, so flag bases are classified before starts and
            // medkits. A later node with the same marker overwrites the earlier one.
            if (npID.contains("RedFlagBase")) {
                flags.set(redTeam, np);
            } else if (npID.contains("BlueFlagBase")) {
                flags.set(blueTeam, np);
            } else if (npID.contains("RedStart")) {
                starts.set(redTeam, np);
            } else if (npID.contains("BlueStart")) {
                starts.set(blueTeam, np);
            } else if (npID.contains("InventorySpot")) {
                // Medkits keep encounter order, and getMedKit(i) indexes into that order.
                medKits.add(np);
            }
            else {
                navPoints.add(np);
            }
        }
        
    }
    
    /**
     * Tests the reachability between 2 nodes in the map.
     * @param from Starting node.
     * @param to Target node.
     * @return True when especially the 'to' node is reachable.
     */
    public boolean testReachability(NavPoint from, NavPoint to) {
        // Breadth-first search over outgoing edges. Since from is marked visited at the start,
        // from equal to to always returns true.
        Queue<NavPoint> manage = new LinkedList<NavPoint>();
        Set<NavPoint> visited = new HashSet<NavPoint>();
        
        manage.add(from);
        visited.add(from);
        
        while (manage.size() > 0) {
            NavPoint np = manage.poll();
            Set<UnrealId> neighbours = np.getOutgoingEdges().keySet();
            for (UnrealId uid : neighbours) {
                NavPoint np2 = getNode(uid);
                if (visited.contains(np2)) {
                    continue;
                }
                
                manage.add(np2);
                visited.add(np2);
            }
        }
        
        return visited.contains(to);
    }

    /**
     * Tells whether the node is a flag base.
     * @param np NavigationNode.
     * @return True, if the node is a flag base.
     */
    public boolean isFlagBase(NavPoint np) {
        return np.getId().getStringId().contains("FlagBase");
    }

    /**
     * Tells whether the node is a MedKit.
     * @param np NavigationNode.
     * @return True, if the node is a MedKit.
     */
    public boolean isMedKit(NavPoint np) {
        return np.getId().getStringId().contains("InventorySpot");
    }

    /**
     * Tells whether the node is a regular navigation point.
     * @param np NavigationNode.
     * @return True, if the node is a regular navigation point.
     */
    public boolean isNavPoint(NavPoint np) {
        // Classifies by the "UTObject" substring only, independently of the navPoints list built
        // in the constructor.
        return np.getId().getStringId().contains("UTObject");
    }

    /**
     * Returns the index of the node in the map array used for the planning.
     * @param np NavigationNode.
     * @return Index of the node.
     */
    public int getIndex(NavPoint np) {
        // Linear lookup using equals; returns -1 when the node is not in the map.
        return inputMap.indexOf(np);
    }

    /**
     * Returns the NavigationNode corresponding to the given UnrealID.
     * @param uid UnrealID.
     * @return NavigationGraph node.
     */
    public NavPoint getNode(UnrealId uid) {
        // Linear scan by id; returns null when no node matches.
        for (NavPoint np : inputMap) {
            if (np.getId().equals(uid)) {
                return np;
            }
        }

        return null;
    }
    
    

    /**
     * @param team Team color ID.
     * @return The team's flag base.
     */
    public NavPoint getFlagBase(int team) {
        return flags.get(team);
    }

    /**
     * @param team Team color ID.
     * @return Position of the team's start.
     */
    public NavPoint getStart(int team) {
        return starts.get(team);
    }

    /**
     * @param index Index in the MedKit list.
     * @return Position of the index-th MedKit in the MedKit list.
     */
    public NavPoint getMedKit(int index) {
        return medKits.get(index);
    }

    /**
     * @param index Index in the NavPoint list.
     * @return Position of the index-th NavPoint in the NavPoint list.
     */
    public NavPoint getNavPoint(int index) {
        return navPoints.get(index);
    }
    
    /**
     * 
     * @param index Index in the map.
     * @return Position of the node in the NavigationGraph object with the given index.
     */
    public NavPoint getNavigationNode(int index) {
        return inputMap.get(index);
    }
    
    /**
     * This function returns the size of the map.
     * @return Number of nodes in the map.
     */
    public int getMapSize() {
        return inputMap.size();
    }
}
