/*
 * Ranks a population into Pareto fronts and cuts it down to a target size. The methods share state
 * through properties on each individual: fastNonDominatedSort writes n, rank and indexS,
 * crowdingDistanceAssignment writes crowdingDistance, and ComparatorNsga2 reads rank and
 * crowdingDistance when reduce orders the kept individuals.
 */
package moea.commons.assigner;

import ext.number.ValInt;
import ext.number.ValReal;
import ext.number.Value;

import java.util.ArrayList;
import java.util.Collections;

import moea.commons.Entity;
import moea.commons.Individual;
import moea.commons.Population;
import moea.commons.comparator.ComparatorNsga2;
import moea.commons.comparator.ComparatorObjective;
import moea.commons.comparator.ComparatorPareto;

public class AssignerNsga2<I extends Individual> {
	/**
	 * Returns the fronts in rank order; setsS.get(k) holds the individuals that individual k
	 * dominates, and n counts how many individuals dominate it.
	 */
	public ArrayList<Population<I>> fastNonDominatedSort(Population<I> pop) {
		ArrayList<Population<I>> setsF = new ArrayList<Population<I>>();
		ArrayList<Population<I>> setsS = new ArrayList<Population<I>>();
		
		for (int i = 0; i < pop.size(); i++) {
			pop.get(i).setProperty("n", ValInt.ZERO);
			pop.get(i).setProperty("rank", ValInt.MAX_VALUE);
			pop.get(i).setProperty("crowdingDistance", ValReal.ZERO);
		}
		
		Population<I> setF = new Population<I>();
		for (int p = 0; p < pop.size(); p++) {
			I pInd = pop.get(p);
			Population<I> setS = new Population<I>();
			for (int q = 0; q < pop.size(); q++) { 
				I qInd = pop.get(q);
				// -1 means p dominates q and 1 means q dominates p; comparing p with itself gives
				// 0 and changes nothing.
				int compare = pInd.compareTo(qInd, ComparatorPareto.getInstance());
				if (compare == -1) {
					setS.add(qInd);
				}
				else if (compare == 1) {
					pInd.setProperty("n", pInd.getProperty("n").add(new ValInt(1)));
				}
			}
			
			if (pInd.getProperty("n").equals(ValInt.ZERO)) {
				setF.add(pInd);
			}
			
			pInd.setProperty("indexS", new ValInt(p));
			setsS.add(setS);
		}
		
		int rank = 1;
		while (setF.size() > 0) {
			Population<I> setH = new Population<I>();
			for (int p = 0; p < setF.size(); p++) {
				I pInd = setF.get(p);
				pInd.setProperty("rank", new ValInt(rank));
				Population<I> setS = setsS.get(pInd.getProperty("indexS").getValue().intValue());  
				for (int q = 0; q < setS.size(); q++) {
					I qInd = setS.get(q);
					// Example: with (1,2), (2,1) and (2,2), the last starts at n = 2 and reaches
					// zero only after both first-front members are processed, so it gets rank 2.
					qInd.setProperty("n", qInd.getProperty("n").substract(new ValInt(1)));
					if (qInd.getProperty("n").equals(ValInt.ZERO)) {
						setH.add(qInd);
					}
				}
			}
			setsF.add(setF);
			setF = setH;
			rank++;
		}
		
		
		return setsF;
	}
	
	public void crowdingDistanceAssignment(Population<I> pop) {
		int l = pop.size();
		for (int i = 0; i < l; i++) {
			pop.get(i).setProperty("crowdingDistance", ValReal.ZERO);
		}
		
		for (int m = 0; m < Entity.getN(); m++) {
			// Sorts pop in place, so the caller's order changes; the objective index is held in a
			// static field, so getInstance(m) must come right before each sort.
			Collections.sort(pop, ComparatorObjective.getInstance(m));
			
			// Extreme points get the maximum distance; pop must be non-empty, and with one element
			// both lines set the same entry.
			pop.get(0).setProperty("crowdingDistance", ValReal.MAX_VALUE);
			pop.get(l-1).setProperty("crowdingDistance", ValReal.MAX_VALUE);
			for (int i = 1; i < l - 1; i++) {
				Value distance = pop.get(i).getProperty("crowdingDistance");

				// Adds the gap between the two neighbours, e.g. neighbours at 1.0 and 4.0 add 3.0.
				distance = distance.add(new ValReal(pop.get(i + 1).getObjectiveVector().get(m).doubleValue()));
				distance = distance.substract(new ValReal(pop.get(i - 1).getObjectiveVector().get(m).doubleValue()));
				pop.get(i).setProperty("crowdingDistance", distance);
			}
		}
	}
	
	public Population<I> reduce(Population<I> pop, int maxSize) {
		Population<I> reducedPop = new Population<I>();
		ArrayList<Population<I>> setsF = fastNonDominatedSort(pop);
		
		int i = 0;
		// Whole fronts are added until maxSize is reached, so the last front added can push the
		// size past it.
		while (reducedPop.size() < maxSize && i < setsF.size()) {
			Population<I> setF = setsF.get(i);	
			crowdingDistanceAssignment(setF);
			reducedPop.add(setF);
			i++;
		}
		
		if (reducedPop.size() > maxSize) {
			// Sorted by rank ascending and then crowding distance descending, so trimming the tail
			// first drops the last front's members with the smallest distance.
			Collections.sort(reducedPop, ComparatorNsga2.getInstance());
			while (reducedPop.size() > maxSize) {
				reducedPop.remove(reducedPop.size() - 1);
			}
		}
		
		return reducedPop;
	}
}
