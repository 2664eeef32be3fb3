package cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory;

/** Stand-in for the game framework's deferred constructor chainer: collects an epoch's deferred constructors to run them after the memorizations are made. Not the original. */
public interface IDeferredConstructorChainer {

	void addDeferredConstructor(IDeferredConstructor constructor);
}
