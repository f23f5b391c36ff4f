/*
 * Runs a basic swarm: each step moves every particle, updates its personal best, sorts the swarm
 * by ComparatorPareto and gives every particle a clone of the first as shared global leader. The
 * constructor seeds personal bests and the leader the same way, so step can be called at once, and
 * done reports when t reaches maxT.
 */
package moea.mopso.algorithms;

import java.util.Collections;

import moea.commons.Population;
import moea.commons.comparator.ComparatorPareto;
import moea.mopso.society.Particle;

public class MOPSO {
	
	protected String name;
	
	protected int t;

	protected int maxT;
	
	protected int popSizeMax;

	protected Population<Particle> pop;

	/**
	 * This constructor sets no population, so pop stays null until assigned.
	 */
	public MOPSO(String name, int maxT){
		this.name = name;
		this.maxT = maxT;
	}

	public MOPSO(String name, Population<Particle> popIni, int maxT){
		
		this.name = name;
		
		t = 0;

		this.maxT = maxT;
		
		popSizeMax = popIni.size();
		
		pop = popIni;
		
		for(Particle pIter : pop) {
			pIter.updatePBest();
		}
		Collections.sort(pop, ComparatorPareto.getInstance());
		Particle gBest = pop.get(0).clone();
		for(Particle pIter : pop) {
			pIter.updateGBest(gBest);
		}
	}
		
	public void step(){
		
		for(Particle p : pop) {
			p.updatePosition();
			p.updateVelocity();
			p.applyConstraints();
			p.updatePBest();
		}

		Collections.sort(pop, ComparatorPareto.getInstance());

		Particle gBest = pop.get(0).clone();
		
		for(Particle p : pop) {
			p.updateGBest(gBest);
		}

		t++;
	}
	
	public boolean done() {
		return t >= maxT;
	}
	
	public void setT(int t){
		this.t = t;
	}

	public int getT() {
		return this.t;
	}

	public Population<Particle> getPopulation(){
		return pop;
	}
	
	public String getName() {
		return name ;
	}
		
	public int getMaxT() {
		return maxT;
	}
	
	public void setMaxT(int maxT){
		this.maxT = maxT;
	}
	
}
