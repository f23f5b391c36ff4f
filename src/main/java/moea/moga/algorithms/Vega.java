/*
 * Breeds generations on Moea with a tournament selector over fitness. If migrants were merged,
 * each step first shrinks the population back to its initial size. It then replaces the whole
 * population with the children from generate().
 */
package moea.moga.algorithms;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import moea.commons.Population;
import moea.commons.comparator.ComparatorFitness;
import moea.commons.comparator.ComparatorPareto;
import moea.moga.genome.Chromosome;
import moea.moga.selector.VegaTournamentSelector;

public class Vega extends Moea {
	
	public Vega(String name, 
				Population<Chromosome> popIni,
				int maxGenerations,
				double probabilityOfCrossover,
				double probabilityOfMutation,
				int migrationRate) {
		super(name,
			  popIni,
			  maxGenerations,
			  probabilityOfCrossover,
			  probabilityOfMutation,
			  migrationRate);
		selector = new VegaTournamentSelector(ComparatorFitness.getInstance());
	}

	public Vega(String name, 
			 Population<Chromosome> popIni,
			 int maxGenerations,
			 double probabilityOfCrossover,
			 double probabilityOfMutation) {
		this(name,
				  popIni,
				  maxGenerations,
				  probabilityOfCrossover,
				  probabilityOfMutation,
				  1);
	}
	
	@Override
	public void step() {
		if (takeMigrants(this.pop) > 0) {
			this.pop = fix(this.pop);
		}
		this.pop = generate(this.pop);
		++currentGeneration;
	}
	
	// Shrinks the population back to popSizeMax, preferring individuals with distinct first objective values
	public synchronized Population<Chromosome> fix(Population<Chromosome> pop) {
		Population<Chromosome> newPop = new Population<Chromosome>();
		double currentAll = Double.MAX_VALUE;
		double currentInd = Double.MAX_VALUE;
		Set<Integer> indexes = new HashSet<Integer>();
		// Sorts the caller's list in place by the Pareto comparator, so individuals with equal
		// first-objective values tend to sit together for the scan below.
		Collections.sort(pop, ComparatorPareto.getInstance());
		Chromosome ind = null;
		for (int i = 0; i < pop.size(); i++) {
			ind = pop.get(i);
			currentInd = ind.getObjectiveVector().get(0);
			// Compares with the last value taken, so a run of equal first objectives keeps one
			// member. For example, values -5, -5, -3, -3, -1 with popSizeMax 4 take indexes 0, 2
			// and 4 here.
			if (currentAll != currentInd) {
				newPop.add(ind);
				indexes.add(i);
				if (newPop.size() == this.popSizeMax)
					break;
				currentAll = currentInd;
			}
		}
		// The second pass fills the remaining places from the skipped indexes in sorted order; in
		// the example it adds index 1.
		int diff = this.popSizeMax - newPop.size();
		int k = 0;
		while (diff > 0) {
			ind = pop.get(k);
			if (!indexes.contains(k)) {
				newPop.add(ind);
				diff--;
			}
			k++;
		}
		return newPop;
	}
	
}
