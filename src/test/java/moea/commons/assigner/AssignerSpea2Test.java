/*
 * Checks AssignerSpea2's fitness values, the fitness-below-one filter, archive expansion and
 * truncation against values worked out by hand.
 */
package moea.commons.assigner;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import moea.commons.Point;
import moea.commons.Population;
import org.junit.jupiter.api.Test;

class AssignerSpea2Test {

	private static Population<Point> population(Point... points) {
		Population<Point> pop = new Population<Point>();
		pop.addAll(List.of(points));
		return pop;
	}

	private static double fitness(Point p) {
		return p.getProperty("fitness").doubleValue();
	}

	@Test
	void fitnessIsTheDominatorsStrengthsPlusDensityOfTheKthNeighbour() {
		Point a = new Point(0, 0), b = new Point(1, 1), c = new Point(2, 2), d = new Point(-1, 3);
		Population<Point> pop = population(a, b, c, d);
		// With K = 1 the density uses the nearest neighbour: a, b and c are sqrt(2) from their
		// nearest, and d is sqrt(8) from b. Raw fitness sums the strengths of the dominators, so c
		// gets 2 + 1 = 3.
		new AssignerSpea2<Point>(1).assignFitness(pop);
		// Strengths: a dominates b and c (2), b dominates c (1); d dominates nothing.
		assertEquals(0 + 1 / (Math.sqrt(2) + 2), fitness(a), 1e-12);
		assertEquals(2 + 1 / (Math.sqrt(2) + 2), fitness(b), 1e-12);
		assertEquals(3 + 1 / (Math.sqrt(2) + 2), fitness(c), 1e-12);
		assertEquals(0 + 1 / (Math.sqrt(8) + 2), fitness(d), 1e-12);
		// Only a and d have fitness below 1, because no one dominates them.
		assertEquals(List.of(a, d), new AssignerSpea2<Point>(1).reduceByFitness(pop));

		// K beyond the population takes the farthest member.
		new AssignerSpea2<Point>(10).assignFitness(pop);
		// min(10, n - 1) = 3 picks a's largest distance, sqrt(10) to d, over sqrt(8) to c.
		assertEquals(1 / (Math.sqrt(10) + 2), fitness(a), 1e-12);
	}

	@Test
	void expandAddsTheBestMembersNotInTheArchive() {
		Point a = new Point(0, 0), b = new Point(1, 1), c = new Point(2, 2), d = new Point(3, 3);
		Population<Point> all = population(d, c, a, b);
		AssignerSpea2<Point> assigner = new AssignerSpea2<Point>(1);
		assigner.assignFitness(all);
		Population<Point> archive = population(a);
		// Fitness order is a, b, c, d; a is already archived, so the two additions are b and c.
		assigner.expand(archive, all, 2);
		assertEquals(List.of(a, b, c), archive);
	}

	@Test
	void truncationRemovesTheMostCrowdedMembersFirst() {
		// The three copies at (1, 9) are 0 apart, so two of them go first; which copy stays is not
		// checked. reduce works on a copy, so pop keeps all 6.
		Point a = new Point(0, 10), b = new Point(1, 9), c = new Point(5, 5), d = new Point(10, 0);
		Point b2 = new Point(1, 9), b3 = new Point(1, 9);
		Population<Point> pop = population(a, b, c, b2, d, b3);
		Population<Point> reduced = new AssignerSpea2<Point>(1).reduce(pop, 4);
		assertEquals(4, reduced.size());
		assertTrue(reduced.containsAll(List.of(a, c, d)));
		assertEquals(1, reduced.stream().filter(p -> p.getObjectiveVector().get(0) == 1.0).count());
		assertEquals(6, pop.size());
	}
}
