/*
 * Contract for building a state machine: registering states, marking initial and terminal ones,
 * adding prioritised typed transitions, and querying by state.
 */
package cz.cuni.amis.pogamut.fsmbot.api;

public interface IBotFSM<CONTEXT>  {

    void addState(IFSMState<CONTEXT> state);
    
    void setInititialState(IFSMState<CONTEXT> state);
    
    void setTerminalStates(IFSMState<CONTEXT>[] states);
    
    void addTransition(ICondition<CONTEXT> cond, IFSMState<CONTEXT> from, IFSMState<CONTEXT> to, int priority, TransitionType type);
 
    IFSMStateInfo<CONTEXT> getInitialStateInfo();
    
    boolean containsState(IFSMState<CONTEXT> state);
    
    boolean isTerminalState(IFSMState<CONTEXT> state);

}
