/*
 * Runs a multi-objective swarm step that clones the swarm, moves and mutates the clones, then
 * keeps popSizeMax of parents plus clones by non-dominated sorting. Each particle's inertia and
 * learning weights depend on its crowding distance and on the fraction t/maxT of the run done, and
 * reorder then links each front's particles to leaders in the front before it.
 */
package moea.mopso.algorithms;

import java.util.ArrayList;
import java.util.Collections;

import moea.commons.Population;
import moea.commons.assigner.AssignerNsga2;
import moea.commons.comparator.ComparatorPareto;
import moea.mopso.society.Particle;

public class HNSPSO extends MOPSO {
	
	AssignerNsga2<Particle> assigner = new AssignerNsga2<Particle>();

	public HNSPSO(String name, Population<Particle> popIni, int maxT) {
		super(name, popIni, maxT);
	}	
        
        public void assignParameters(Particle p) {

		double cd;
	    if(p.getProperty("crowdingDistance") == null)
	        cd = 0.0;
	    else
	        cd = p.getProperty("crowdingDistance").doubleValue();

	    // Example: cd 0 at t/maxT 0.5 gives w = 0.7 - 0.15 = 0.55; a larger crowding distance
	    // shrinks w toward zero.
	    double w  = (0.7 * Math.exp(-cd)) - (0.3 * t / maxT * Math.exp(-cd));
	    // c1 falls from 2.5 to 0.5 and c2 rises from 0.5 to 2.5 as t goes from 0 to maxT.
	    double c1 = 2.5 - 2.0 * t / maxT;
	    double c2 = 0.5 + 2.0 * t / maxT;

	    p.setW(w);
	    p.setC1(c1);
	    p.setC2(c2);
		
	}

	public void reorder(Population<Particle> pop) {
		
		// Nondominated rank and fitness will be set to each entity
		ArrayList<Population<Particle>> setsF = assigner.fastNonDominatedSort(pop);
		Population<Particle> setParent = setsF.get(0);
			
		// If the actual population has all ranks 0, gBest is chosen at random
		if (setsF.size() == 1) {
			// Generating a parents archive
			Population<Particle> pBests = new Population<Particle>();
			pBests.add(setParent);
			for(Particle p : setParent) {
				if(p.getPBest() != null) {
					pBests.add(p.getPBest());
				}
			}
			Collections.sort(pBests, ComparatorPareto.getInstance());
			for(Particle p : setParent) {
				p.updateGBest(pBests.get((int)(Math.random() * Particle.getN())));
			}
			return; // ready
		} 
			
		// Otherwise, proceed with proportional choice
		int sizeParent = 0;
		int sizeChild = 0;
		int ratio = 0;		
			
		for(int i = 0; i < setsF.size(); i++) {
			Population<Particle> setChild  = setsF.get(i);
			sizeChild = setChild.size();
			if(i > 0) {
				setParent = setsF.get(i - 1);
				sizeParent = setParent.size();
				// Integer division: a front of 6 after a front of 2 gives ratio 3, so children 0-2
				// follow parent 0 and 3-5 parent 1; with 7 after 2, child 6 maps past the parents
				// and gets null.
				ratio = sizeChild / sizeParent;
				if (ratio == 0) ratio = 1;
			}				
			for(int j = 0; j < sizeChild; j++) {
				Particle pChild = setChild.get(j);
				if(i > 0) {
				    int p = j / ratio;
				    if (p < sizeParent) {
    				    pChild.updateGBest(setParent.get(p));
				    } else
						pChild.updateGBest(null);
				} else 
					pChild.updateGBest(null);
			}
		}
	}		

        @Override
	public void step() {
		Population<Particle> childPop = new Population<Particle>();
		for(Particle pTemp : pop) {
			childPop.add(pTemp.clone());
		}
		Particle p = null;
		double probMut = 1.0 / Particle.getM(); // One action on the whole vector
		for(int i = 0; i < childPop.size(); i++) {
			p = childPop.get(i);
			assignParameters(p);
			p.updatePosition();
			p.updateVelocity();
			p.mutate(probMut);
			p.applyConstraints();
			p.updatePBest();
		}

		Population<Particle> mixedPop = new Population<Particle>();
		mixedPop.add(pop);
		mixedPop.add(childPop);

		// reorder must come after the reduction so leaders are taken from the surviving
		// population.
		pop = assigner.reduce(mixedPop, popSizeMax);
		reorder(pop);

		t++;
	}
}
