/*
 * Carries a basic world-change update whose simulation time is fixed at construction.
 */
package rennodor.events;

public class DefConBasicUpdate implements IDefConBasicEvent{

	protected long simTime=0;

	public long getSimTime() {
		return simTime;
	}

	public DefConBasicUpdate(long aSimTime) {
		this.simTime = aSimTime;
	}
	

}
