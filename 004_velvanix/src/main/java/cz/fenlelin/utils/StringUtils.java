package cz.fenlelin.utils;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

/**
 * Helpers that build short strings from Unreal ids, items and navpoint links.
 */
public class StringUtils {
    /**
     * Get a short version of an unreal id: the part after the last dot, without its last character.
     * @param id The unreal id to shorten.
     * @return Shortened string version of unreal id.
     */
    public static String shortId(UnrealId id) {
        String s = id.toString();
        // The greedy regex removes everything up to and including the last dot. An id without a
        // dot is kept whole.
        s = s.replaceFirst("^.*\\.", "");
        // Drops the final character, so the remainder must not be empty. For example,
        // "Map.PathNode12" becomes "PathNode1".
        s = s.substring(0, s.length() - 1);
        
        return s;
    }
    
    /**
     * Get a short, lowercase name of an item's pickup type, without the "pickup" suffix.
     * @param item The item to name.
     * @return Shortened name of the item.
     */
    public static String shortItem(Item item) {
        String s = item.getDescriptor().getPickupType().getName().toString();
        s = s.replaceFirst("^.*\\.", "");
        // Lowercasing first makes the suffix check case-insensitive. 6 is the length of "pickup",
        // so "Pack.ShieldPickup" becomes "shield".
        s = s.toLowerCase();
        if (s.endsWith("pickup")) {
            s = s.substring(0, s.length() - 6);
        }
        return s;
    }
    
    /**
     * Get a nice, short rendering of NavPointNeighborLink.
     * @param link The link to render.
     * @return Shortened string version of the link.
     */
    public static String shortLink(NavPointNeighbourLink link) {
        NavPoint from = link.getFromNavPoint();
        NavPoint to = link.getToNavPoint();
        
        return StringUtils.shortLink(from, to);
    }
    
    /**
     * Get a nice, short rendering of a link between two navpoints.
     * @param from The beginning of the link.
     * @param to The end of the link.
     * @return Shortened string version of the link.
     */
    public static String shortLink(NavPoint from, NavPoint to) {
        UnrealId fromID = from.getId();
        UnrealId toID = to.getId();
        // The result has the form "from - to", using the shortened ids.
        return StringUtils.shortId(fromID) + " - " + StringUtils.shortId(toID);
    }
}
