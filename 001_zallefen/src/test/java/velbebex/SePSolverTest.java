/*
 * Checks a small numeric planning problem two ways: the Prolog facts produced for it, and a plan
 * from SePSolver replayed on a local state array. The replay checks each action's preconditions
 * before it runs, checks every variable's bounds after each step, and checks the goals at the end.
 * problem(goalX) builds the same domain for both tests, with only the goal on x varying.
 */
package velbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import zallefen.Effect;
import zallefen.Effect.EffectType;
import zallefen.PlanningAction;
import zallefen.PlanningProblem;
import zallefen.StateVariable;
import zallefen.VariableInterval;
import zallefen.VariableValue;

public class SePSolverTest {

    /**
     * x in 0..5 starts at 0, y in 0..1 at 0. Action 1 adds 2 to x while y is 0, action 2 takes 1 from x,
     * action 3 sets y to 1 once x is at least 4.
     */
    private static PlanningProblem problem(int goalX) {
        // Variable 1 is x with range 0..5 and start 0. Variable 2 is y with range 0..1 and start
        // 0.
        List<StateVariable> variables = Arrays.asList(new StateVariable(1, 0, 5, 0), new StateVariable(2, 0, 1, 0));
        // The goal needs x exactly at goalX and y at 1. Action 1 needs y at 0, so every increment
        // of x must come before action 3 sets y.
        List<VariableInterval> goals = Arrays.asList(new VariableInterval(1, goalX, goalX), new VariableInterval(2, 1, 1));
        List<PlanningAction> actions = Arrays.asList(
                new PlanningAction(1, Arrays.asList(new VariableInterval(2, 0, 0)),
                        Arrays.asList(new Effect(EffectType.INC, new VariableValue(1, 2)))),
                new PlanningAction(2, new ArrayList<VariableInterval>(),
                        Arrays.asList(new Effect(EffectType.DEC, new VariableValue(1, 1)))),
                new PlanningAction(3, Arrays.asList(new VariableInterval(1, 4, 5)),
                        Arrays.asList(new Effect(EffectType.SET, new VariableValue(2, 1)))));
        return new PlanningProblem(variables, goals, actions);
    }

    @Test
    public void translatesTheProblemIntoPrologFacts() {
        // Each action's cond or eff lines end with one blank line, so action 2's empty
        // precondition list shows up as a lone newline. The cond section then adds one more
        // newline. Ids are printed as given, while the terms read s(id-1) and a(id-1).
        assertEquals("state(1,0,5,0,s(0)).\nstate(2,0,1,0,s(1)).\n\n"
                + "goal(1,3,3).\ngoal(2,1,1).\n\n"
                + "act(1,a(0)).\nact(2,a(1)).\nact(3,a(2)).\n\n"
                + "cond(1,2,0,0).\n\n\ncond(3,1,4,5).\n\n\n"
                + "eff(1,1,inc,2).\n\neff(2,1,dec,1).\n\neff(3,2,set,1).\n\n",
                PlanUtils.translateProblemToProlog(problem(3)));
    }

    @Test
    public void solvedPlansMeetTheConditionsBoundsAndGoalsWhenReplayed() throws Exception {
        PlanningProblem problem = problem(5);
        List<Integer> plan = new SePSolver().solve(problem);
        // The array is indexed by variable id, so index 0 is unused. Both variables start at 0,
        // matching their init values.
        int[] state = { 0, 0, 0 };
        for (int id : plan) {
            // Plan entries are action ids starting at 1, so id - 1 is the list index.
            PlanningAction action = problem.getActions().get(id - 1);
            for (VariableInterval c : action.getPreconditions())
                assertTrue(plan.toString(), within(state[c.getVariableID()], c));
            for (Effect e : action.getEffects()) {
                int v = e.getVariableValue().getVariableId(), value = e.getVariableValue().getValue();
                // INC adds the value, DEC subtracts it, and any other type (here SET) assigns it.
                state[v] = e.getType() == EffectType.INC ? state[v] + value : e.getType() == EffectType.DEC ? state[v] - value : value;
            }
            // Bounds are checked after every step, so a plan that overshoots x above 5 and comes
            // back still fails.
            for (StateVariable s : problem.getStateVariables())
                assertTrue(plan.toString(), within(state[s.getId()], new VariableInterval(s.getId(), s.getMinValue(), s.getMaxValue())));
        }
        // With goal x = 5 and steps of +2, x can only reach odd values through a decrement: 0, 2,
        // 4, 3, 5.
        for (VariableInterval goal : problem.getGoals())
            assertTrue(plan.toString(), within(state[goal.getVariableID()], goal));
        // The shortest plan: up to 4, down, up to 5, set y.
        assertEquals(5, plan.size());
    }

    /**
     * Both ends of the interval are inclusive.
     */
    private static boolean within(int value, VariableInterval interval) {
        return interval.getMinValue() <= value && value <= interval.getMaxValue();
    }
}
