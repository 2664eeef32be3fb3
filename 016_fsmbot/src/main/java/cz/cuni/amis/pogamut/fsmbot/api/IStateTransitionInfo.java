/*
 * Read-only view of one transition edge: its condition, endpoints, priority and type.
 */
package cz.cuni.amis.pogamut.fsmbot.api;

public interface IStateTransitionInfo<CONTEXT> {

    ICondition<CONTEXT> getCondition();

    IFSMStateInfo<CONTEXT> getFrom();

    IFSMStateInfo<CONTEXT> getTo();

    int getPriority();
    
    TransitionType getType();
}
