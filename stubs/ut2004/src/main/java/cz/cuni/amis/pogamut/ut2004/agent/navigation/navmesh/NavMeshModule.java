package cz.cuni.amis.pogamut.ut2004.agent.navigation.navmesh;

/** Stand-in for the game framework's navigation mesh module: the in-process game has no navigation mesh, so none is ever loaded. Not the original. */
public class NavMeshModule {

	public boolean isInitialized() {
		return false;
	}
}
