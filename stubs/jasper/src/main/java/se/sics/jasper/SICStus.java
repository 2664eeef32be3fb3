package se.sics.jasper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import alice.tuprolog.InvalidLibraryException;
import alice.tuprolog.InvalidTheoryException;
import alice.tuprolog.MalformedGoalException;
import alice.tuprolog.NoSolutionException;
import alice.tuprolog.Prolog;
import alice.tuprolog.SolveInfo;
import alice.tuprolog.Struct;
import alice.tuprolog.Term;
import alice.tuprolog.Theory;
import alice.tuprolog.Var;

/**
 * Stand-in for the Prolog bridge's engine: loads Prolog files and runs queries, handing both on to the tuProlog
 * engine. Not the original. A loaded file's predicates replace those of the same name and arity loaded before.
 */
public class SICStus {

	private static SICStus initialized;

	private final Prolog engine = new Prolog();
	/** The clauses of each loaded predicate (name/arity), in load order. */
	private final Map<String, List<Term>> predicates = new LinkedHashMap<String, List<Term>>();

	public SICStus() throws SPException {
		try {
			engine.loadLibrary("alice.tuprolog.lib.ISOIOLibrary");
		} catch (InvalidLibraryException e) {
			throw new SPException("Cannot start the Prolog engine: " + e.getMessage(), e);
		}
		synchronized (SICStus.class) {
			if (initialized == null) initialized = this;
		}
	}

	/** The engine made before in this process, or null. */
	public static synchronized SICStus getInitializedSICStus() {
		return initialized;
	}

	/** Loads the Prolog file: its clauses replace the predicates it defines, then its directives run. */
	public synchronized void load(String path) throws SPException {
		Map<String, List<Term>> loaded = new LinkedHashMap<String, List<Term>>();
		List<Term> directives = new ArrayList<Term>();
		try (InputStream in = new FileInputStream(path)) {
			for (Iterator<? extends Term> i = new Theory(in).iterator(engine); i.hasNext();) {
				Term clause = i.next();
				if (clause instanceof Struct && ((Struct) clause).getName().equals(":-") && ((Struct) clause).getArity() == 1) {
					directives.add(((Struct) clause).getArg(0));
					continue;
				}
				Term head = clause instanceof Struct && ((Struct) clause).getName().equals(":-") ? ((Struct) clause).getArg(0) : clause;
				if (!(head instanceof Struct)) throw new SPException(path + ": not a clause: " + clause);
				String key = ((Struct) head).getName() + "/" + ((Struct) head).getArity();
				if (!loaded.containsKey(key)) loaded.put(key, new ArrayList<Term>());
				loaded.get(key).add(clause);
			}
		} catch (IOException e) {
			throw new SPException("Cannot load " + path + ": " + e.getMessage(), e);
		} catch (RuntimeException e) {
			throw new SPException("Cannot load " + path + ": " + e.getMessage(), e);
		}
		predicates.putAll(loaded);
		List<Term> all = new ArrayList<Term>();
		for (List<Term> clauses : predicates.values()) all.addAll(clauses);
		try {
			engine.setTheory(new Theory(new Struct(all.toArray(new Term[all.size()]))));
		} catch (InvalidTheoryException e) {
			throw new SPException("Cannot load " + path + ": " + e.getMessage(), e);
		}
		for (Term directive : directives)
			if (!engine.solve(directive).isSuccess()) throw new SPException(path + ": directive failed: " + directive);
	}

	/** Runs the goal; on success each of its variables is bound in the map, by name, to its term. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public synchronized boolean query(String goal, Map varMap) throws SPException {
		try {
			SolveInfo info = engine.solve(goal);
			if (!info.isSuccess()) return false;
			for (Var var : info.getBindingVars())
				if (!var.getName().startsWith("_")) varMap.put(var.getName(), new SPTerm(var.getTerm()));
			return true;
		} catch (MalformedGoalException e) {
			throw new SPException("Malformed goal: " + goal, e);
		} catch (NoSolutionException e) {
			throw new SPException("No solution: " + goal, e);
		} finally {
			engine.solveEnd();
		}
	}
}
