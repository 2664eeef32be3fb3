package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

/**
 * A seeker that shuttles between the start, the safe area, and the target: there, back, and there again.
 */
class PendingStrategy extends GetToPointStrategy {

	public PendingStrategy(NavPoint start, NavPoint target, FloydWarshallMap fwMap) {
		super(start, target, fwMap);
	}

	@Override
	NavPoint peek() {
		int last = _path.size() - 1;
		if (last == 0) {
			return _path.get(0);
		}
		int index = _currentInd % (2 * last);
		return _path.get(index <= last ? index : 2 * last - index);
	}
}
