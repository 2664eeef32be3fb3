/*
 * Adds count bots to one team in a match config, looking up the bot template by id in the given
 * map.
 */
package cz.cuni.amis.pogamut.ut2004.ut2004testfw.config;

import cz.cuni.amis.pogamut.ut2004.tournament.match.UT2004MatchConfig;

import java.util.Map;

public class ParticipantConfig {

	private String 			id;
	private int 			count;
	private int				team;
	
	private BotTemplate		template;
	
	
	public int addParticipants(UT2004MatchConfig config, Map<String, BotTemplate> bots) {
		// The template is cached after the first lookup, so later calls ignore the map.
		if (this.template == null) this.template = bots.get(id);
		if (this.template == null) throw new IllegalArgumentException("Bot id " + id + " is not valid");
		
		// With count zero or negative no bot is added, yet count is still returned.
		for (int i = 0; i < count; ++i) {
			this.template.addBot(config, i, team);
		}
		return count;
	}
}
