package cz.cuni.amis.utils.heap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the game framework's binary heap, ordered by a comparator, with its members' places for decreaseKey. Not the original. */
public class Heap<NODE> implements IHeap<NODE> {

	private final Comparator<NODE> comparator;
	private final List<NODE> items;
	private final Map<NODE, Integer> places = new HashMap<NODE, Integer>();

	public Heap(Comparator<NODE> comparator, int capacity) {
		this.comparator = comparator;
		this.items = new ArrayList<NODE>(capacity);
	}

	@Override
	public boolean add(NODE node) {
		if (places.containsKey(node)) return false;
		items.add(node);
		places.put(node, items.size() - 1);
		up(items.size() - 1);
		return true;
	}

	@Override
	public boolean empty() {
		return items.isEmpty();
	}

	@Override
	public NODE getMin() {
		return items.isEmpty() ? null : items.get(0);
	}

	@Override
	public void deleteMin() {
		if (items.isEmpty()) return;
		places.remove(items.get(0));
		NODE last = items.remove(items.size() - 1);
		if (items.isEmpty()) return;
		items.set(0, last);
		places.put(last, 0);
		down(0);
	}

	@Override
	public boolean contains(Object node) {
		return places.containsKey(node);
	}

	@Override
	public void decreaseKey(NODE node) {
		Integer place = places.get(node);
		if (place != null) up(place);
	}

	private void up(int i) {
		while (i > 0 && comparator.compare(items.get(i), items.get((i - 1) / 2)) < 0) {
			swap(i, (i - 1) / 2);
			i = (i - 1) / 2;
		}
	}

	private void down(int i) {
		while (true) {
			int least = i;
			for (int child = 2 * i + 1; child <= 2 * i + 2 && child < items.size(); child++)
				if (comparator.compare(items.get(child), items.get(least)) < 0) least = child;
			if (least == i) return;
			swap(i, least);
			i = least;
		}
	}

	private void swap(int a, int b) {
		NODE x = items.get(a);
		items.set(a, items.get(b));
		items.set(b, x);
		places.put(items.get(a), a);
		places.put(items.get(b), b);
	}
}
