package zallefen;

import java.util.List;

/**
 * Represents the planning problem model.
 * 
 */
public class PlanningProblem {

    
    /**
     * Goals, preconditions and effects refer to variables by id. PlanUtils writes s(id-1) and
     * a(id-1), so ids are expected to start at 1.
     */
    private List<StateVariable> stateVariables;
    private List<VariableInterval> goals;
    private List<PlanningAction> actions;

    /**
     * Standard constructor.
     * 
     * @param stateVariables List of state vector variables 
     *        (both initial and end state).
     * @param goals List of goal states to achieve (only conjunctions).
     * @param actions List of actions available in this domain.
     */
    public PlanningProblem(List<StateVariable> stateVariables, List<VariableInterval> goals, List<PlanningAction> actions) {
        // The lists are stored as given, not copied, so later changes made by the caller also show
        // up here.
        this.stateVariables = stateVariables;
        this.goals = goals;
        this.actions = actions;
    }
    
    
    /**
     * @return The list of state vector variables.
     */
    public List<StateVariable> getStateVariables() {
        return stateVariables;
    }

    /**
     * Set the state vector variables.
     * @param stateVariables A list of state vector variables.
     */
    public void setStateVariables(List<StateVariable> stateVariables) {
        this.stateVariables = stateVariables;
    }

    
    /**
     * @return The list of goals.
     */
    public List<VariableInterval> getGoals() {
        return goals;
    }

    /**
     * Set the list of goals.
     * @param goals A list of goals, that need to be acheived.
     */
    public void setGoals(List<VariableInterval> goals) {
        this.goals = goals;
    }

    /**
     * @return The list of available actions in this domain.
     */
    public List<PlanningAction> getActions() {
        return actions;
    }

    /**
     * Set the actions available in this domain.
     * @param actions The list of available actions.
     */
    public void setActions(List<PlanningAction> actions) {
        this.actions = actions;
    }
    
}
