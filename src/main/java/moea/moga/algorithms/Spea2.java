/*
 * Breeds generations with an archive pop2 that has the same size as the initial population. Each
 * step pools the population, the archive and any queued migrants, assigns fitness, and keeps the
 * individuals the assigner selects by fitness. It then fills or trims that set to the archive size
 * and breeds the next population from it.
 */
package moea.moga.algorithms;

import moea.commons.Population;
import moea.commons.assigner.AssignerSpea2;
import moea.commons.comparator.ComparatorFitness;
import moea.moga.genome.Chromosome;
import moea.moga.selector.BinarySelector;

public class Spea2 extends Moea {

	protected		Population<Chromosome>	pop2;
	protected 		int						pop2SizeMax;
	protected 		AssignerSpea2<Chromosome>	assigner;
	
	public Spea2(String name, 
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
		
		selector	= new BinarySelector(ComparatorFitness.getInstance());
		pop2 		= new Population<Chromosome>();
		pop2SizeMax = this.popSizeMax;
		// The assigner gets floor(sqrt(popSizeMax + pop2SizeMax)), for example 20 when both sizes
		// are 200.
		assigner    = new AssignerSpea2<Chromosome>((int)Math.sqrt(this.popSizeMax+this.pop2SizeMax));		
	}
	
	public Spea2(String name, 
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
	
	/*
	 * pop: P
	 * pop2: \bar P (archive)
	 */
	@Override
	public void step() {
		Population<Chromosome> pop12 = new Population<Chromosome>();
		pop12.add(pop);
		pop12.add(pop2);
		takeMigrants(pop12);
		assigner.assignFitness(pop12);
		Population<Chromosome> pop12Reduced = assigner.reduceByFitness(pop12);
		// expand is given the shortfall and the whole pool to draw from.
		if (pop12Reduced.size() < this.pop2SizeMax) {
			assigner.expand(pop12Reduced,pop12,this.pop2SizeMax - pop12Reduced.size());
		}
		else if (pop12Reduced.size() > this.pop2SizeMax) {	
			pop12Reduced = assigner.reduce(pop12Reduced,this.pop2SizeMax);
		}
				
		
		// On the last generation the archive is stored in pop without breeding, so getPopulation()
		// then returns the final archive.
		if (currentGeneration == maxGenerations-1) {
			pop = pop12Reduced;
		}
		else {
			pop2 = pop12Reduced;
			pop = generate(pop2);
		}
	
		currentGeneration++;
	}
	
}
