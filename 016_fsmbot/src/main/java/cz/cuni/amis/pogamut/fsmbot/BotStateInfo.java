/*
 * Pairs one FSM state with its outgoing transitions, kept sorted by ascending priority value, so
 * the executor, which scans in list order, tries the lowest value first.
 */
package cz.cuni.amis.pogamut.fsmbot;

import cz.cuni.amis.pogamut.fsmbot.api.ICondition;
import cz.cuni.amis.pogamut.fsmbot.api.IFSMState;
import cz.cuni.amis.pogamut.fsmbot.api.IFSMStateInfo;
import cz.cuni.amis.pogamut.fsmbot.api.IStateTransitionInfo;
import cz.cuni.amis.pogamut.fsmbot.api.TransitionType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class BotStateInfo<CONTEXT> implements IFSMStateInfo<CONTEXT> {

    private final List<IStateTransitionInfo<CONTEXT>> transitions;
    private final IFSMState<CONTEXT> state;
    
    public BotStateInfo(IFSMState state) {
        this.state = (IFSMState<CONTEXT>)state;
        transitions = new LinkedList<IStateTransitionInfo<CONTEXT>>();
    }

    @Override
    public synchronized boolean addTransition(ICondition conditon, IFSMStateInfo<CONTEXT> to, int priority, TransitionType type) {
        return addTransition(new TransitionStateInfo(conditon, this, to, priority, type));
    }

    private boolean addTransition(TransitionStateInfo trans) {
        // A transition equal in source, target, condition, priority and type is rejected, and
        // false is returned.
        if (transitions.contains(trans)) {
            return false;
        }
        int insert = 0;
        for (IStateTransitionInfo info : transitions) {
            // The new transition goes before the first entry with an equal or higher priority, so
            // among equals the newest comes first; for example, priorities 1,3,5 plus a new 3
            // gives 1, new 3, old 3, 5.
            if (info.getPriority() >= trans.getPriority()) {
                break;
            }
            insert++;
        }
        transitions.add(insert, trans);
        return true;
    }


    @Override
    public IFSMState getState() {
        return state;
    }

    @Override
    public List<IStateTransitionInfo<CONTEXT>> getTransitions() {
        // Callers get a read-only view, so additions must go through addTransition.
        return Collections.unmodifiableList(transitions);
    }
}
