/*
 * Breeds generations on top of Moea. The first pass only sorts the initial population into
 * non-dominated fronts. Each later step merges parents, offspring and any queued migrants, then
 * lets the assigner cut the union back to the initial population size.
 */
package moea.moga.algorithms;

import moea.commons.Population;
import moea.commons.assigner.AssignerNsga2;
import moea.commons.comparator.ComparatorNsga2;
import moea.moga.genome.Chromosome;
import moea.moga.selector.BinarySelector;

public class Nsga2 extends Moea {

	protected AssignerNsga2<Chromosome>	assigner;
	
	public Nsga2(String name, 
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
		selector = new BinarySelector(ComparatorNsga2.getInstance());
		assigner = new AssignerNsga2<Chromosome>();
	}
	
	public Nsga2(String name, 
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
		// The first pass yields no offspring but still counts as a generation.
		if (currentGeneration == 0) {
			assigner.fastNonDominatedSort(pop);
			++currentGeneration;
			return;
		}
		Population<Chromosome> childPop = generate(pop);
		Population<Chromosome> mixedPop = new Population<Chromosome>();
		mixedPop.add(pop);
		mixedPop.add(childPop);
		// Migrants join before the reduction, so they compete with parents and children for
		// places.
		takeMigrants(mixedPop);
		pop = assigner.reduce(mixedPop,this.popSizeMax);
		++currentGeneration;
	}
	
}
