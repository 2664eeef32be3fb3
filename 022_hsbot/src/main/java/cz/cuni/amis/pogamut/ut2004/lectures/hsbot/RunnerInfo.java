/*
 * Bundles a hide-and-seek bot with a NavigationAndMoveWrapper built around it at construction.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

/**
 *
 * Holds the runner's navigation helpers.
 *
 */
public class RunnerInfo {

    private final NavigationAndMoveWrapper nmBotWrapper;
    private final HideAndSeekBot hsBot;

    public RunnerInfo(HideAndSeekBot bot) {
        nmBotWrapper = new NavigationAndMoveWrapper(bot);
        hsBot = bot;
    }
}
