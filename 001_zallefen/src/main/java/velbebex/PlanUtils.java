package velbebex;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import zallefen.Effect;
import zallefen.PlanningAction;
import zallefen.PlanningProblem;
import zallefen.StateVariable;
import zallefen.VariableInterval;

/**
 * Utilities class.
 */
public class PlanUtils {
    /**
     * Saves the input planning problem to a textual file in the Prolog syntax.
     * 
     * @param problem The description of the planning problem.
     * @param file The file, that we will save the planning problem to.
     * @throws Exception When the problem can't be saved.
     */
    public static void saveProblemToFile(PlanningProblem problem, File file) throws Exception {
        String problemText = translateProblemToProlog(problem);
        
        PrintWriter out = new PrintWriter(new FileWriter(file));
        out.print(problemText);
        out.close();
    }
    
    /**
     * Transforms the input model of the planning problem into a string
     * of the Prolog syntax, that the planning library understands.
     * 
     * @param problem The planning problem model.
     * @return The problem in the Prolog syntax.
     */
    public static String translateProblemToProlog(PlanningProblem problem) {
        // Facts are emitted in blocks: state, goal, act, cond, eff. Each block is followed by a
        // blank line, and cond and eff also get one after each action. A null list throws a
        // NullPointerException here.
        StringBuilder sb = new StringBuilder();
        
        // state
        for (StateVariable stateVariable : problem.getStateVariables()) {
            sb.append("state(").append(stateVariable.getId()).append(",");
            sb.append(stateVariable.getMinValue()).append(",");
            sb.append(stateVariable.getMaxValue()).append(",");
            sb.append(stateVariable.getInitValue()).append(",s(");
            // The 1-based id becomes a 0-based term, for example id 1 gives
            // state(1,min,max,init,s(0)).
            sb.append(stateVariable.getId()-1).append(")).\n");
        }
        sb.append("\n");
        
        // goal
        for (VariableInterval goal : problem.getGoals()) {
            sb.append("goal(").append(goal.getVariableID()).append(",");
            sb.append(goal.getMinValue()).append(",");
            sb.append(goal.getMaxValue()).append(").\n");
        }
        sb.append("\n");
        
        // act  
        for (PlanningAction action : problem.getActions()) {
            sb.append("act(").append(action.getId()).append(",a(");
            // SePSolver parses this a(N) form back and adds 1. For example, action 5 is written as
            // a(4) and read back as 5.
            sb.append(action.getId()-1).append(")).\n");
        }
        sb.append("\n");
        
        // cond (precoditions)
        for (PlanningAction action : problem.getActions()) {
            for (VariableInterval interval : action.getPreconditions()) {
                sb.append("cond(").append(action.getId()).append(",");
                sb.append(interval.getVariableID()).append(",");
                sb.append(interval.getMinValue()).append(",");
                sb.append(interval.getMaxValue()).append(").\n");
            }
            sb.append("\n");
        }
        sb.append("\n");
        
        // eff (effects)
        for (PlanningAction action : problem.getActions()) {
            for (Effect effect : action.getEffects()) {
                sb.append("eff(").append(action.getId()).append(",");
                sb.append(effect.getVariableValue().getVariableId()).append(",");
                // The enum name is lowercased, so SET is written as eff(id,var,set,value).
                sb.append(effect.getType().toString().toLowerCase()).append(",");
                sb.append(effect.getVariableValue().getValue()).append(").\n");
            }
            sb.append("\n");
        }
        
        
        
        return sb.toString();
    }
}
