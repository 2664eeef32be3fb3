/*
 * Holds the machine's graph. Each registered state is wrapped once in a BotStateInfo, which owns
 * that state's outgoing transitions, and the initial and terminal states are kept as references to
 * those same wrappers. Every lookup goes through getStateInfo, a linear scan that matches wrapped
 * states by equals, so registering a state twice still leaves one wrapper.
 */
package cz.cuni.amis.pogamut.fsmbot;

import cz.cuni.amis.pogamut.fsmbot.api.IBotFSM;
import cz.cuni.amis.pogamut.fsmbot.api.ICondition;
import cz.cuni.amis.pogamut.fsmbot.api.IFSMState;
import cz.cuni.amis.pogamut.fsmbot.api.IFSMStateInfo;
import cz.cuni.amis.pogamut.fsmbot.api.TransitionType;

import java.util.HashSet;
import java.util.Set;

public class BotFSM<CONTEXT> implements IBotFSM<CONTEXT> {
   
    /**
     * Wrapper of the start state; stays null until setInititialState is called.
     */
    protected IFSMStateInfo<CONTEXT> initial = null;
    
    protected Set<IFSMStateInfo<CONTEXT>> states = new HashSet<IFSMStateInfo<CONTEXT>>();
    
    protected Set<IFSMStateInfo<CONTEXT>> terminalStates = new HashSet<IFSMStateInfo<CONTEXT>>();

    @Override
    public synchronized void addState(IFSMState<CONTEXT> state) {
        // This check is what keeps one wrapper per state; the set alone would not, because
        // BotStateInfo keeps Object identity for equality.
        if(!containsState(state)) {
            states.add(new BotStateInfo(state));
        }
    }

    @Override
    public synchronized void setInititialState(IFSMState<CONTEXT> initial) {
        addState(initial);
        this.initial = getStateInfo(initial);
    }
    
    @Override
    public synchronized void setTerminalStates(IFSMState<CONTEXT>[] terminals) {
        for(IFSMState<CONTEXT> terminalState : terminals) {
            addState(terminalState);
            terminalStates.add(getStateInfo(terminalState));
        }
    }

    @Override
    public void addTransition(ICondition<CONTEXT> cond, IFSMState<CONTEXT> from, IFSMState<CONTEXT> to, int priority, TransitionType type) {
        // Both endpoints must already be registered; the source is checked only by the assertion,
        // which runs only when assertions are enabled.
        IFSMStateInfo fromInfo = getStateInfo(from);
        assert fromInfo != null;        
        fromInfo.addTransition(cond, getStateInfo(to), priority, type);
    }
    @Override
    public IFSMStateInfo<CONTEXT> getInitialStateInfo() {
        return initial;
    }
    
    @Override
    public synchronized boolean containsState(IFSMState<CONTEXT> state) {
        if (getStateInfo(state) == null)
            return false;
        return true;
    }
            
    private IFSMStateInfo getStateInfo(IFSMState<CONTEXT> state) {
        for (IFSMStateInfo<CONTEXT> stateInfo : states) {
            if (stateInfo.getState().equals(state)) {
                return stateInfo;
            }
        }
        return null;
    }
    
    @Override
    public boolean isTerminalState(IFSMState<CONTEXT> state)
    {
        IFSMStateInfo<CONTEXT> potentialTerminal = getStateInfo(state);
        // A state that was never registered is reported as not terminal.
        if (potentialTerminal == null) {
            return false;
        }
        return terminalStates.contains(potentialTerminal);
    }
}
