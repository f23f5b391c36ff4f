/*
 * Orders entities by their fitness property in ascending Value order.
 */
package moea.commons.comparator;

import ext.number.ValReal;
import ext.number.Value;

import java.util.Comparator;

import moea.commons.Entity;

public class ComparatorFitness implements Comparator<Entity> {
	protected static ComparatorFitness comparator = new ComparatorFitness();

	public static ComparatorFitness getInstance() {
		return comparator;
	}

	public ComparatorFitness() {
		
	}

	@Override
	public int compare(Entity left, Entity right) {
		Value fitnessLeft = left.getProperty("fitness");
		// A missing fitness is reported on standard output and treated as 0.0, so it compares
		// equal to a fitness of zero.
		if (fitnessLeft == null) {
			System.out.println("fitnessLeft is null.");
			fitnessLeft = new ValReal(0.0);
		}
		
		Value fitnessRight = right.getProperty("fitness");
		if (fitnessRight == null) {
			System.out.println("fitnessRight is null.");
			fitnessRight = new ValReal(0.0);
		}
		
		return fitnessLeft.compareTo(fitnessRight);
	}
}
