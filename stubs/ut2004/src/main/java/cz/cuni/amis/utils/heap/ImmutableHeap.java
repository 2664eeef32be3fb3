package cz.cuni.amis.utils.heap;

/** Stand-in for the game framework's read-only view of a heap: the changing calls are refused. Not the original. */
public class ImmutableHeap<NODE> implements IHeap<NODE> {

	private final IHeap<NODE> heap;

	public ImmutableHeap(IHeap<NODE> heap) {
		this.heap = heap;
	}

	@Override
	public boolean add(NODE node) {
		throw new UnsupportedOperationException("read-only heap");
	}

	@Override
	public boolean empty() {
		return heap.empty();
	}

	@Override
	public NODE getMin() {
		return heap.getMin();
	}

	@Override
	public void deleteMin() {
		throw new UnsupportedOperationException("read-only heap");
	}

	@Override
	public boolean contains(Object node) {
		return heap.contains(node);
	}

	@Override
	public void decreaseKey(NODE node) {
		throw new UnsupportedOperationException("read-only heap");
	}
}
