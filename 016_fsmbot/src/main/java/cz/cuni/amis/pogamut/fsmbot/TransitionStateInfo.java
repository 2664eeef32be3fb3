/*
 * Immutable record of one edge: the condition that enables it, the source and target state
 * wrappers, an integer priority, and whether it is an interrupt or a normal transition. Equality
 * is by value across all five fields, which is what lets BotStateInfo reject duplicate edges.
 */
package cz.cuni.amis.pogamut.fsmbot;

import cz.cuni.amis.pogamut.fsmbot.api.ICondition;
import cz.cuni.amis.pogamut.fsmbot.api.IFSMStateInfo;
import cz.cuni.amis.pogamut.fsmbot.api.IStateTransitionInfo;
import cz.cuni.amis.pogamut.fsmbot.api.TransitionType;

public class TransitionStateInfo<CONTEXT> implements IStateTransitionInfo<CONTEXT>, Comparable<IStateTransitionInfo<CONTEXT>> {

    private final ICondition condition;
    private final IFSMStateInfo<CONTEXT> from;
    private final IFSMStateInfo<CONTEXT> to;
    private final int prioroty;
    final TransitionType type;

    public TransitionStateInfo(ICondition condition, IFSMStateInfo<CONTEXT> from, IFSMStateInfo<CONTEXT> to, int priority, TransitionType type) {
        this.condition = condition;
        this.from = from;
        this.to = to;
        this.prioroty = priority;
        this.type = type;
    }

    @Override
    public ICondition<CONTEXT> getCondition() {
        return condition;
    }

    @Override
    public IFSMStateInfo<CONTEXT> getFrom() {
        return from;
    }

    @Override
    public IFSMStateInfo<CONTEXT> getTo() {
        return to;
    }

    public int getPrioroty() {
        return prioroty;
    }

    @Override
    public boolean equals(Object other) {
        // Only other TransitionStateInfo instances can be equal, even if another class implements
        // the same interface.
        if (!(other instanceof TransitionStateInfo)) {
            return false;
        }

        if (this == other) {
            return true;
        }
        return equals(this, (TransitionStateInfo) other);
    }

    /**
     * Null-aware comparison: two nulls are equal and one null is not. Otherwise every field must
     * match, using equals on source, target, condition and type, and boxed comparison for
     * priority.
     */
    public static boolean equals(TransitionStateInfo first, TransitionStateInfo second) {
        boolean res = true;
        if (first == null) {
            return second == null;
        }
        if (second == null) {
            return first == null;
        }
        res &= fieldEquals(first.from, second.from);
        res &= fieldEquals(first.to, second.to);
        res &= fieldEquals(first.condition, second.condition);
        res &= fieldEquals(first.prioroty, second.prioroty);
        res &= fieldEquals(first.type, second.type);

        return res;
    }

    private static boolean fieldEquals(Object first, Object second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    @Override
    public int getPriority() {
        return prioroty;
    }

    @Override
    public int compareTo(IStateTransitionInfo<CONTEXT> o) {
        // Negative when this priority value is lower, so sorting puts lower values first; for
        // example, 2 against 5 gives -3.
        return getPriority() - o.getPriority();
    }

    @Override
    public TransitionType getType() {
        return type;
    }
}
