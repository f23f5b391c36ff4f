/*
 * Compares two lists of sigmas entry by entry.
 */
package moea.commons.comparator;

import java.util.ArrayList;
import java.util.Comparator;

public class ComparatorSigmas implements Comparator<ArrayList<Double>> {
	protected static ComparatorSigmas comparator = new ComparatorSigmas();

	public static ComparatorSigmas getInstance() {
		return comparator;
	}

	@Override
	public int compare(ArrayList<Double> leftSigmas, ArrayList<Double> rightSigmas) {
		// The loop runs over the length of the left list.
		int n = leftSigmas.size();
		boolean bigger = false;
		boolean smaller = false;
		boolean indiff = false;
		
		int i = 0;
		while ((!indiff) && i < n) {
			double diff = leftSigmas.get(i).doubleValue() - rightSigmas.get(i).doubleValue();
			if (diff > 0) {
				bigger = true;
			}
			// Ties count as smaller, so equal lists return -1; a mix of larger and non-larger
			// entries stops early with 0, e.g. {1,2} vs {2,1}; empty lists return 1.
			if (diff <= 0) {
				smaller = true;
			}
			indiff = bigger && smaller;
			i++;
		}
		if (indiff) {
			return 0;
		}
		
		if (smaller) {
			return -1;
		}
		
		return 1;
	}
}
