/*
 * Orders entities in ascending order by one chosen objective.
 */
package moea.commons.comparator;

import java.util.Comparator;

import moea.commons.Entity;

public class ComparatorObjective implements Comparator<Entity> {
	/**
	 * Static, so getInstance(m) changes the objective for every user of the shared instance; set
	 * it right before sorting.
	 */
	protected static int m = 0;
	protected static ComparatorObjective comparator = new ComparatorObjective();
	// Compare with a specific objective
	public static ComparatorObjective getInstance(int m) {
		ComparatorObjective.m = m;
		return comparator;
	}
	
	// Compare with a specific objective
	@Override
	public int compare(Entity left, Entity right) {
		if (left.getObjectiveVector().get(m).doubleValue() < right.getObjectiveVector().get(m).doubleValue()) {
			return -1;
		} else if (left.getObjectiveVector().get(m).doubleValue() == right.getObjectiveVector().get(m).doubleValue()) {
			return 0;
		} else {
			return 1;
		}
	}
}
