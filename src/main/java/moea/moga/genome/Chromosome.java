package moea.moga.genome;

import ext.number.Value;

import moea.commons.Individual;

/**
 * Abstract gene vector whose crossover and mutation leave the receiver unchanged and invalidate
 * scores only on offspring that were touched.
 */
public abstract class Chromosome extends Individual {
	@Override
	public abstract Chromosome clone();
    
	public Chromosome() {
		super();
	}
	
	public Chromosome(Chromosome src) {
		super(src);
	}

	/**
	 * Single-point crossover with this chromosome as the mother. Only the tail from pos on is
	 * overwritten, so the heads of sister and brother keep whatever they held before the call.
	 */
	public boolean crossover(double probabilityOfCrossover, Chromosome dad, Chromosome sister, Chromosome brother) {
	    // Single point crossover
		if (Math.random() < probabilityOfCrossover) {		    // Yes, crossover!
			// random number between 1 and n-1
			int pos = 1 + (int) ((getM() - 1) * Math.random());	// Crossover point			
			
			// Copy to the sister what's after the crossover point from the father
			for (int j = pos; j < getM(); j++) {
				sister.x[j] = dad.x[j].clone();
			}
			// Copy to the brother what's after the crossover point from the mother
			for (int j = pos; j < getM(); j++) {
				brother.x[j] = x[j].clone();
			}
			sister.invalidateScores();
			brother.invalidateScores();
			return true;
		}
		return false;
	}

	public void mutate(double probabilityOfMutation) {
        // Example: M = 10 and p = 0.15 give one certain redraw and a 0.5 chance of a second.
        // Positions may repeat, so fewer genes can change.
        int assuredMutated  = (int)(M * probabilityOfMutation);
	    double randomMutated = M * probabilityOfMutation - assuredMutated;

	    for(int j = 0; j < assuredMutated; j++ ) {
            int pos = (int)(Math.random() * M);
            Value gene = xL[pos].rand(xU[pos]);
            // Scores are invalidated only when the new gene actually differs.
            if (! x[pos].equals(gene)) {
                invalidateScores();
            	x[pos] = gene;
            }
	    }

        if (Math.random() < randomMutated) {
            int pos = (int)(Math.random() * M);
            Value gene = xL[pos].rand(xU[pos]);
            if (! x[pos].equals(gene)) {
                invalidateScores();
            	x[pos] = gene;
            }
        }
	}

}
