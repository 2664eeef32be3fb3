package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.tag.bot.TagEvents;
import cz.cuni.amis.pogamut.ut2004.tag.bot.UT2004BotTagController;
import cz.cuni.amis.pogamut.ut2004.tag.protocol.messages.TagPlayerStatusChanged;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.IFilter;
import cz.cuni.amis.utils.collections.MyCollections;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.Collection;
import java.util.logging.Level;

@AgentScoped
public class TagBot extends UT2004BotTagController {

	/**
	 * Static, so every bot started in the same JVM gets a distinct name suffix, starting at 1.
	 */
	private static int number = 0;
	
	private TagEvents tagEvents; 
	
	/**
	 * Id of the tag-bot, i.e., the bot that has the tag at the moment.
	 */
	private UnrealId tagBotId;
	
	/**
	 * Reference to the player we are chasing at the moment.
	 */
	private Player playerToCatch = null;
	
	TagMap.Direction running = TagMap.Direction.NORTH;
	
	
	@Override
	public Initialize getInitializeCommand() {		
		return new Initialize().setName("Alex_Sample"  + ++number);
	}

	@Override
	public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {		
		// TAG EVENTS LISTENER
		tagEvents = new TagEvents(getWorldView()) {
			@Override
			public void tagPlayerStatusChanged(TagPlayerStatusChanged event) {
				if (event.getTagStatus()) {
					// this is tag-bot, store ID
					tagBotId = event.getBotId();
					// Any new tag holder invalidates the current chase target, so it is cleared
					// and picked again.
					playerToCatch = null;
				}
			}
		};
		tagEvents.enableTagEvents();
	}

	@Override
	public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
		
	}

	@Override
	public void beforeFirstLogic() {
		
	}

	@Override
	public void logic() {
		log.info("--- Logic iteration ---");
		// Stopping keeps the bot from continuing an old move while no game is running.
		if (!tag.isGameRunning()) {
			// game not running
			log.info("TAG GAME NOT RUNNING YET...");
			// stop just in case
			move.stopMovement();
			return;
		}
		
		final Location myLocation = bot.getLocation();
		
		// Null until the tag-bot id is known and that player has been seen.
		Player tagged = players.getPlayer(tagBotId);
		
		if (tag.hasTag()) {			
			log.info("I'm having the tag.");
			// I HAVE THE TAG			
			
			if (!players.canSeePlayers()) {
				// I CANNOT SEE ANY PLAYER
				// I have nothing to do but to turn around so I can see something interesting
				move.turnHorizontal(150);
				// wait for next logic
				return;
			}
			
			// I can see a player now, get nearest one that I might catch
			Collection<Player> candidates = MyCollections.getFiltered(players.getPlayers().values(), new IFilter<Player>() {

				// The filter covers every known player, not only visible ones, so the chosen
				// target may be out of sight.
				@Override
				public boolean isAccepted(Player t) {
					return !tag.isImmuneToMe(t);
				}
				
			});
			
			// get the nearest candidate from FILTERED collection
			Player nearest = DistanceUtils.getNearest(
					candidates, 
					myLocation
			);
			
			if (playerToCatch == null) {
				// PLAYER TO CATCH NOT SET YET! let's set him
				playerToCatch = nearest;
			}
			
			// Reference comparison; afterwards playerToCatch always equals the nearest non-immune
			// player, so the target is re-picked every iteration.
			if (nearest != playerToCatch) {
				// I have a player to catch but the player is not the nearest one
				// -> choose new one
				playerToCatch = nearest;
			}
			
			if (playerToCatch == null) {
				// no player I could catch, look around
				move.turnHorizontal(150);
				// wait for next logic
				return;
			}
			
			// The nearest candidate can come from a last known location, so chasing waits until it
			// is actually seen.
			if (!playerToCatch.isVisible()) {
				// the player is not visible, look around
				move.turnHorizontal(150);
				// wait for next logic
				return;
			}
			
			// I can see the player that I should catch
			double targetDistance = myLocation.getDistance(playerToCatch.getLocation());
			// Unit vector of the way the target is facing, used to aim at a point ahead of it
			// rather than at it.
			Location targetDirection = playerToCatch.getRotation().toLocation().getNormalized();
			// Closer than 400, aim at a point as far in front of the target as it is from us, e.g.
			// 300 away gives a point 300 ahead.
			if (targetDistance < 400) {
				// we are close to the target, try to get ahead of him
				// and dodge towards the spot in front of him
				move.turnTo(playerToCatch.getLocation().add(targetDirection.scale(targetDistance)));
				act.act(new Dodge().setDirection(new Location(1, 0, 0)).setDouble(true));
			} else {
				// we are yet too far to dodge, simply run ahead of him
				move.moveTo(playerToCatch.getLocation().add(targetDirection.scale(targetDistance / 2)));
			}
		} else if (tag.isMeImmune(tagBotId)) {
			// I'm temporary immune to tag-bot
			log.info("I'm immune to tag-holder.");
			if (tagged != null) {
				// I have seen the tag-bot, but if I want to run away I need to know where it is, so I need to see it!
				if (tagged.isVisible()) {
					// I can see tag-bot, I can run away
					log.info("I can see tag-holder.");
					move.turnTo(tagged);
					// run away from the wall nearest to the tag-bot
					move.moveTo(myLocation.add(TagMap.getNearestWallDirection(tagged.getLocation()).opposite().direction().scale(500)));					
				} else {
					// I cannot see tag-bot, no run but look around...
					log.info("I CANNOT see tag-holder.");
					move.turnHorizontal(150);	
				}
			} else {
				log.info("I HAVE NOT SEEN the tag-holder YET.");
				// no run but look around...
				move.turnHorizontal(150);
			}
		} else {
			// I can be tagged by tag-bot
			log.info("I can be tagged by tag-holder.");
			if (tagged != null) {
				// I have seen the tag-bot, but if I want to run away I need to know where it is, so I need to see it!
				if (tagged.isVisible()) {
					// I can see tag-bot, I can run away
					log.info("I can see tag-holder.");
					move.turnTo(tagged);
					
					// if close - dodge away
					if (myLocation.getDistance(tagged.getLocation()) < 350) {						
						// Dodges away from my own nearest wall, then returns so no later move
						// overrides the dodge.
						move.dodge(
							myLocation.add(TagMap.getNearestWallDirection(myLocation).opposite().direction()), 
							true
						);
						// wait for next logic
						return;
					}					
					
					if (TagMap.getNearestWallDistance(myLocation) <= 600) {
						TagMap.Direction nearestWall = TagMap.getNearestWallDirection(myLocation);
						double clockwiseDist = TagMap.getWallDistance(nearestWall.clockwise(), myLocation);
						double counterClockwiseDist = TagMap.getWallDistance(nearestWall.counterClockwise(), myLocation);
						// now, decide, whether to run "clockwise" or "counterClockwise"
						// the more room there is clockwise, the more likely we run that way
						double diff = clockwiseDist - counterClockwiseDist;
						// When there is more room clockwise, the clockwise chance grows by 0.0005
						// per unit of difference (a difference of 400 gives 0.7, and 1000 or more
						// makes it certain); a zero or negative difference always runs
						// counter-clockwise.
						if (diff > 0 && Math.random() < 0.50 + 0.0005 * diff) {
							move.moveTo(myLocation.add(nearestWall.clockwise().direction().scale(500)));
						} else {
							move.moveTo(myLocation.add(nearestWall.counterClockwise().direction().scale(500)));
						}
					} else {
						// far from walls, decide by the facing of me and the tag-bot
						double scalar = info.getRotation().toLocation().dot2D(tagged.getRotation().toLocation());
						// A non-negative 2D dot product means the two facings are at most 90
						// degrees apart.
						if (scalar >= 0) {
							// facing same direction
							move.moveTo(myLocation.sub(tagged.getLocation().sub(myLocation).getNormalized().scale(500)));
						} else {
							// facing opposite direction, run the way the tag-bot is facing
							move.moveTo(myLocation.add(tagged.getRotation().toLocation().getNormalized().scale(500)));
						}						
					}
				} else {
					// I cannot see tag-bot, no run but look around...
					log.info("I CANNOT see tag-holder.");
					move.turnHorizontal(150);	
				}
			} else {
				log.info("I HAVE NOT SEEN the tag-holder YET.");
				// no run but look around...
				move.turnHorizontal(150);
			}
		}
	}
	
	//
	// MAIN FOR RUNNING YOUR BOT
	//
	public static void main(String args[]) throws PogamutException {
		new UT2004BotRunner(TagBot.class, "TagBot").setMain(false)
			.setLogLevel(Level.WARNING)
			.startAgents(1); // <- here you can set how many bots should be sent into the game/how many runnable instances of the MyBot should be created
	}
	
}
