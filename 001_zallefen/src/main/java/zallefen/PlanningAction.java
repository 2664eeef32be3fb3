package zallefen;

import java.util.List;

/**
 * A model class for representing an action of the domain:
 * the intervals the state must lie in before it, and its effects.
 *
 */
public class PlanningAction {
    
    /**
     * Ids start at 1; PlanUtils writes the action as a(id-1).
     */
    private int id;
    private List<VariableInterval> preconditions;
    private List<Effect> effects;
    
    /**
     * Standard constructor.
     * @param id Action id.
     * @param preconditions Intervals of the variables the action needs.
     * @param effects Effects of the action on the variables.
     */
    public PlanningAction(int id, List<VariableInterval> preconditions, List<Effect> effects) {
        this.id = id;
        this.preconditions = preconditions;
        this.effects = effects;
    }

    /**
     * @return Action id.
     */
    public int getId() {
        return id;
    }

    /**
     * @return The preconditions of the action.
     */
    public List<VariableInterval> getPreconditions() {
        return preconditions;
    }

    /**
     * @return The effects of the action.
     */
    public List<Effect> getEffects() {
        return effects;
    }
    
}
