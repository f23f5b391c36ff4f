/*
 * Pareto dominance test between two objective vectors, where smaller values are better.
 */
package moea.commons.comparator;

import java.util.Comparator;

import moea.commons.ObjectiveVector;

public class ComparatorObjectives implements Comparator<ObjectiveVector> {
	protected static ComparatorObjectives comparator = new ComparatorObjectives();

	public static ComparatorObjectives getInstance() {
		return comparator;
	}

	public ComparatorObjectives() {
		
	}

	@Override
	public int compare(ObjectiveVector leftObj, ObjectiveVector rightObj) {		  
		// flag1 records that left is better in some objective, and flag2 records that right is.
		int flag1 = 0;
		int flag2 = 0;
		int nobj = Math.min(leftObj.size(), rightObj.size());
		
		for (int i = 0; i < nobj; i++) {		
			if (leftObj.get(i).doubleValue() < rightObj.get(i).doubleValue()) {
		        flag1 = 1;
		    } 
			else if (leftObj.get(i).doubleValue() > rightObj.get(i).doubleValue()) {
			    flag2 = 1;
			}
		}		
	  
	    // Example: (1,3) vs (2,3) gives -1; (1,3) vs (2,2) sets both flags and gives 0, as do
	    // equal vectors.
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
