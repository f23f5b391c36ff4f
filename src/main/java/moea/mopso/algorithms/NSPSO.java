package moea.mopso.algorithms;

import moea.commons.Entity;
import moea.commons.Population;
import moea.commons.assigner.AssignerNsga2;
import moea.mopso.society.Particle;

public class NSPSO extends MOPSO {

	AssignerNsga2<Particle> assigner = new AssignerNsga2<Particle>();

	public NSPSO(String name, Population<Particle> popIni, int maxT) {
		super(name, popIni, maxT);
		assigner.reduce(pop, popSizeMax);
	}
        
    public void assignParameters(Particle p) {

		// Unlike HNSPSO, no default: the constructor and each step's reduction set crowdingDistance.
		double cd = p.getProperty("crowdingDistance").doubleValue();

	    double w = 0;
	    double c1=0,c2=0;

	    // Boundary particle: maximal crowding distance
	    if(cd == Double.MAX_VALUE) { 
	        w  = 1 / cd;
	        c1 = 0;
	        c2 = 0;
	    } else {
	        // Example: cd = 0 gives w = 0.5 and c1 = c2 = 1.5. cd = 1 gives w = 0.4. Larger cd
	        // drives w toward 0.
	        w  = (1+cd) / (1+Math.pow((1+cd),2));
	        c1 = 1 + w;
	        c2 = 1 + w;
	    }

	    p.setW(w);
	    p.setC1(c1);
	    p.setC2(c2);
		
	}
        

    @Override
	public void step() {
		//kid population is generated out of the old population
		Population<Particle> childPop = new Population<Particle>();
		for(Particle pTemp : pop) {
			childPop.add(pTemp.clone());
		}

		Particle p = null;
		for(int i = 0; i < childPop.size(); i++) {

			p = childPop.get(i);

			assignParameters(p);

			p.updatePosition();
			p.updateVelocity();
			p.applyConstraints();
			p.updatePBest();
			// The index is drawn below Entity.getN(), so pop must hold at least that many
			// particles.
			p.updateGBest(pop.get((int)(Math.random() * Entity.getN())));
		}

		//the new archive is obtained from the mixed population pop U childPop
		Population<Particle> mixedPop = new Population<Particle>();
		mixedPop.add(pop);
		mixedPop.add(childPop);

		// The merged 2x population is cut back to the starting size.
		pop = assigner.reduce(mixedPop, popSizeMax);

		t++;

	}

}
