/*
 * INTERRUPT edges are also checked while a state runs; NORMAL edges only after it finishes.
 */
package cz.cuni.amis.pogamut.fsmbot.api;

public enum TransitionType {
    INTERRUPT, NORMAL;
}
