/*
 * Pareto dominance between entities on their objective vectors, with smaller values better;
 * AssignerNsga2 uses it to count dominators.
 */
package moea.commons.comparator;

import java.util.Comparator;

import moea.commons.Entity;
import moea.commons.ObjectiveVector;

public class ComparatorPareto implements Comparator<Entity> {
	protected static ComparatorPareto comparator = new ComparatorPareto();

	public static ComparatorPareto getInstance() {
		return comparator;
	}

	public ComparatorPareto() {
		
	}

	@Override
	public int compare(Entity left, Entity right) {		  
		int flag1 = 0;
		int flag2 = 0;
		ObjectiveVector leftObj = left.getObjectiveVector();
		ObjectiveVector rightObj = right.getObjectiveVector();
		// Only the objectives that both vectors have are compared.
		int nobj = Math.min(leftObj.size(), rightObj.size());
		
		for (int i = 0; i < nobj; i++) {		
			if (leftObj.get(i).doubleValue() < rightObj.get(i).doubleValue()) {
		        flag1 = 1;
		    } 
			else if (leftObj.get(i).doubleValue() > rightObj.get(i).doubleValue()) {
			    flag2 = 1;
			}
		}		
	  
	    // -1 when left is no worse everywhere and better somewhere, 1 for the reverse, and 0 when
	    // each wins somewhere or all values tie; e.g. (1,2) vs (2,1) gives 0.
	    if (flag1 == 1 && flag2 == 0)  { 
	      return -1;
	    }
	    else if (flag1 == 0 && flag2 == 1) {
	      return 1;
	    } else {    
	      return 0;
	    }
	}
}
