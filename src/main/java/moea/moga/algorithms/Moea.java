/*
 * Runs one island of a multi-objective genetic algorithm on its own thread. run() calls the
 * subclass's step() until the generation limit is reached, and every 100 generations sends copies
 * of its best non-dominated individuals to each neighbor. generate() breeds offspring from parent
 * pairs that the selector chooses. Migrants arrive from other threads through receive() and wait
 * in externalIndividuals until a step merges them with takeMigrants(). Other threads may pause,
 * resume or end the run, and updateGenToMax() records the earliest optimal generation across
 * islands.
 */
package moea.moga.algorithms;

import java.util.ArrayList;
import java.util.Collections;

import moea.commons.Population;
import moea.commons.comparator.ComparatorObjective;
import moea.commons.comparator.ComparatorPareto;
import moea.moga.examples.ChowPaper;
import moea.moga.examples.ChowPaperThreaded;
import moea.moga.genome.Chromosome;
import moea.moga.selector.Selector;

public abstract class Moea extends Thread  {

	
	protected 	String 						name;
	/**
	 * Volatile because neighbors' threads read it in send() while this thread advances it.
	 */
	protected volatile int 						currentGeneration;
	protected volatile int						maxGenerations;
	protected 	Population<Chromosome> 		pop;
	/**
	 * Taken from the initial population's size; subclasses cut each new population back to this
	 * count.
	 */
	protected 	int							popSizeMax;
	protected 	double									probabilityOfCrossover;
	protected 	double		 							probabilityOfMutation;
	protected	Selector								selector;
	protected	int										migrationRate;
	protected	ArrayList<Moea>							neighbors;
	protected	ArrayList<Chromosome>					externalIndividuals;
	/**
	 * run() checks this flag on each pass; while it is true the loop keeps polling done() without
	 * stepping.
	 */
	protected volatile boolean threadPaused;
	
	public Moea(String name, 
				Population<Chromosome> popIni,
				int maxGenerations,
				double probabilityOfCrossover,
				double probabilityOfMutation,
				int migrationRate) {
		
		super();
		this.name						= name;
		this.currentGeneration			= 0;
		this.maxGenerations				= maxGenerations;
		this.popSizeMax					= popIni.size();
		this.pop						= popIni;
		this.probabilityOfCrossover		= probabilityOfCrossover;
		this.probabilityOfMutation		= probabilityOfMutation;
		this.migrationRate				= migrationRate;
		this.neighbors					= new ArrayList<Moea>();
		this.externalIndividuals		= new ArrayList<Chromosome>();
		this.threadPaused				= false;
	}
	
	public Moea(String name, 
			Population<Chromosome> popIni,
			int maxGenerations,
			double probabilityOfCrossover,
			double probabilityOfMutation) {
		this(name,popIni,maxGenerations,probabilityOfCrossover,probabilityOfMutation,1);
	}
	
	/**
	 * Asks the selector for parents two at a time until either pick is null, so the result holds
	 * two children per full pair and a lone last pick is dropped. Each child starts as a clone of
	 * one parent, crossover may rewrite both clones, and each is then mutated.
	 */
	public Population<Chromosome> generate(Population<Chromosome> pop) {
		Population<Chromosome> result = new Population<Chromosome>();
		// The selector must see the population it draws from before the first select() call.
		selector.update(pop);
		Chromosome mom, dad, sister, brother;
		mom = selector.select();
		dad = selector.select();
		while (mom != null && dad != null) {
			sister = mom.clone();
			brother = dad.clone();
			mom.crossover(probabilityOfCrossover,dad,sister,brother);	
			sister.mutate(probabilityOfMutation);
			brother.mutate(probabilityOfMutation);
			result.add(sister);
			result.add(brother);
			
			mom = selector.select();
			dad = selector.select();
		}
		return result;
	}
	
	public boolean done (){
		return (currentGeneration >= maxGenerations);
	}
	
	public int getCurrentGeneration() {
		return currentGeneration;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Algorithm: ");
		buffer.append(getClass().getName());
		buffer.append(", Current generation: ");
		buffer.append(currentGeneration);
		buffer.append("\n");
		buffer.append("Selection strategy: ");
		buffer.append(selector.getClass().getName());
		buffer.append("\n");
		buffer.append("Current population size: ");
		buffer.append(pop.size());
		buffer.append("\n");
		buffer.append("<--- Scores information on generation ");
		buffer.append(currentGeneration);
		buffer.append(" --->\n");
		buffer.append("In population 1:\n");
		buffer.append(pop.toString());
		return buffer.toString();
	}
	
	public String exportToMatFile() {
		return pop.toString();
	}
	
	public Population<Chromosome> getPopulation() {
		return pop;
	}
	
	public abstract void step ();
	
	@Override
	public void run() {
		// Each pass re-reads the volatile fields, so a pause or termination from another thread
		// takes effect on the next pass.
		while (!done()) {
			if (!threadPaused) {
				step();
				// The currentGeneration > 0 check stops a migration before any step has run, since 0 %
				// 100 is 0. Only a pass that stepped migrates, so a paused island sends nothing.
				if (currentGeneration % 100 == 0 && neighbors.size() > 0 && currentGeneration > 0) {
					//Every 100 generations, send the best individuals to the neighbors
					Population<Chromosome> popToSend = filter(this.pop, migrationRate);
					send(popToSend);
				}
			}
		}
	}
	
	/**
	 * Returns at most num clones from the non-dominated members of pop, ordered by one objective
	 * picked at random; the filtering and sorting act on sortedPop, not on pop. With a front of
	 * three and num 5, three clones come back.
	 */
	public Population<Chromosome> filter(Population<Chromosome> pop, int num) {
		Population<Chromosome> sortedPop = new Population<Chromosome>();
		sortedPop.add(pop);
		sortedPop.keepNonDominated();
		// The random index lies in [0, getN()), so with a single objective it is always 0.
		Collections.sort(sortedPop, ComparatorObjective.getInstance((int)(Math.random()*Chromosome.getN())));
		Population<Chromosome> newPop = new Population<Chromosome>();
		for (int i = 0; i < num; i++)
			if (i < sortedPop.size())
				newPop.add(sortedPop.get(i).clone());
		return newPop;
	}
	
	public void addNeighbor(Moea neighbor) {
		neighbors.add(neighbor);
	}
	
	/**
	 * Holding this island's monitor, waits in 20 ms slices until each neighbor has reached at
	 * least this generation, then hands that neighbor the same population; wait() releases the
	 * monitor while it waits. A terminated neighbor's counter is Integer.MAX_VALUE, so it does not
	 * hold up the loop.
	 */
	public synchronized void send(Population<Chromosome> population) {
		for (Moea neighbor : neighbors) {
			while (neighbor.currentGeneration < currentGeneration) {
				try {
					wait(20L);
				} catch (Exception ee) {
					System.out.println("Sleep exception.");
				}
			}
			neighbor.receive(population);
		}
	}
	
	/**
	 * True once ChowPaperThreaded.genToMaxThread is below Integer.MAX_VALUE, which
	 * updateGenToMax() sets when it sees an optimum.
	 */
	public boolean gameOver() {
		return ChowPaperThreaded.genToMaxThread < Integer.MAX_VALUE;
	}
	
	/**
	 * Migrants are only queued here; each subclass's step merges them into its population with
	 * takeMigrants, under the same lock.
	 */
	public void receive(Population<Chromosome> population) {
		synchronized (externalIndividuals) {
			for (Chromosome individual : population)
				this.externalIndividuals.add(individual);
		}
	}

	/**
	 * Moves the queued migrants into population and returns how many there were.
	 */
	protected int takeMigrants(Population<Chromosome> population) {
		synchronized (externalIndividuals) {
			int extSize = externalIndividuals.size();
			population.addAll(externalIndividuals);
			this.externalIndividuals.clear();
			return extSize;
		}
	}
	
	public synchronized void pauseEvolution() {
		threadPaused = true;
	}
	
	public synchronized void resumeEvolution() {
		threadPaused = false;
	}
	
	/**
	 * Forcing the generation to the maximum int makes done() true, so run() exits after the
	 * current step; the limit goes to the minimum int too, since a step running meanwhile
	 * increments the generation past the maximum, to the minimum.
	 */
	public synchronized void terminateEvolution() {
		currentGeneration = Integer.MAX_VALUE;
		maxGenerations = Integer.MIN_VALUE;
	}
	
	/**
	 * Reads the first objective of the best individual under Pareto comparison and, if that value
	 * is optimal, lowers the shared record to this generation. Locking ChowPaperThreaded.class
	 * makes the compare and the write a single step for every island that takes the same lock.
	 */
	public void updateGenToMax() {
		Chromosome ind = getPopulation().getBestIndividual(ComparatorPareto.getInstance());
		double value = ind.getObjectiveVector().get(0);
		synchronized (ChowPaperThreaded.class) {
			if (ChowPaper.isOptimal(value) && this.currentGeneration < ChowPaperThreaded.genToMaxThread)
				ChowPaperThreaded.genToMaxThread = this.currentGeneration;
		}
	}
		
}
