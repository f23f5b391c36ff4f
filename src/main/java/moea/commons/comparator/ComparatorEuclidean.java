/*
 * Orders entities by the distance of their objective vector from the origin, smaller first.
 */
package moea.commons.comparator;

import java.util.Comparator;

import moea.commons.Entity;
import moea.commons.ObjectiveVector;

public class ComparatorEuclidean implements Comparator<Entity> {
	protected static ComparatorEuclidean comparator = new ComparatorEuclidean();

	public static ComparatorEuclidean getInstance() {
		return comparator;
	}

	public ComparatorEuclidean() {
		
	}

	@Override
	public int compare(Entity left, Entity right) {
		double distanceLeft = 0.0;
		double distanceRight = 0.0;
		ObjectiveVector leftObj = left.getObjectiveVector();
		ObjectiveVector rightObj = right.getObjectiveVector();
		// Only the objectives that both vectors have are counted.
		int nobj = Math.min(leftObj.size(), rightObj.size());
		
		// Squared norms keep the same order as the distances, so no square root is taken; e.g.
		// (3,4) gives 25 and (1,1) gives 2, so left (3,4) compares as 1.
		for (int i = 0; i < nobj; i++) {		
			distanceLeft += leftObj.get(i).doubleValue() * leftObj.get(i).doubleValue();
			distanceRight += rightObj.get(i).doubleValue() * rightObj.get(i).doubleValue();
		}
		
	    if (distanceLeft < distanceRight)    
	      return -1; 
	    else if (distanceLeft > distanceRight) 
	      return 1;
	    else
	      return 0;
	}
}
