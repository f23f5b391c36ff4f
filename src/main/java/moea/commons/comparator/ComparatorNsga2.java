/*
 * Crowded-comparison order: lower rank first, and within the same rank a larger crowding distance
 * first, matching the properties set by AssignerNsga2.
 */
package moea.commons.comparator;

import ext.number.ValInt;
import ext.number.Value;

import java.util.Comparator;

import moea.commons.Entity;

public class ComparatorNsga2 implements Comparator<Entity> {
	protected static ComparatorNsga2 comparator = new ComparatorNsga2();

	public static ComparatorNsga2 getInstance() {
		return comparator;
	}

	public ComparatorNsga2() {
		
	}

	@Override
	public int compare(Entity left, Entity right) {
		Value rankLeft = left.getProperty("rank");
		// A missing rank is logged and becomes ValInt.MAX_VALUE, placing the entity after any
		// entity with a smaller rank.
		if (rankLeft == null) {
			System.out.println("rankLeft is null.");
			rankLeft = ValInt.MAX_VALUE;
		}
		
		Value rankRight = right.getProperty("rank");
		if (rankRight == null) {
			System.out.println("rankRight is null.");
			rankRight = ValInt.MAX_VALUE;
		}
		int comp = rankLeft.compareTo(rankRight);
		if (comp == -1) {
			return -1;
		}
		else if (comp == 0) {
			// Crowding distance is read without a null check, so both entities must have one
			// whenever their ranks tie.
			Value crowdedDistanceLeft = left.getProperty("crowdingDistance");
			Value crowdedDistanceRight = right.getProperty("crowdingDistance");
			comp = crowdedDistanceLeft.compareTo(crowdedDistanceRight);
			if (comp == 1) {  // NSGA-II: crowdedDistanceL > crowdedDistanceR
				return -1;
			}
			else if (comp == 0){
				return 0;
			}
			else {
				return 1;
			}
		}
		else {
			return 1;
		}
	}
}
