package moea.moga.selector;

import java.util.Comparator;

import moea.commons.Entity;
import moea.commons.Population;
import moea.moga.genome.Chromosome;

/**
    Selects with repetition using K-Tournament Method
*/
public class TournamentSelector extends Selector {
	
	/**
		Candidates for each tournament
	*/
	protected int[] tournament;
	
	/**
		The number of competitors in each tournament
	*/
	protected int tournamentSize; 
	
	public TournamentSelector(Comparator<Entity> comparator,int k) {
		super(comparator);
		tournamentSize = k;
		// k must be at least 1, because update always reads tournament[0].
		tournament = new int[tournamentSize];
	}
	
	@Override
	public void update(Population<Chromosome> pop) {
		super.initialize(pop);
		// Winners may repeat across tournaments.
		for(int i = 0; i < poolSize; i++) {
			generateTournament(pop,tournamentSize);
			Chromosome winner = pop.get(tournament[0]);
			for(int j = 1; j < tournamentSize; j++) {
				Chromosome currentIndividual = pop.get(tournament[j]);
				// A contender replaces the winner only on exactly -1, so ties keep the earlier
				// contender.
				if(comparator.compare(currentIndividual,winner) == -1) {
					winner = currentIndividual;
				}
			}			
			pool[i] = winner;
		}
		currentIndex = 0;		
	}		
		
	/**
		Generates a new tournament
		@param pop population from which the contenders are drawn
		@param size the number of contenders in the tournament
	*/
	protected void generateTournament(Population<Chromosome> pop, int size) {
		int maxIndex = pop.size() - 1;
		int j = 0;
		while (j < size) {
			int currentRandomIndex = (int) ((maxIndex + 1) * Math.random());
			boolean isNewIndex = true; 
			// Distinct indices are required only while unused ones remain. With one individual and
			// k = 2, index 0 is taken twice, so the loop still ends.
			if( j <= maxIndex) {
				for(int i = 0; isNewIndex && i < j; i++) {
					isNewIndex = (currentRandomIndex != tournament[i]);  
				}
			}
			if(isNewIndex) {
				tournament[j++] = currentRandomIndex;
			}
		}
	}
}
