package moea.moga.selector;

import java.util.Comparator;

import moea.commons.Entity;
import moea.commons.Population;
import moea.moga.genome.Chromosome;

/**
    Generates selection candidates for crossover operations
*/
public abstract class Selector {
	
	/**
		The comparator to be used to select winners
	*/
	protected Comparator<Entity> comparator;
	
	/**
		The array of selection candidates
	*/
	protected Chromosome[] pool;
	
	int poolSize;
	
	int currentIndex;
	
	public Selector(Comparator<Entity> comparator){
		this.comparator = comparator; 
	}

	/**
		Updates the selector filling the pool of selection candidates
	*/
	public abstract void update(Population<Chromosome> pop);
	
	public void initialize(Population<Chromosome> pop) {
		poolSize = pop.size();
		// An odd population is rounded up, so candidates can be taken in pairs.
		if (poolSize % 2 != 0) poolSize++; // even size pool always
		// The two trailing null slots let two calls past the pool return null instead of throwing.
		pool = new Chromosome[poolSize + 2];
		pool[poolSize] = null; // Marks the end of the pool
		pool[poolSize + 1] = null; // Marks the end of the pool
	}

	/**
		Selects the next selection candidate
		@return the next candidate
	*/
	public Chromosome select() {
		// No bounds check is made. update resets currentIndex to zero.
		return pool[currentIndex++];
	}

}
