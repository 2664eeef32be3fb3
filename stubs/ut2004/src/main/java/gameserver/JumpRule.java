package gameserver;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;

/**
 * Jumps across a chasm in the in-process game (stand-in for the game server's physics), in worlds with the fact
 * jumpDistance: a jump from the ground carries a body at most that far along its move, a double jump the fact
 * doubleJumpDistance (twice as far if not given; see {@link Body#step}). A body whose jump ended short of where it ran
 * drops, and dies once it is FALL_DEPTH below the height it jumped from. Elsewhere a jump lifts the body off the flat
 * ground for a moment ({@link Body#hop}).
 */
public class JumpRule implements GameRule {

	public static final double FALL_DEPTH = 200;

	private final double jumpDistance;
	private final double doubleJumpDistance;

	public JumpRule(WorldFile world) {
		jumpDistance = world.getFact("jumpDistance", 0.0);
		doubleJumpDistance = world.getFact("doubleJumpDistance", 2 * jumpDistance);
	}

	@Override
	public boolean command(GameServer game, UT2004Bot bot, CommandMessage command) {
		if (!(command instanceof Jump)) return false;
		if (jumpDistance <= 0) bot.getBody().hop();
		else bot.getBody().jump(((Jump) command).isDoubleJump() ? doubleJumpDistance : jumpDistance);
		return true;
	}

	@Override
	public void tick(GameServer game) {
		for (Body body : game.getBodies()) {
			if (body.isAlive() && body.getJumpedFrom() != null && body.getLocation().z <= body.getJumpedFrom().z - FALL_DEPTH)
				game.kill(body, null);
		}
	}
}
