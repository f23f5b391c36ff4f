package moea.commons;

import java.util.ArrayList;
import java.util.Comparator;

import moea.commons.comparator.ComparatorPareto;

/**
 * A list of individuals; sort is a stable merge sort, so comparators that are only partial
 * orders, such as ComparatorPareto, can be used.
 */
public class Population<I extends Individual> extends ArrayList<I> {

	private static final long serialVersionUID = 1L;

	public void add(Population<I> pop) {
		addAll(pop);
	}

	/**
	 * Removes every member that another member dominates.
	 */
	public void keepNonDominated() {
		// The survivors go into a separate list so that every candidate is judged against the full
		// original population. A -1 means get(i) dominates the candidate.
		Population<I> nonDominated = new Population<I>();
		for (I candidate : this) {
			boolean dominated = false;
			for (int i = 0; !dominated && i < size(); i++) {
				dominated = ComparatorPareto.getInstance().compare(get(i), candidate) == -1;
			}
			if (!dominated) {
				nonDominated.add(candidate);
			}
		}
		// This replaces the contents in place, so callers holding this population see the change.
		clear();
		addAll(nonDominated);
	}

	/**
	 * Returns a member that no other member beats, or null when empty.
	 */
	public I getBestIndividual(Comparator<Entity> comparator) {
		// Only a strict -1 replaces best, so among equal members the earliest one is returned.
		I best = isEmpty() ? null : get(0);
		for (I candidate : this) {
			if (comparator.compare(candidate, best) == -1) {
				best = candidate;
			}
		}
		return best;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void sort(Comparator<? super I> comparator) {
		// The sort works on an array copy, and only the final order is written back.
		// Collections.sort on this list also ends up here through List.sort.
		Object[] sorted = toArray();
		mergeSort(sorted, new Object[sorted.length], 0, sorted.length, comparator);
		for (int i = 0; i < sorted.length; i++) {
			set(i, (I) sorted[i]);
		}
	}

	@SuppressWarnings("unchecked")
	private void mergeSort(Object[] a, Object[] buffer, int from, int to, Comparator<? super I> comparator) {
		// A run shorter than two is already sorted, which also covers an empty list.
		if (to - from < 2) {
			return;
		}
		int middle = (from + to) / 2;
		mergeSort(a, buffer, from, middle, comparator);
		mergeSort(a, buffer, middle, to, comparator);
		int left = from;
		int right = middle;
		for (int k = from; k < to; k++) {
			// Ties take the left element, which keeps the sort stable.
			if (right >= to || (left < middle && comparator.compare((I) a[right], (I) a[left]) >= 0)) {
				buffer[k] = a[left++];
			} else {
				buffer[k] = a[right++];
			}
		}
		// Each merged run is copied back so that the enclosing merge reads sorted halves from a.
		System.arraycopy(buffer, from, a, from, to - from);
	}

	@Override
	public String toString() {
		// Each member becomes one line of tab-separated objectives with a trailing tab. Reading
		// the objectives may trigger evaluate().
		StringBuffer buffer = new StringBuffer();
		for (I individual : this) {
			for (Double objective : individual.getObjectiveVector()) {
				buffer.append(objective + "\t");
			}
			buffer.append("\n");
		}
		return buffer.toString();
	}
}
