package cz.cuni.amis.pogamut.fsmbot.api;

/**
 * Interface for the class responsible for actual FSM execution.
 */
public interface IBotFSMExecutor<CONTEXT> {
    /**
     * Metoda predstavuje inicializaci fsm.
     */
    void init(CONTEXT cnt);
    /**
     * Provedeni 1 iterace nad fsm.
     */
    boolean step(CONTEXT cnt);
    /**
     * In case of invocation of this method, FSM must stay in same state as it was when the method
     * was called.
     */
    IFSMState<CONTEXT> getState();
}
