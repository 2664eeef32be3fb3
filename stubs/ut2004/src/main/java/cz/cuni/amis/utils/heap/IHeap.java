package cz.cuni.amis.utils.heap;

/** Stand-in for the game framework's heap: a priority queue whose members' keys may decrease. Not the original. */
public interface IHeap<NODE> {

	boolean add(NODE node);

	boolean empty();

	/** The least member, or null when empty. */
	NODE getMin();

	void deleteMin();

	boolean contains(Object node);

	/** Tells the heap that the member's key got lower. */
	void decreaseKey(NODE node);
}
