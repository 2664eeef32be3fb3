/*
 * Predicate over the shared context that decides whether a transition may fire.
 */
package cz.cuni.amis.pogamut.fsmbot.api;

public interface ICondition<CONTEXT> {
    boolean satisfied(CONTEXT context);
}
