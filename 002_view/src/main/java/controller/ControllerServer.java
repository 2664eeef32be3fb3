package controller;

import SteeringProperties.SteeringProperties_2;

import Steerings.SteeringType;

import cz.cuni.amis.pogamut.base.agent.IAgent;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.params.UT2004AgentParameters;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent.UT2004BotFactory;
import cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent.UT2004BotModule;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.HashMap;
import java.util.LinkedList;

import model.ModelChar;

public class ControllerServer {

	private ControllerMain controller;

	public ControllerServer(ControllerMain controller) {
		this.controller = controller;
	}

	/**
	 * Starts a bot in Pogamut for every created character that doesn't have
	 * one yet. Characters that already have a bot get their steerings again
	 * and play on after a pause.
	 */
	public void play() {
		LinkedList<ModelChar> allCharacters = controller.getAllCharacters();
		for (ModelChar character : allCharacters) {
			if (character.myBot == null) {
				character.myBot = createBot(character.getName(),
						character.getStartLocation(),
						character.getMySteerings());
			} else {
				Bot bot = (Bot) character.myBot.getController();
				bot.setSteerings(character.getMySteerings());
				bot.playAgain();
			}
		}
	}

	/**
	 * Creates the bot by calling the Pogamut implementation and adds name,
	 * location and HashMap of Steering Properties to it.
	 * 
	 * @param botName
	 * @param startingLocation
	 * @param mapOfSteerings
	 * @return UT2004 Bot.
	 */
	private UT2004Bot createBot(final String botName,
			final Location startingLocation,
			final HashMap<SteeringType, SteeringProperties_2> mapOfSteerings) {

		// starts a single bot with a given bot brains
		
		UT2004BotFactory factory = new UT2004BotFactory(new UT2004BotModule(
                Bot.class));
		UT2004BotRunner<UT2004Bot, UT2004AgentParameters> botRunner = new UT2004BotRunner<UT2004Bot, UT2004AgentParameters>(	
				factory) {
			@Override
			protected void preStartHook(IAgent agent) throws PogamutException {
				super.preStartHook(agent);
				Bot bot = (Bot) ((UT2004Bot) agent).getController();
				bot.init(botName, startingLocation, mapOfSteerings);
			};
		};
		
		
		return botRunner.startAgent();
	}

	/**
	 * Pauses all the bots in pogamut and stores their velocity.
	 */
	public void pause() {
		LinkedList<ModelChar> allCharacters = controller.getAllCharacters();
		for (ModelChar character : allCharacters) {
			if (character.myBot != null) {
				((Bot) character.myBot.getController()).pause();
			}
		}
	}

	/**
	 * Stops all the active bots in pogamut. After stopping the bot itself, sets
	 * character saved bot model as null, so the next play will create a new
	 * bot.
	 */
	public void stop() {
		LinkedList<ModelChar> allCharacters = controller.getAllCharacters();
		for (ModelChar character : allCharacters) {
			if (character.myBot != null) {
				character.myBot.stop();
				character.myBot = null;
			}
		}
	}

}
