package moea.moga.genome;

public abstract class ChromosomeWithMapping extends Chromosome {
	/**
	 * Sized from M when the instance is built. Entries are positions in 0..M-1, and duplicates are
	 * allowed.
	 */
	protected int[] mapping = new int[M];
	/**
	 * Static, so one method governs every instance.
	 */
	protected static MappingMethod mappingMethod;

	protected enum MappingMethod {NONE, EMM, EMMRS};

	@Override
	public abstract ChromosomeWithMapping clone();
    
	public ChromosomeWithMapping() {
		super();
		// Randomized mapping at initialization stage
		for (int i = 0; i < M; i++) {
			mapping[i] = (int) (M * Math.random());
		}
	}

	public ChromosomeWithMapping(ChromosomeWithMapping src) {
		super(src);
		// Like the parent, do a copy constructor
		for (int i = 0; i < M; i++) {
			mapping[i] = src.mapping[i];
		}
	}
    
    @Override
	public boolean crossover(double probabilityOfCrossover, Chromosome dad, Chromosome sister, Chromosome brother) {
    
	    // call super.crossover()
	    // and if that call returns true
	    // the crossover math is done
	    boolean cross = super.crossover(probabilityOfCrossover, dad, sister, brother);
	    // Returning before the casts lets NONE work with any Chromosome subclass.
	    if (mappingMethod == MappingMethod.NONE) return cross; // No mapping involved
	
		ChromosomeWithMapping dadWithMapping = (ChromosomeWithMapping)dad;
		ChromosomeWithMapping sisterWithMapping = (ChromosomeWithMapping)sister;
		ChromosomeWithMapping brotherWithMapping = (ChromosomeWithMapping)brother;
	
		if (cross) {
		    // So now you can crossover mapping, as well
		    int pos = 1 + (int) ((M - 1) * Math.random()); // Crossover point			
			
			// Copy to the sister what's after the crossover point from the father
			for (int j = pos; j < M; j++) {
				sisterWithMapping.mapping[j] = dadWithMapping.mapping[j];
			}
			// Copy to the brother what's after the crossover point from the mother
			for (int j = pos; j < M; j++) {
				brotherWithMapping.mapping[j] = mapping[j];
			}
	
			sister.invalidateScores();
			brother.invalidateScores();
			return true;
		}
		return false;
    
	}    

    @Override
	public void mutate(double probabilityOfMutation) {
	    super.mutate(probabilityOfMutation); // Change the allele first
	    
	    if (mappingMethod == MappingMethod.NONE) {
		    // With NONE, scores are invalidated even when no gene changed.
		    invalidateScores();
		    return; // No mapping involved
	    }
		for (int i = 0; i < M; i++) {
		    // Random remapping of the position
		    if (Math.random() < (0.2)*probabilityOfMutation) mapping[i] = (int)(Math.random()*M);

		    // Ring Shift
			if (mappingMethod == MappingMethod.EMMRS && Math.random() < probabilityOfMutation) {
				int pos2 = (int) (Math.random() * M);
				int posMin = Math.min(i, pos2); // Which one is min?
				int posMax = Math.max(i, pos2); // Which one is max?
				int temp = mapping[posMax];
				// Shifting from the top down reads each entry before it is overwritten; the entry
				// at posMax wraps round to posMin.
				for (int j = posMax; j > posMin; j--) {
					mapping[j] = mapping[j - 1];
				}
				mapping[posMin] = temp;
			}
		}
		// pure EMMs
		if (mappingMethod == MappingMethod.EMM && Math.random() < probabilityOfMutation) {
			int pos1 = (int)(Math.random() * mapping.length);
			int pos2 = (int)(Math.random() * mapping.length);
			int posMin = Math.min(pos1, pos2); // Which one is min?
			int posMax = Math.max(pos1, pos2); // Which one is max?
			int temp = mapping[posMax];
			for (int j = posMax; j > posMin; j--) {
				mapping[j] = mapping[j - 1];
			}
			mapping[posMin] = temp;
		}
		// Every mapping method ends here with scores invalidated, even when nothing moved.
		invalidateScores();
	}

}
