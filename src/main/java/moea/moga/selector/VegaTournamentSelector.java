package moea.moga.selector;

import java.util.Comparator;

import moea.commons.Entity;
import moea.commons.Population;
import moea.moga.genome.Chromosome;

public class VegaTournamentSelector extends TournamentSelector {
	
	/**
		Creates a new VegaTournamentSelector with tournaments of size 2
		@param comparator the comparator to use in order to decide the winner of each tournament
	*/
	public VegaTournamentSelector(Comparator<Entity> comparator) {
		this(comparator, 2);
	}
	
	/**
		Creates a new VegaTournamentSelector
		@param comparator the comparator to use in order to decide the winner of each tournament
		@param size the size of each tournament (number of competitors)
	*/
	public VegaTournamentSelector(Comparator<Entity> comparator, int size) {
		super(comparator, size);
	}
	/**
		Updates the selector filling the pool, each share of it being selected
		by a single objective
	*/
	@Override
	public void update(Population<Chromosome> pop) {
		super.initialize(pop);
		// Example: poolSize 10 and N 3 give quota 3. Slots 0-8 use objectives 0-2, and slot 9 gets
		// a random one, as does every slot past N * quota. poolSize must be at least N, or quota is
		// zero and the division throws.
		int quota = poolSize / Chromosome.getN(); // How many per each objective?
		for(int i = 0; i < poolSize; i++) {
			int obj = i / quota; // Which objective shall be used?
			if (obj >= Chromosome.getN()) obj = (int)(Chromosome.getN() * Math.random());
			generateTournament(pop,tournamentSize);
			Chromosome winner = pop.get(tournament[0]);
			for(int j = 1; j < tournamentSize; j++) {
				Chromosome currentIndividual = pop.get(tournament[j]);
				double diff = winner.getObjectiveVector().get(obj).doubleValue() - currentIndividual.getObjectiveVector().get(obj).doubleValue();
				// The lower value on the chosen objective wins, and ties keep the earlier
				// contender.
				if(diff > 0) {
					winner = currentIndividual;
				}
			}			
			pool[i] = winner;
		}
		currentIndex = 0;	
	}
}
