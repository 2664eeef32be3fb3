package velbebex;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import se.sics.jasper.SICStus;
import se.sics.jasper.SPException;
import se.sics.jasper.SPTerm;

import zallefen.PlanningProblem;
import zallefen.PlanningSolver;

/**
 * Implementation of the plan generation library
 * that wraps the SePD Prolog program.
 * 
 */
public class SePSolver implements PlanningSolver {

    private SICStus sp;
    
    /**
     * This is a relative path, resolved against the working directory.
     */
    private String solverPath = "prolog/SeP-base.pl";
    
    public SePSolver() throws SPException {
        
        // Reuses the engine already initialized in this process if there is one; otherwise a new
        // one is created.
        if (null == (sp = SICStus.getInitializedSICStus())) {
            // Create a new 'SICStus' object connected to the embedded engine
            // with default options.
            sp = new SICStus();    
        }
    }
    
    /**
     * Sets the path to the SePD solver.
     * @param solverPath The path to the solver.
     * @throws SPException Exception, when we can't initialize the solver.
     */
    public SePSolver(String solverPath) throws SPException {
        this();
        setSolverPath(solverPath);
    }
    /**
     * Set the path to the SePD solver.
     * @param solverPath The path to the solver.
     */
    public void setSolverPath(String solverPath) {
        this.solverPath = solverPath;
    }
    
    
    /**
     * Solves the planning problem that is saved in the Prolog syntax
     * into the file located on the input path.
     * 
     * @param problemPath The path to the Prolog file containing
     *        the planning problem.
     * @return A map, containing the variables. The plan is stored in the "Plan" variable.
     * @throws SPException When the solver fails to solve the planning problem.
     */
    public HashMap solve(String problemPath) throws SPException {
        // Both files are loaded on every call into the same engine, solver first and then problem.
        sp.load(solverPath);
        sp.load(problemPath);
        
        HashMap varMap = new HashMap();
        // On success, the engine binds the variable Plan and stores it in varMap under the key
        // "Plan".
        if (!sp.query("plan(Plan),flush_output.", varMap)) {
            throw new SPException("No plan solves " + problemPath);
        }
        
        return varMap;
    }

    /**
     * Implementation interface method.
     */
    @Override
    public List<Integer> solve(PlanningProblem problem) throws Exception {
        String problemPath = createPrologProblemFile(problem);
        HashMap varMap = solve(problemPath);
        new File(problemPath).delete();
        
        LinkedList<Integer> plan = new LinkedList<Integer>();
        
        // interpret
        SPTerm[] actions = ((SPTerm) varMap.get("Plan")).toTermArray();
        for (SPTerm action : actions) {
            String actionScheme = action.toString();
            plan.add(Integer.parseInt(actionScheme.substring(2, actionScheme.length()-1))+1);
        }
        
        return plan;
    }
    
    
    /**
     * Creates a temporary file in the Prolog syntax, that SePD can solve.
     * 
     * @param problem The definition of the planning problem in the Java model.
     * @return The path to the file, that we can solve using SePD.
     * @throws Exception When the file can't be created or written.
     */
    public String createPrologProblemFile(PlanningProblem problem) throws Exception {
        // solve(PlanningProblem) removes the file once it is loaded; one whose solve fails is removed
        // when the JVM exits.
        File temp = File.createTempFile("sep", ".pl");
        temp.deleteOnExit();
        
        PlanUtils.saveProblemToFile(problem, temp);
        
        return temp.getAbsolutePath();
    }
}
