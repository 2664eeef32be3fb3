package se.sics.jasper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;

/** Stand-in for the Prolog bridge's term: a term a query bound, as the tuProlog engine gave it. Not the original. */
public class SPTerm {

	private final Term term;

	SPTerm(Term term) {
		this.term = term;
	}

	/** The elements of a list term. */
	public SPTerm[] toTermArray() throws SPException {
		Term t = term.getTerm();
		if (!t.isList()) throw new SPException("Not a list: " + t);
		List<SPTerm> elements = new ArrayList<SPTerm>();
		for (Iterator<? extends Term> i = ((Struct) t).listIterator(); i.hasNext();) elements.add(new SPTerm(i.next()));
		return elements.toArray(new SPTerm[elements.size()]);
	}

	@Override
	public String toString() {
		return term.getTerm().toString();
	}
}
