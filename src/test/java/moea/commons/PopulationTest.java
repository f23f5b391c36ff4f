/*
 * Tests Population's stable merge sort, keepNonDominated and getBestIndividual on Point members
 * with fixed objective values.
 */
package moea.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import moea.commons.comparator.ComparatorObjective;
import moea.commons.comparator.ComparatorPareto;
import org.junit.jupiter.api.Test;

class PopulationTest {

	@Test
	void sortAcceptsTheParetoPartialOrderWhereTheJdkSortThrows() {
		// The fixed seed gives the same 200 points each run. Collections.sort delegates to
		// List.sort, so it reaches Population's merge sort, which keeps every member.
		Random random = new Random(3);
		Population<Point> pop = new Population<Point>();
		for (int i = 0; i < 200; i++) {
			pop.add(new Point(random.nextInt(10), random.nextInt(10)));
		}
		List<Point> copy = new ArrayList<Point>(pop);
		assertThrows(IllegalArgumentException.class, () -> copy.sort(ComparatorPareto.getInstance()));

		Collections.sort(pop, ComparatorPareto.getInstance());
		assertEquals(200, pop.size());
		assertTrue(pop.containsAll(copy));
	}

	@Test
	void sortIsStableAndOrdersByATotalOrder() {
		Point a = new Point(2, 0), b = new Point(1, 5), c = new Point(2, 1), d = new Point(0, 9);
		Population<Point> pop = new Population<Point>();
		pop.addAll(List.of(a, b, c, d));
		// Objective 0 values are d 0, b 1, a 2, c 2; a and c tie and keep their insertion order.
		Collections.sort(pop, ComparatorObjective.getInstance(0));
		assertEquals(List.of(d, b, a, c), pop);
	}

	@Test
	void keepNonDominatedDropsDominatedMembersAndKeepsTies() {
		// a and d are equal, so neither dominates the other and both stay; a dominates c.
		Point a = new Point(0, 2), b = new Point(2, 0), c = new Point(2, 2), d = new Point(0, 2);
		Population<Point> pop = new Population<Point>();
		pop.addAll(List.of(a, b, c, d));
		pop.keepNonDominated();
		assertEquals(List.of(a, b, d), pop);
	}

	@Test
	void bestIndividualIsOneThatNoOtherBeats() {
		Population<Point> pop = new Population<Point>();
		pop.addAll(List.of(new Point(3, 3), new Point(2, 4), new Point(1, 1), new Point(1, 2)));
		// (1, 1) dominates every other member.
		assertSame(pop.get(2), pop.getBestIndividual(ComparatorPareto.getInstance()));
		assertNull(new Population<Point>().getBestIndividual(ComparatorPareto.getInstance()));
	}

}
