package cz.cuni.amis.pogamut.base.agent.navigation;

import java.util.List;

import cz.cuni.amis.utils.future.IFuture;

/** Stand-in for the game framework's path future: a planned path from one point to another. Not the original. */
public interface IPathFuture<P> extends IFuture<List<P>> {

	P getPathFrom();

	P getPathTo();
}
