package zallefen;

/**
 * A model class for representing an interval of values of
 * a variable of the state vector (a goal or a precondition).
 *
 */
public class VariableInterval {
    
    private int variableID;
    private int minValue;
    private int maxValue;
    
    /**
     * Standard constructor.
     * @param variableID Id of the variable.
     * @param minValue The lowest value of the interval.
     * @param maxValue The highest value of the interval.
     */
    public VariableInterval(int variableID, int minValue, int maxValue) {
        this.variableID = variableID;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * @return Id of the variable.
     */
    public int getVariableID() {
        return variableID;
    }

    /**
     * @return The lowest value of the interval.
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * @return The highest value of the interval.
     */
    public int getMaxValue() {
        return maxValue;
    }
    
}
