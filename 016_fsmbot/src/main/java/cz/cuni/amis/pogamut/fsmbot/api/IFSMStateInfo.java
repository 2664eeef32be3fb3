/*
 * Pairs a state with its outgoing transitions; addTransition reports whether the transition was
 * added.
 */
package cz.cuni.amis.pogamut.fsmbot.api;

import java.util.List;

public interface IFSMStateInfo<CONTEXT> {

    IFSMState getState();

    List<IStateTransitionInfo<CONTEXT>> getTransitions();

    boolean addTransition(ICondition conditon, IFSMStateInfo<CONTEXT> to, int priority, TransitionType type);
}
