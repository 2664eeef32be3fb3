package zallefen;

/**
 * A model class for representing a value for a variable
 * of the state vector (the operand of an effect).
 *
 */
public class VariableValue {
    
    private int variableId;
    private int value;
    
    /**
     * Standard constructor.
     * @param variableId Id of the variable.
     * @param value The value.
     */
    public VariableValue(int variableId, int value) {
        this.variableId = variableId;
        this.value = value;
    }

    /**
     * @return Id of the variable.
     */
    public int getVariableId() {
        return variableId;
    }

    /**
     * @return The value.
     */
    public int getValue() {
        return value;
    }
    
}
