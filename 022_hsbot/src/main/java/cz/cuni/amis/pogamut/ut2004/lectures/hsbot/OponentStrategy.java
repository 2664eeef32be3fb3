package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

/**
 * A hypothesis of where one opponent goes: a walk over navigation points that Logic2 moves on a step (push), takes
 * back again while it looks ahead (pop), and asks where the opponent is now (peek).
 */
abstract class OponentStrategy {

	double _startTime; // seconds on Logic2's watch when the opponent set out
	double _walked; // how far the steps pushed so far lead

	abstract void push(Logic2 logic);

	abstract void pop(Logic2 logic);

	abstract NavPoint peek();
}
