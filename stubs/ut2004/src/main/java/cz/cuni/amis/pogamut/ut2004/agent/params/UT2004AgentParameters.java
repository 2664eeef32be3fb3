package cz.cuni.amis.pogamut.ut2004.agent.params;

/** Stand-in for the game framework's parameters of a bot's start; the in-process game needs none. Not the original. */
public class UT2004AgentParameters {
}
