package zallefen;

import java.util.List;

import se.sics.jasper.SPException;

/**
 * The interface for the implementation that generates a plan.
 *
 */
public interface PlanningSolver {
    
    /**
     * Solves the planning problem that is represented
     * using the input model.
     * 
     * @param problem Planning problem model.
     * @return The list of actions (integers, that represent 
     *         indices into the list of actions) that 
     *         generate the plan. The list of actions 
     *         starts at 1.
     * @throws SPException When the Prolog engine fails.
     * @throws Exception Exception thrown when the plan isn't generated.
     */
    public List<Integer> solve(PlanningProblem problem) throws SPException, Exception;
}
