/*
 * The listener is added before the current state is checked, so a change in between still releases
 * the latch; an interrupt becomes a PogamutException.
 */
package cz.cuni.amis.pogamut.base.agent.state;

import java.util.concurrent.CountDownLatch;

import cz.cuni.amis.utils.exception.PogamutException;
import cz.cuni.amis.utils.flag.Flag;
import cz.cuni.amis.utils.flag.FlagListener;

/** Stand-in for the game framework's wait for an agent's state: await() blocks until the state is of the awaited kind. Not the original. */
public class WaitForAgentStateChange {

	private final Flag<IAgentState> state;
	private final Class<? extends IAgentState> awaited;

	public WaitForAgentStateChange(Flag<IAgentState> state, Class<? extends IAgentState> awaited) {
		this.state = state;
		this.awaited = awaited;
	}

	public IAgentState await() {
		final CountDownLatch reached = new CountDownLatch(1);
		FlagListener<IAgentState> listener = new FlagListener<IAgentState>() {
			@Override
			public void flagChanged(IAgentState changed) {
				if (awaited.isInstance(changed)) reached.countDown();
			}
		};
		state.addListener(listener);
		try {
			if (!awaited.isInstance(state.getFlag())) reached.await();
		} catch (InterruptedException e) {
			throw new PogamutException("Interrupted while waiting for the agent's state " + awaited.getSimpleName(), e);
		} finally {
			state.removeListener(listener);
		}
		return state.getFlag();
	}
}
