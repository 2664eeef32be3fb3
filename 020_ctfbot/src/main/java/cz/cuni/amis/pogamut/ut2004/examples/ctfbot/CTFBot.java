/*
 * Hosts a capture-the-flag bot that hands its decisions to a team role object. prepareBot builds
 * the helpers the role reads through the bot (path map, role, combat module, navigation utilities)
 * and forwards each path executor state change to the role, so arriving at a path target reaches
 * the role as an event. logic skips its first call and afterwards calls performRole once per tick.
 * A death replaces the role with a new AttackerRole, dropping its state machine and equipment
 * progress. main launches four bots, two per team.
 */
package cz.cuni.amis.pogamut.ut2004.examples.ctfbot;

import cz.cuni.amis.pogamut.base.agent.impl.AgentId;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.params.IAgentParameters;
import cz.cuni.amis.pogamut.base.agent.utils.runner.IAgentDescriptor;
import cz.cuni.amis.pogamut.base.agent.utils.runner.impl.AgentDescriptor;
import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.params.UT2004BotParameters;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.SendMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent.UT2004BotModule;
import cz.cuni.amis.pogamut.ut2004.utils.MultipleUT2004BotRunner;
import cz.cuni.amis.pogamut.ut2004multi.bot.impl.UT2004BotMultiController;
import cz.cuni.amis.utils.exception.PogamutException;
import cz.cuni.amis.utils.flag.FlagListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Example of the CTF demo bot.
 * 
 */
@AgentScoped
public class CTFBot extends UT2004BotMultiController  {
	
	/**
	 * Used by the role to compute paths between navpoints; it is built in prepareBot, before any
	 * logic call reads it.
	 */
	public FloydWarshallMap fwMap = null;
	protected ITeamRole botRole = null;
	protected Combat combat = null;
	
	protected NavigationUtils navUtils = null;

	@Override
	public void prepareBot(UT2004Bot bot) {
		System.out.println("prepareBot");
		fwMap = new FloydWarshallMap(bot);
		botRole = new AttackerRole(this);
		combat = new Combat(this);
		navUtils = new NavigationUtils(this);
		
		// The listener reads the botRole field on each notification, so after botKilled swaps the
		// role, events reach the new role rather than the discarded one.
		getPathExecutor().getState().addStrongListener(new FlagListener<IPathExecutorState>() {

			@Override
			public void flagChanged(IPathExecutorState changedValue) {
				botRole.executorStateChange(changedValue);
				
			}
			
		});
	}
	
	@Override
	public Initialize getInitializeCommand() {
		return new Initialize();
	}
	
	@Override
	public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
		log.info("Initialized");
	}
	
	@Override
	public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
		body.getCommunication().sendGlobalTextMessage("Hello world! I am alive!");
		getAct().act(new SendMessage().setGlobal(true).setText("And I can speak! Hurray!"));
	}
	
	/**
	 * Cleared by the first logic call, which does nothing else; role behaviour starts on the
	 * second tick.
	 */
	boolean firstLogic = true;
	@Override
	public void logic() throws PogamutException {
		
		if (firstLogic) {
			System.out.println("FIRST LOGIC");
			firstLogic = false;
		} else {
			
			botRole.performRole();
			
		}
	}
	
	@Override
	public void botKilled(BotKilled event) {
		// The new role starts in DEFAULT with cleared targets and a new Equipment, so after
		// respawning the bot plans again from scratch.
		botRole = new AttackerRole(this);
		log.info("Bot died, resetting role.");
	}
	

	/**
	 * Just run the class and the bot will appear in the game.
	 * 
	 * @param args
	 * @throws PogamutException
	 */
	public static void main(String args[]) throws PogamutException {
		
		Logger.getLogger("Platform").setLevel(Level.ALL);

		AgentDescriptor descr = new AgentDescriptor();

		descr.setAgentModule(new UT2004BotModule(CTFBot.class));
		
		UT2004BotParameters params1 = new UT2004BotParameters();
		
		params1.setAgentId(new AgentId("RED-1"));
		// Teams 0 and 1 each get two bots; the agent IDs only label them.
		params1.setTeam(0);
		UT2004BotParameters params2 = new UT2004BotParameters();
		
		params2.setAgentId(new AgentId("RED-2"));
		params2.setTeam(0);
		
		UT2004BotParameters params3 = new UT2004BotParameters();
		
		params3.setAgentId(new AgentId("BLUE-1"));
		params3.setTeam(1);
		
		UT2004BotParameters params4 = new UT2004BotParameters();
		
		params4.setAgentId(new AgentId("BLUE-2"));
		params4.setTeam(1);
		
		descr.addParams(new IAgentParameters[]{params1, params2, params3, params4});
		

		// Starts all four agents through one runner, connected to a game server on the local
		// machine at port 3000.
		new MultipleUT2004BotRunner("CTFBot", "127.0.0.1", 3000).setLogLevel(Level.WARNING).setMain(true).startAgents(new IAgentDescriptor[]{descr});
		
	}

}
