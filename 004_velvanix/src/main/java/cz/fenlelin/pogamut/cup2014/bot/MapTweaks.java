package cz.fenlelin.pogamut.cup2014.bot;

import cz.cuni.amis.pogamut.ut2004.agent.navigation.NavigationGraphBuilder;

/**
 * Per-map fixes of the navigation graph: links that a map lists but the bot can't really take (e.g. a drop it
 * can't climb back up), removed through the nav builder when the game is played on that map.
 */
public class MapTweaks {

    /** Map name, then the navpoint the link leaves and the one it leads to. */
    private static final String[][] BROKEN_LINKS = {
        { "DM-Velvanix", "Ledge", "Hall" },
    };

    public static void tweak(NavigationGraphBuilder navBuilder) {
        for (String[] link : BROKEN_LINKS) {
            if (navBuilder.isMapName(link[0])) {
                navBuilder.removeEdge(link[1], link[2]);
            }
        }
    }
}
