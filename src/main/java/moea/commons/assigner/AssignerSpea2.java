package moea.commons.assigner;

import ext.number.ValReal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import moea.commons.Individual;
import moea.commons.ObjectiveVector;
import moea.commons.Population;
import moea.commons.comparator.ComparatorFitness;
import moea.commons.comparator.ComparatorPareto;
import moea.commons.comparator.ComparatorSigmas;

/**
 * SPEA2 fitness (raw fitness plus density, lower is better), archive filling and archive
 * truncation; K is the neighbour rank whose distance gives the density.
 */
public class AssignerSpea2<I extends Individual> {

	protected int K;

	public AssignerSpea2(int K) {
		this.K = K;
	}

	public void assignFitness(Population<I> pop) {
		int n = pop.size();
		// Each pair is compared once. dominates[i][j] means i dominates j, and strength[i] counts
		// how many members i dominates.
		boolean[][] dominates = new boolean[n][n];
		int[] strength = new int[n];
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				int compare = pop.get(i).compareTo(pop.get(j), ComparatorPareto.getInstance());
				if (compare == -1) {
					dominates[i][j] = true;
					strength[i]++;
				} else if (compare == 1) {
					dominates[j][i] = true;
					strength[j]++;
				}
			}
		}
		double[][] distances = distances(pop);
		for (int j = 0; j < n; j++) {
			// Raw fitness is the sum of the strengths of a member's dominators, so it is 0 exactly
			// when nothing dominates the member.
			double raw = 0.0;
			for (int i = 0; i < n; i++) {
				if (dominates[i][j]) {
					raw += strength[i];
				}
			}
			// The row holds the distance to itself, 0, at the front, so index K is the K-th
			// nearest other member.
			double[] sorted = distances[j].clone();
			Arrays.sort(sorted);
			// K is clamped to the farthest member. A population of one uses its own distance, 0,
			// which gives a density of 0.5.
			double sigmaK = sorted[Math.min(K, n - 1)];
			// The density 1/(sigmaK+2) lies in (0, 0.5], so fitness is below 1 only when raw is 0.
			// For example, sigmaK=sqrt(2) gives a density of about 0.293.
			pop.get(j).setProperty("fitness", new ValReal(raw + 1.0 / (sigmaK + 2.0)));
		}
	}

	/**
	 * Members with a fitness below 1, that is the non-dominated ones.
	 */
	public Population<I> reduceByFitness(Population<I> pop) {
		Population<I> reducedPop = new Population<I>();
		for (I individual : pop) {
			// A dominated member has a raw fitness of at least 1, because its dominator has a
			// strength of at least 1. This requires assignFitness to have run on pop first.
			if (individual.getProperty("fitness").doubleValue() < 1.0) {
				reducedPop.add(individual);
			}
		}
		return reducedPop;
	}

	/**
	 * Adds to the archive the n members of all with the best fitness that it does not hold yet.
	 */
	public void expand(Population<I> archive, Population<I> all, int n) {
		// A copy is sorted so that the order of all is left as it was.
		Population<I> sortedPop = new Population<I>();
		sortedPop.add(all);
		// The sort is stable, so members with equal fitness are taken in their order in all.
		Collections.sort(sortedPop, ComparatorFitness.getInstance());
		for (int i = 0; n > 0 && i < sortedPop.size(); i++) {
			if (!archive.contains(sortedPop.get(i))) {
				archive.add(sortedPop.get(i));
				n--;
			}
		}
	}

	/**
	 * SPEA2 truncation: removes, one at a time, the member whose sorted distances to the
	 * remaining ones are the smallest, until maxSize are left.
	 */
	public Population<I> reduce(Population<I> pop, int maxSize) {
		// Distances are computed once, indexed by the original positions. indexes maps each
		// remaining position back to those positions. pop itself is never modified.
		double[][] distances = distances(pop);
		Population<I> reducedPop = new Population<I>();
		reducedPop.add(pop);
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		// Each member's sorted distances to the others, as a list to compare and as an array to
		// search; both lose the removed member's distance on each removal.
		ArrayList<ArrayList<Double>> sigmas = new ArrayList<ArrayList<Double>>();
		ArrayList<double[]> sortedDistances = new ArrayList<double[]>();
		for (int i = 0; i < pop.size(); i++) {
			double[] sorted = distances[i].clone();
			Arrays.sort(sorted);
			// Its distance to itself, 0, comes first and is left out.
			sorted = Arrays.copyOfRange(sorted, 1, sorted.length);
			ArrayList<Double> sigma = new ArrayList<Double>(sorted.length);
			for (double distance : sorted) {
				sigma.add(distance);
			}
			sigmas.add(sigma);
			sortedDistances.add(sorted);
			indexes.add(i);
		}
		// When maxSize is at least the size, a copy with the same members is returned.
		while (reducedPop.size() > maxSize) {
			// The comparison is strict, so among equally crowded members the lowest position is
			// removed.
			int worst = 0;
			for (int i = 1; i < reducedPop.size(); i++) {
				// A smaller list needs a first distance no larger, which most members fail at once.
				if (sortedDistances.get(i)[0] <= sortedDistances.get(worst)[0]
						&& ComparatorSigmas.getInstance().compare(sigmas.get(i), sigmas.get(worst)) == -1) {
					worst = i;
				}
			}
			reducedPop.remove(worst);
			sigmas.remove(worst);
			sortedDistances.remove(worst);
			int removed = indexes.remove(worst);
			for (int i = 0; i < reducedPop.size(); i++) {
				double[] sorted = sortedDistances.get(i);
				// The search bound is reducedPop.size(). After each removal every array has one
				// stale slot at its end, and this bound keeps it out. With several equal distances
				// any match will do, since the values are the same.
				int k = Arrays.binarySearch(sorted, 0, reducedPop.size(), distances[indexes.get(i)][removed]);
				// Entries after k are shifted left by one. The list drops the same index, which
				// holds the same value.
				System.arraycopy(sorted, k + 1, sorted, k, reducedPop.size() - k - 1);
				sigmas.get(i).remove(k);
			}
		}
		return reducedPop;
	}

	/**
	 * These are Euclidean distances in objective space. The matrix is symmetric with a zero
	 * diagonal.
	 */
	protected double[][] distances(Population<I> pop) {
		int n = pop.size();
		double[][] distances = new double[n][n];
		for (int i = 0; i < n; i++) {
			ObjectiveVector objsI = pop.get(i).getObjectiveVector();
			for (int j = i + 1; j < n; j++) {
				ObjectiveVector objsJ = pop.get(j).getObjectiveVector();
				double distance = 0.0;
				for (int m = 0; m < objsI.size(); m++) {
					distance += (objsI.get(m) - objsJ.get(m)) * (objsI.get(m) - objsJ.get(m));
				}
				distances[i][j] = Math.sqrt(distance);
				distances[j][i] = distances[i][j];
			}
		}
		return distances;
	}
}
