/*
 * Models an opponent walking a Floyd-Warshall path from start to target. Each push advances one
 * path step and each pop undoes it, so the predicted position can be rolled back.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.List;

class GetToPointStrategy extends OponentStrategy {

	List<NavPoint> _path;
	int _currentInd;
	
	public GetToPointStrategy(NavPoint start, NavPoint target, FloydWarshallMap fwMap) {
		
		IPathFuture<NavPoint> path = fwMap.computePath(start, target);
		_path = path.get();
	}
	
	@Override
	void push(Logic2 logic) {
		_currentInd++;
	}
	
	@Override
	void pop(Logic2 logic) {
		_currentInd--;
	}

	@Override
	NavPoint peek() {
		
		// Indices past the end clamp to the last point, so an opponent who has arrived stays at
		// the target; with 4 points, index 6 reads index 3.
		int index = _currentInd;
		if (index >= _path.size()) {
			index = _path.size() - 1;
		}
		return _path.get(index);
	}
}
