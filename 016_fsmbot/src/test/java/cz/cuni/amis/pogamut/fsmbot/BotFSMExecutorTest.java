/*
 * Drives BotFSM and BotFSMExecutor step by step with Probe states that log each lifecycle call
 * into a shared list. It then checks that list and executor.getState after chosen steps. JUnit
 * builds a new instance for each test, so every test gets its own fsm, executor and call list. The
 * first test instead captures what FsmExample prints.
 */
package cz.cuni.amis.pogamut.fsmbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cz.cuni.amis.pogamut.fsmbot.api.IFSMState;
import cz.cuni.amis.pogamut.fsmbot.api.TransitionType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.junit.Test;

public class BotFSMExecutorTest {

    /** A state whose answers the test sets; it writes each call it gets into the context. */
    private static class Probe implements IFSMState<List<String>> {
        private final String name;
        boolean finished;
        /**
         * Interrupts complete at once unless a test clears this; finished starts false, so a probe
         * keeps running until a test marks it finished.
         */
        boolean interrupted = true;

        Probe(String name) { this.name = name; }

        @Override public void init(List<String> calls) { calls.add(name + ".init"); }
        @Override public boolean isReady(List<String> calls) { return true; }
        @Override public void run(List<String> calls) { calls.add(name + ".run"); }
        @Override public boolean isFinished(List<String> calls) { return finished; }
        @Override public void cleanup(List<String> calls) { calls.add(name + ".cleanup"); }
        @Override public boolean isCleaned(List<String> calls) { return true; }
        @Override public void interrupt(List<String> calls) { calls.add(name + ".interrupt"); }
        @Override public boolean isInterrupted(List<String> calls) { return interrupted; }
        @Override public String getName() { return name; }
    }

    private final BotFSM<List<String>> fsm = new BotFSM<List<String>>();
    private final BotFSMExecutor<List<String>> executor = new BotFSMExecutor<List<String>>(fsm, Logger.getLogger("test"));
    private final List<String> calls = new ArrayList<String>();

    /**
     * Registers the probe with the fsm so a test can wire transitions to it.
     */
    private Probe state(String name) {
        Probe probe = new Probe(name);
        fsm.addState(probe);
        return probe;
    }

    /**
     * The timeout stops the test if the example's step loop never returns false.
     */
    @Test(timeout = 10000)
    public void readmeExampleWalksThenRestsAndStops() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Console output is captured and restored in finally, even if the example throws.
        System.setOut(new PrintStream(out, true));
        try {
            FsmExample.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String text = out.toString();
        assertTrue(text, text.contains("walk counts 2"));
        assertTrue(text, text.indexOf("leave walk") < text.indexOf("enter rest"));
        assertTrue(text, text.trim().endsWith("stopped in rest at count 4"));
    }

    @Test
    public void finishedStateTakesSatisfiedTransitionOfLowestPriorityValueLastAddedFirst() {
        Probe a = state("a");
        Probe b = state("b");
        Probe c = state("c");
        Probe d = state("d");
        Probe e = state("e");
        fsm.setInititialState(a);
        a.finished = true;
        fsm.addTransition(x -> true, a, b, 5, TransitionType.NORMAL);
        fsm.addTransition(x -> false, a, c, 1, TransitionType.NORMAL);
        fsm.addTransition(x -> true, a, d, 2, TransitionType.NORMAL);
        fsm.addTransition(x -> true, a, e, 2, TransitionType.NORMAL);

        executor.init(calls);
        assertTrue(executor.step(calls));
        assertSame(e, executor.getState());
        executor.step(calls);
        assertEquals(Arrays.asList("a.init", "a.cleanup", "e.init", "e.run"), calls);
    }

    @Test
    public void interruptAbortsRunningStateAndWaitsForItWhileNormalTransitionsWait() {
        Probe a = state("a");
        Probe b = state("b");
        Probe c = state("c");
        fsm.setInititialState(a);
        boolean[] alarm = { false };
        fsm.addTransition(x -> true, a, b, 0, TransitionType.NORMAL);
        fsm.addTransition(x -> alarm[0], a, c, 1, TransitionType.INTERRUPT);

        executor.init(calls);
        executor.step(calls);
        alarm[0] = true;
        a.interrupted = false;
        executor.step(calls);
        executor.step(calls);
        assertSame(a, executor.getState());
        a.interrupted = true;
        executor.step(calls);
        assertSame(c, executor.getState());
        executor.step(calls);
        assertEquals(Arrays.asList("a.init", "a.run", "a.interrupt", "c.init", "c.run"), calls);
    }

    @Test
    public void withNoSatisfiedTransitionStateStaysFinishedAndOnlyTerminalStateStops() {
        Probe a = state("a");
        Probe b = state("b");
        fsm.setInititialState(a);
        fsm.setTerminalStates(new IFSMState[] { b });
        a.finished = true;
        b.finished = true;
        boolean[] open = { false };
        fsm.addTransition(x -> open[0], a, b, 0, TransitionType.NORMAL);

        executor.init(calls);
        assertTrue(executor.step(calls));
        assertTrue(executor.step(calls));
        assertSame(a, executor.getState());
        assertEquals(Arrays.asList("a.init", "a.cleanup"), calls);

        open[0] = true;
        assertTrue(executor.step(calls));
        assertSame(b, executor.getState());
        assertFalse(executor.step(calls));
        assertFalse(executor.step(calls));
        assertSame(b, executor.getState());
        assertEquals(Arrays.asList("a.init", "a.cleanup", "b.init", "b.cleanup"), calls);
    }
}
