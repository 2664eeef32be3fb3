package cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory;

/** Stand-in for the game framework's kitchen-world observation memory: the memory the kitchen world's memorizations are made by. Not the original. */
public class ObservationMemory extends cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.ObservationMemory {
}
