package cz.cuni.amis.pogamut.ut2004.bot;

import com.google.inject.AbstractModule;

import cz.cuni.amis.pogamut.base.communication.commands.ICommandSerializer;

/**
 * Stand-in for the game framework's Guice module of the older bots: binds what a {@link SyncUT2004Bot}'s constructor
 * takes (its logger and world view are made anew for each bot). Not the original.
 */
public class SyncUT2004BotModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(ICommandSerializer.class).toInstance(new ICommandSerializer() {
		});
	}
}
