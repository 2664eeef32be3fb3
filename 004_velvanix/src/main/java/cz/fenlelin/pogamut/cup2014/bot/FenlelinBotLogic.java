/*
 * Runs the SPOSH plan from a classpath resource against a FenlelinBotContext created for the bot.
 * Each tick it calls the context's logicBeforePlan before the superclass step and the context's
 * logicAfterPlan after it, so the context's cached values are fresh while the plan runs. On
 * initialization it lowers the logging levels and forwards the handshake data to the context. main
 * starts a single bot.
 */
package cz.fenlelin.pogamut.cup2014.bot;

import cz.cuni.amis.pogamut.sposh.ut2004.StateSposhLogicController;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;

import java.io.IOException;
import java.util.logging.Level;

/**
 * SPOSH controller that runs the plan file against a FenlelinBotContext.
 */
public class FenlelinBotLogic extends StateSposhLogicController<UT2004Bot, FenlelinBotContext> {
    /**
     * Loaded by getPlan through getPlanFromResource, so the file must be on the classpath at this
     * relative path.
     */
    private String SPOSH_PLAN_RESOURCE = "sposh/plan/bot.lap";

    protected String getPlan() throws IOException {
        return getPlanFromResource(SPOSH_PLAN_RESOURCE);
    }

    @Override
    protected FenlelinBotContext createContext() {
        return new FenlelinBotContext(bot);
    }

    static int botCount = 0;

    public Initialize getInitializeCommand() {
        // The bot joins as "FenlelinBot" with this skin at skill level 6.
        return new Initialize().setName("FenlelinBot").setSkin("HumanMaleA.MercMaleB").setDesiredSkill(6);
    }

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, 
            InitedMessage init) {
        super.botInitialized(gameInfo, currentConfig, init);
        // Keeps the controller log and SPOSH output at warnings only and silences the Yylex
        // category entirely.
        log.setLevel(Level.WARNING);
        bot.getLogger().getCategory("SPOSH").setLevel(Level.WARNING);
        bot.getLogger().getCategory("Yylex").setLevel(Level.OFF);

        // Forwarded only after the superclass initialization has finished, as the context's
        // botInitialized expects.
        getContext().botInitialized(gameInfo, currentConfig, init);   
    }
    
    public void botKilled(BotKilled event) {
    }

    @Override
    protected void logicBeforePlan() {
        // The context runs first, so its cached state and module ticks are ready before the
        // superclass step.
        getContext().logicBeforePlan();
        super.logicBeforePlan();
    }

    @Override
    protected void logicAfterPlan() {
        // The reverse order here lets the context act after the superclass step has finished.
        super.logicAfterPlan();
        getContext().logicAfterPlan();
    }

    public static void main(String[] args) throws PogamutException {
        // wrapped logic for bots executions, suitable to run single bot
        // in single JVM
        new UT2004BotRunner(FenlelinBotLogic.class, "FenlelinBot").setMain(true).setLogLevel(Level.WARNING).startAgents(1);
    }
}
