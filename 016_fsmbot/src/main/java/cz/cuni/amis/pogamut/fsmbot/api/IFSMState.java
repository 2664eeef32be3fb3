package cz.cuni.amis.pogamut.fsmbot.api;

/**
 * The executor calls init, polls isReady, calls run until isFinished, then cleanup and polls
 * isCleaned. An interrupt replaces this with interrupt followed by polling isInterrupted.
 */
public interface IFSMState<CONTEXT> {   
    /**
     * Initialization of state.
     * May be invoked several times. Behaviour in such case is undefined.
     * 
     * When {@link IFSMState#isReady() } returns {@code true}, the {@link IFSMState#run() } may be executed.
     */
    void init(CONTEXT cnt);
    
    /** 
     * Checks whether the state is ready to run. 
     * 
     * It is similiar to {@link IFSMState#isCleaned()} and {@link IFSMState#isFinished()} each of which indicate a specific state
     * of an FSM state.
     */
    boolean isReady(CONTEXT cnt);
    
    /**
     * The main logic part that should be executed in each time point
     */
    void run(CONTEXT cnt);
    
    /** 
     * Indicates whether the state has finished its work.
     * 
     * @return true if the state is finished and {@link IFSMState#run()} should no longer be called, false otherwise
     */
    boolean isFinished(CONTEXT cnt);
    
    /**
     * Called when the state is finished, before the FSM moves into some other state.
     */
    void cleanup(CONTEXT cnt);
    
    /** 
     * After call to {@link IFSMState#cleanup()} this method will return {@code true} when it is possible to
     * exit the state and the state is ready to enter some other state.
     */    
    boolean isCleaned(CONTEXT cnt);
    
    /**
     * Called when an FSM state is requested to go to some other states. This
     * method may be called even when state is not finished. Therefore when this method is
     * called, implementation is supposed to put FSM state into {@code cleaned} state.
     */
    void interrupt(CONTEXT cnt);
    
    /**
     * Polled after interrupt. True lets the executor move to the interrupt target; false keeps it
     * waiting.
     */
    boolean isInterrupted(CONTEXT cnt);
    
    /**
     * Used in log messages.
     */
    String getName();
}
