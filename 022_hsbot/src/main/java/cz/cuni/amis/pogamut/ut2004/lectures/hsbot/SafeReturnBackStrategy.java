package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

/**
 * A runner that goes to the target and back again to the start, the safe area, where it stays.
 */
class SafeReturnBackStrategy extends GetToPointStrategy {

	public SafeReturnBackStrategy(NavPoint start, NavPoint target, FloydWarshallMap fwMap) {
		super(start, target, fwMap);
	}

	@Override
	NavPoint peek() {
		int last = _path.size() - 1;
		int index = Math.min(_currentInd, 2 * last);
		return _path.get(index <= last ? index : 2 * last - index);
	}
}
