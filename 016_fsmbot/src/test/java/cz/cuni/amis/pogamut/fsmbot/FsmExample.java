/*
 * Wires two CountTo states that share one counter: walk finishes at 2, a NORMAL transition moves
 * on at that same count, and rest, the terminal state, finishes at 4. The loop steps the executor
 * until it reports the end, then prints the final state and count, which BotFSMExecutorTest
 * checks.
 */
package cz.cuni.amis.pogamut.fsmbot;

import cz.cuni.amis.pogamut.fsmbot.api.IFSMState;
import cz.cuni.amis.pogamut.fsmbot.api.TransitionType;

import java.util.logging.Logger;

/**
 * The README's example: two states and one transition, run through BotFSMExecutor.
 */
public class FsmExample {

    /** Runs, one count a step, until the shared count reaches its goal. */
    static class CountTo implements IFSMState<int[]> {
        private final String name;
        private final int goal;

        CountTo(String name, int goal) {
            this.name = name;
            this.goal = goal;
        }

        @Override public void init(int[] count) { System.out.println("enter " + name); }
        @Override public boolean isReady(int[] count) { return true; }
        /**
         * Pre-increment, so walk prints counts 1 and 2 and rest prints 3 and 4.
         */
        @Override public void run(int[] count) { System.out.println(name + " counts " + ++count[0]); }
        @Override public boolean isFinished(int[] count) { return count[0] >= goal; }
        @Override public void cleanup(int[] count) { System.out.println("leave " + name); }
        @Override public boolean isCleaned(int[] count) { return true; }
        @Override public void interrupt(int[] count) { }
        @Override public boolean isInterrupted(int[] count) { return true; }
        @Override public String getName() { return name; }
    }

    public static void main(String[] args) {
        IFSMState<int[]> walk = new CountTo("walk", 2);
        IFSMState<int[]> rest = new CountTo("rest", 4);

        BotFSM<int[]> fsm = new BotFSM<int[]>();
        fsm.addState(walk);
        fsm.addState(rest);
        fsm.setInititialState(walk);
        fsm.setTerminalStates(new IFSMState[] { rest });
        fsm.addTransition(count -> count[0] >= 2, walk, rest, 1, TransitionType.NORMAL);

        BotFSMExecutor<int[]> executor = new BotFSMExecutor<int[]>(fsm, Logger.getLogger("fsm"));
        // A one-element array lets the states change the count in place, which a plain int context
        // could not.
        int[] count = { 0 };
        executor.init(count);
        // step returns false once the machine has stopped in its terminal state.
        while (executor.step(count)) {
            // a bot calls step once a logic tick
        }
        System.out.println("stopped in " + executor.getState().getName() + " at count " + count[0]);
    }
}
