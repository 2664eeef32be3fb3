package zallefen;

/**
 * A model class for representing a variable of the state vector:
 * its bounds and its value in the initial state.
 *
 */
public class StateVariable {
    
    /**
     * Ids start at 1; PlanUtils writes the variable as s(id-1).
     */
    private int id;
    private int minValue;
    private int maxValue;
    private int initValue;
    
    /**
     * Standard constructor.
     * @param id Variable id.
     * @param minValue The lowest value the variable may hold.
     * @param maxValue The highest value the variable may hold.
     * @param initValue The value in the initial state.
     */
    public StateVariable(int id, int minValue, int maxValue, int initValue) {
        this.id = id;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.initValue = initValue;
    }

    /**
     * @return Variable id.
     */
    public int getId() {
        return id;
    }

    /**
     * @return The lowest value the variable may hold.
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * @return The highest value the variable may hold.
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * @return The value in the initial state.
     */
    public int getInitValue() {
        return initValue;
    }
    
}
