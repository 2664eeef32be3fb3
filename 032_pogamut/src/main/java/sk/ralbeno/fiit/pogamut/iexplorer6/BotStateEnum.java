package sk.ralbeno.fiit.pogamut.iexplorer6;

/**
 * States of this bot. Each state describes what bot is doing in given bot thread.
 */
public enum BotStateEnum {

    /**
     * Bot has just respawned in the world.
     */
    RESPAWNED,
    /**
     * Bot is running from checkPoint to checkPoint and eventually,
     * it is counting time between them so it can save them into the NavGraph in
     * order to learn them in the future. For this purposes see {@linkplain Iexplorer6}
     * and methods used here {@linkplain Iexplorer6#getLastCheckpointTime()}
     * and {@linkplain Iexplorer6#setLastCheckpointTime(double)} }
     */
    RUNNINGTOSOMENAVPOINT,
    /**
     * Bot has reached his destination.
     */
    DESTINATIONREACHED;
}
