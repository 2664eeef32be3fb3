package sk.ralbeno.fiit.pogamut.jungigation.pathPlanners;

import cz.cuni.amis.pogamut.base.agent.navigation.impl.PrecomputedPathFuture;

import java.util.Collections;

/**
 * A path with no element, ready at once: what the planner gives when it has no place to start from.
 */
public class EmptyPathHandle<T> extends PrecomputedPathFuture<T> {

    public EmptyPathHandle() {
        super(null, null, Collections.<T>emptyList());
    }
}
