/*
 * Runs a swarm with an external archive: getPopulation merges the swarm with the archive, keeps
 * SPEA2-fitness survivors and pads or trims them to pop2SizeMax. Each step takes that result as
 * the new archive, sorts it with ComparatorEuclidean and replaces the swarm with moved, mutated
 * clones of it, all led by the archive's first member.
 */
package moea.mopso.algorithms;

import java.util.Collections;

import moea.commons.Population;
import moea.commons.assigner.AssignerSpea2;
import moea.commons.comparator.ComparatorEuclidean;
import moea.mopso.society.Particle;

public class SPSO extends MOPSO {
	
	protected Population<Particle> pop2 = new Population<Particle>();

	/**
	 * Field initializers run after the super constructor, so this copies the popSizeMax already
	 * set from popIni.
	 */
	protected int pop2SizeMax = popSizeMax;
        
	/**
	 * Example: popSizeMax 50 gives (int) Math.sqrt(100) = 10 as the assigner's argument.
	 */
	AssignerSpea2<Particle> assigner = new AssignerSpea2<Particle>((int)Math.sqrt(this.popSizeMax + this.pop2SizeMax));

	public SPSO(String name, Population<Particle> popIni, int maxT){
		super(name,popIni,maxT);
	}

        @Override
	public void step(){
        pop2 = getPopulation();
        Collections.sort(pop2, ComparatorEuclidean.getInstance());

		pop = new Population<Particle>();    // The archive is set to empty for the new population
		for(Particle pTemp : pop2) {
			pop.add(pTemp.clone());
		}
		Particle p = null;
		for(int i = 0; i < pop.size(); i++){
			p = pop.get(i);
			p.updatePosition();
			p.updateVelocity();
			p.applyConstraints();
			p.mutate(1.0 / Particle.getM());
			p.updatePBest();
			p.updateGBest(pop2.get(0));
		}
		t++;
	}
	
	@Override
	public Population<Particle> getPopulation() {
		Population<Particle> pop12 = new Population<Particle>();
		pop12.add(pop);
		pop12.add(pop2);
		assigner.assignFitness(pop12);
		
		Population<Particle> pop12Reduced = assigner.reduceByFitness(pop12);
		
		if (pop12Reduced.size() < pop2SizeMax) {
			assigner.expand(pop12Reduced, pop12, pop2SizeMax - pop12Reduced.size());
		} else if (pop12Reduced.size() > pop2SizeMax) {
			pop12Reduced = assigner.reduce(pop12Reduced, pop2SizeMax);
		}
		return pop12Reduced;
	}
}
