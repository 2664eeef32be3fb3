package cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory;

/** Stand-in for the game framework's deferred constructor: the part of a memorization's making that links it to other memorizations, run once all of an epoch's memorizations are made. Not the original. */
public interface IDeferredConstructor {

	void construct();
}
