package zallefen;

/**
 * A model class for representing an effect of an action on
 * a variable of the state vector.
 *
 */
public class Effect {
    
    /**
     * Type of effect.
     */
    public enum EffectType {
        /**
         * Increment value.
         */
        INC, 
        /**
         * Decrement value.
         */
        DEC, 
        /**
         * Set value.
         */
        SET
    }
    
    
    /**
     * INC and DEC use the value as the amount to add or subtract, and SET uses it as the new
     * value. PlanUtils writes the constant name in lower case ("inc", "dec", "set"), so renaming a
     * constant changes the Prolog output.
     */
    private EffectType type;
    private VariableValue variableValue;
    
    /**
     * Standard constructor.
     * @param type Effect type.
     * @param variableValue The variable to change and the value to 
     *        increment/decrement/set.
     */
    public Effect(EffectType type, VariableValue variableValue) {
        this.type = type;
        this.variableValue = variableValue;
    }

    /**
     * @return Effect type.
     */
    public EffectType getType() {
        return type;
    }

    /**
     * Set the effect type.
     * @param type Effect type.
     */
    public void setType(EffectType type) {
        this.type = type;
    }

    /**
     * @return The variable and value to change.
     */
    public VariableValue getVariableValue() {
        return variableValue;
    }

    /**
     * Set the variable whose value we want to change.
     * @param variableValue The variable and the value to change.
     */
    public void setVariableValue(VariableValue variableValue) {
        this.variableValue = variableValue;
    }
    
}
