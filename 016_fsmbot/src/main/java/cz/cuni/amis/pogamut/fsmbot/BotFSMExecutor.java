/*
 * Runs one state of a finite state machine at a time through a fixed lifecycle, advancing it on
 * each call to step. init points it at the machine's initial state. step then calls the state's
 * init, waits for isReady, runs it while isFinished is false, calls cleanup, waits for isCleaned,
 * and finally takes the first satisfied outgoing transition. On every running step, interrupt
 * transitions are checked before the state runs; a match calls interrupt, queues the target and
 * waits for isInterrupted before switching. init must precede step, since it sets the phase the
 * switch reads.
 */
package cz.cuni.amis.pogamut.fsmbot;

import cz.cuni.amis.pogamut.fsmbot.api.IBotFSM;
import cz.cuni.amis.pogamut.fsmbot.api.IBotFSMExecutor;
import cz.cuni.amis.pogamut.fsmbot.api.IFSMState;
import cz.cuni.amis.pogamut.fsmbot.api.IFSMStateInfo;
import cz.cuni.amis.pogamut.fsmbot.api.IStateTransitionInfo;
import cz.cuni.amis.pogamut.fsmbot.api.TransitionType;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.logging.Logger;

/**
 * Implementace te ka se snazi prejit ze stavu inicializace, pres bezeci stav a uklizeci stav do nazsledujici iniciaizace
 * stavu ve kterem se nachazel pozde doci fsm diku cilovemu stavu.
 */
public class BotFSMExecutor<CONTEXT> implements IBotFSMExecutor<CONTEXT> {

    private final Logger log ;
    
    /**
     * Raw type; it is asked for the initial state and whether a state is terminal.
     */
    private final IBotFSM fsm;
    /**
     * Reference  na stateInfo ve kterem se agent nachazi..
     */
    private IFSMStateInfo<CONTEXT> currentStateinfo = null;
    
    /**
     * Fronta stavu, do kterych se prejde po preruseni aktualniho stavu
     */
    private Queue<IFSMStateInfo<CONTEXT>> nextState = new LinkedList<IFSMStateInfo<CONTEXT>>();
    /**
     * Fáze ve které se nachází state
     */
    private Phase phase;

    public BotFSMExecutor(IBotFSM fsm, Logger log) {
        this.fsm = fsm;
        this.log = log;
    }

    @Override
    public IFSMState<CONTEXT> getState() {
        if(currentStateinfo == null) return null;
        return currentStateinfo.getState();
    }

    /**
     * Lifecycle position of the current state. In the waiting phases INITIALIZING, CLEANING and
     * INTERRUPTED, step returns without advancing until the state reports readiness, cleanup or
     * interruption.
     */
    private enum Phase {

        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED,
        RUNNING,
        DIRTY,
        CLEANING,
        FINISHED,
        INTERRUPTED;       
    }

    @Override
    public void init(CONTEXT cnt) {
        currentStateinfo = fsm.getInitialStateInfo();
        assert(currentStateinfo != null);
        currentStateinfo = fsm.getInitialStateInfo();
        // Restarting at UNINITIALIZED makes the next step call the initial state's init.
        phase = Phase.UNINITIALIZED;
    }

    @Override
    public boolean step(CONTEXT cnt) {
        assert(currentStateinfo != null);
        IFSMState<CONTEXT> currentState = currentStateinfo.getState();
        IStateTransitionInfo<CONTEXT> transition;
        // faze zamerne propadaji do nasledujici, dokud stav nemusi na neco cekat
        switch (phase) {
            case UNINITIALIZED:
                log.fine("State \"" + currentStateinfo.getState().getName() + "\" is being initialized.");
                currentState.init(cnt);
                phase = Phase.INITIALIZING;
            case INITIALIZING:
                if (!currentState.isReady(cnt)) {
                    break;
                }
                phase = Phase.INITIALIZED;
            case INITIALIZED:
                phase = Phase.RUNNING;
            case RUNNING:
                // Only INTERRUPT transitions are considered here, in list order, which is lowest
                // priority value first; the first whose condition holds wins, and the state does
                // not run this step.
                transition = checkTransitions(cnt, currentStateinfo.getTransitions(), TransitionType.INTERRUPT);
                if(transition != null) {
                    phase = Phase.INTERRUPTED;
                    currentState.interrupt(cnt);
                    nextState.add(transition.getTo());
                    break;
                }
                // While the state is unfinished, run is called once per step and the step ends; a
                // finished state falls on into cleanup within the same step.
                if (!currentState.isFinished(cnt)) {
                    currentState.run(cnt);
                    break;
                }
                System.out.println("STATE: "+currentState.getName()+" is finished");
                phase = Phase.DIRTY;
            case DIRTY:
                currentState.cleanup(cnt);
                phase = Phase.CLEANING;
            case CLEANING:
                if (!currentState.isCleaned(cnt)) {
                    break;
                }
                phase = Phase.FINISHED;
            case FINISHED:
                log.fine("State \"" + currentStateinfo.getState().getName() + "\" is finished.");
                // Here transitions of any type are considered; if none is satisfied, the phase
                // stays FINISHED and the same check repeats on each later step.
                transition = checkTransitions(cnt, currentStateinfo.getTransitions());
                if (transition != null) {
                    phase = Phase.UNINITIALIZED;
                    currentStateinfo = transition.getTo();
                }
                break;
            case INTERRUPTED:
                if (currentState.isInterrupted(cnt) == true) {
                    // The queue holds the target added when the interrupt was raised; poll takes
                    // entries out in insertion order.
                    currentStateinfo = nextState.poll();
                    phase = Phase.UNINITIALIZED;
                }
                break;
            default: throw new UnsupportedOperationException("Phase "+phase+" not implemented, serious error.");
        }
        // Returns false only when the current state is terminal and sits in FINISHED with no
        // transition taken, telling the caller to stop. For example, a terminal state whose
        // cleanup completes with no satisfied transition returns false from that step on.
        return !(fsm.isTerminalState(currentStateinfo.getState()) && phase == Phase.FINISHED);
    }

    private IStateTransitionInfo<CONTEXT> checkTransitions(CONTEXT cnt, List<IStateTransitionInfo<CONTEXT>> transitions, TransitionType type) {
        for (IStateTransitionInfo<CONTEXT> transition : transitions) {
            if (transition.getType() == type && transition.getCondition().satisfied(cnt) == true) {
                return transition;
            }
        }
        return null;
    }

    private IStateTransitionInfo<CONTEXT> checkTransitions(CONTEXT cnt, List<IStateTransitionInfo<CONTEXT>> transitions) {
        for (IStateTransitionInfo<CONTEXT> transition : transitions) {           
            if (transition.getCondition().satisfied(cnt) == true) {
                return transition;
            }
        }
        return null;
    }
    
    private class StateLockDetector {
        private Phase phase = null;
        private IFSMStateInfo stateInfo = null;
        private final int LOOP_LIMIT = 10000;
        private int sameLoop = 0;
        
        public boolean check(Phase p,IFSMStateInfo s) {
            if(phase != p || stateInfo != s) {
                sameLoop = 0;
                phase = p;
                stateInfo = s;
            }
            boolean waitPhase = phase == Phase.INTERRUPTED ||  phase == Phase.INITIALIZING || phase == Phase.CLEANING;
            if(++sameLoop > LOOP_LIMIT && waitPhase ) {
                return false;
            }
            return true; 
        }             
    }
    
}
