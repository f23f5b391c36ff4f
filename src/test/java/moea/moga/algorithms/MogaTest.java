/*
 * Runs the algorithms end to end on small ZDT1 and ChowPaper problems and checks what they keep:
 * Nsga2's size, ranks and crowding distances; Spea2's archive size and order; Vega's trimming and
 * per-objective tournament selection; and the island threads' migration, shared earliest-optimum
 * record, pausing, resuming and termination. Static state is reset or restored per test: problems
 * are re-initialised, and genToMaxThread is saved and put back in finally.
 */
package moea.moga.algorithms;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import moea.commons.Point;
import moea.commons.Population;
import moea.commons.comparator.ComparatorFitness;
import moea.commons.comparator.ComparatorPareto;
import moea.moga.examples.ChowPaper;
import moea.moga.examples.ChowPaperThreaded;
import moea.moga.examples.TestMoga;
import moea.moga.genome.Chromosome;
import moea.moga.selector.VegaTournamentSelector;
import org.junit.jupiter.api.Test;

class MogaTest {

	private static Population<Chromosome> zdt1(int size) {
		// Re-initialises the shared static problem before building members, since the Point helper
		// below changes N.
		TestMoga.initializeProblem(new String[] {"ZDT1"});
		Population<Chromosome> pop = new Population<Chromosome>();
		for (int i = 0; i < size; i++) {
			pop.add(new TestMoga());
		}
		return pop;
	}

	private static Population<Chromosome> fixed(double... firstObjectives) {
		Population<Chromosome> pop = new Population<Chromosome>();
		for (double objective : firstObjectives) {
			// Point sets the shared N to its number of objectives, here 1, which affects every
			// entity created afterwards.
			pop.add(new Point(objective));
		}
		return pop;
	}

	private static List<Double> firstObjectives(Population<Chromosome> pop) {
		List<Double> values = new ArrayList<Double>();
		for (Chromosome c : pop) {
			values.add(c.getObjectiveVector().get(0));
		}
		return values;
	}

	@Test
	void nsga2KeepsItsSizeWithRanksAndCrowdingDistances() {
		Nsga2 nsga2 = new Nsga2("Nsga2", zdt1(40), 10, 0.8, 0.01);
		nsga2.step();
		// The three outside individuals received after the first step must be merged by later
		// steps, so the size stays 40 and externalIndividuals ends up empty.
		nsga2.receive(zdt1(3));
		while (!nsga2.done()) {
			nsga2.step();
		}
		Population<Chromosome> pop = nsga2.getPopulation();
		assertEquals(40, pop.size());
		for (Chromosome c : pop) {
			assertNotNull(c.getProperty("crowdingDistance"));
			// No member of the final population may dominate a rank-1 member.
			if (c.getProperty("rank").intValue() == 1) {
				for (Chromosome other : pop) {
					assertNotEquals(-1, ComparatorPareto.getInstance().compare(other, c));
				}
			}
		}
		assertTrue(nsga2.externalIndividuals.isEmpty());
	}

	@Test
	void spea2KeepsAnArchiveOfThePopulationSizeNonDominatedFirst() {
		Spea2 spea2 = new Spea2("Spea2", zdt1(30), 10, 0.8, 0.01);
		while (!spea2.done()) {
			spea2.step();
		}
		Population<Chromosome> archive = spea2.getPopulation();
		assertEquals(30, archive.size());
		boolean dominatedSeen = false;
		for (Chromosome c : archive) {
			// Density is 1 / (sigma + 2), at most 0.5, so fitness reaches 1 only when raw fitness
			// is at least 1, that is, when the member is dominated.
			boolean dominated = c.getProperty("fitness").doubleValue() >= 1.0;
			// Once a dominated member appears, no non-dominated one may follow it.
			assertFalse(dominatedSeen && !dominated);
			dominatedSeen |= dominated;
		}
	}

	@Test
	void vegaFixTrimsToThePopulationSizePreferringDistinctValues() {
		Vega vega = new Vega("Vega", fixed(0, 0, 0, 0), 10, 0.6, 0.1);
		// Both inputs have six members and come back with four: one of each distinct value in
		// ascending order first, then repeats of 1 when fewer than four distinct values exist.
		assertEquals(List.of(1.0, 2.0, 3.0, 4.0), firstObjectives(vega.fix(fixed(2, 1, 1, 3, 2, 4))));
		assertEquals(List.of(1.0, 2.0, 1.0, 1.0), firstObjectives(vega.fix(fixed(1, 1, 1, 2, 2, 2))));
	}

	@Test
	void vegaSelectsEachShareOfThePoolByOneObjective() {
		Population<Chromosome> pop = new Population<Chromosome>();
		Collections.addAll(pop, new Point(3, 0), new Point(0, 3), new Point(1, 1), new Point(2, 2));
		// Four slots and two objectives give two slots per objective. (0, 3) wins both slots for
		// objective 0, (3, 0) wins both for objective 1, and a fifth call returns null.
		VegaTournamentSelector selector = new VegaTournamentSelector(ComparatorFitness.getInstance(), pop.size());
		selector.update(pop);
		assertSame(pop.get(1), selector.select());
		assertSame(pop.get(1), selector.select());
		assertSame(pop.get(0), selector.select());
		assertSame(pop.get(0), selector.select());
		assertNull(selector.select());

		// A pool of 10 with 6 objectives: quota 1, and slots 6 to 9 take a random objective.
		pop.clear();
		for (int k = 0; k < 10; k++) {
			double[] objectives = new double[6];
			// Member k < 6 scores 0 on objective k and 1 elsewhere, so it wins that objective's
			// slot; members 6 to 9 score 2 everywhere and never win.
			Arrays.fill(objectives, k < 6 ? 1 : 2);
			if (k < 6) {
				objectives[k] = 0;
			}
			pop.add(new Point(objectives));
		}
		selector = new VegaTournamentSelector(ComparatorFitness.getInstance(), pop.size());
		selector.update(pop);
		for (int k = 0; k < 6; k++) {
			assertSame(pop.get(k), selector.select());
		}
		for (int k = 6; k < 10; k++) {
			assertTrue(pop.subList(0, 6).contains(selector.select()));
		}
	}

	@Test
	void islandsExchangeMigrantsAndRecordTheEarliestOptimum() throws Exception {
		// The ChowPaper problem must be set before its individuals are built.
		ChowPaper.initializeProblem(new String[] {"UGLY", "40"});
		Vega[] islands = new Vega[2];
		AtomicInteger received = new AtomicInteger();
		List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
		for (int i = 0; i < 2; i++) {
			Population<Chromosome> pop = new Population<Chromosome>();
			for (int k = 0; k < 20; k++) {
				pop.add(new ChowPaper());
			}
			// The anonymous subclass counts every migrant before handing it on to the normal
			// receive.
			islands[i] = new Vega("Island" + i, pop, 300, 0.6, 1.0 / 40, 4) {
				@Override
				public void receive(Population<Chromosome> population) {
					received.addAndGet(population.size());
					super.receive(population);
				}
			};
			// An exception in an island thread would not fail the test by itself, so each one is
			// collected and the list is asserted empty below.
			islands[i].setUncaughtExceptionHandler((thread, e) -> errors.add(e));
		}
		// Each island is the other's neighbour, so migrants flow both ways.
		islands[0].addNeighbor(islands[1]);
		islands[1].addNeighbor(islands[0]);
		islands[0].start();
		islands[1].start();
		for (Vega island : islands) {
			// Waits up to a minute; isAlive then confirms that the thread really finished.
			island.join(60000);
			assertFalse(island.isAlive());
			assertTrue(island.done());
			// Migrants that came after the island's last step are merged by the next one.
			island.step();
			assertTrue(island.externalIndividuals.isEmpty());
			assertEquals(20, island.getPopulation().size());
		}
		// Both islands send at generations 100, 200 and 300.
		assertTrue(received.get() >= 6);
		assertEquals(List.of(), errors);

		// genToMaxThread is static and shared by every island, so it is saved first and restored
		// in finally.
		int saved = ChowPaperThreaded.genToMaxThread;
		try {
			ChowPaperThreaded.genToMaxThread = Integer.MAX_VALUE;
			// While the record is still Integer.MAX_VALUE, the island reports that the game is not
			// over.
			assertFalse(islands[0].gameOver());
			Vega vega = new Vega("Vega", fixed(-10, -300), 10, 0.6, 0.1);
			vega.currentGeneration = 120;
			// The first report at generation 120 sets the record, and the later report at 150 does
			// not overwrite it.
			vega.updateGenToMax();
			assertEquals(120, ChowPaperThreaded.genToMaxThread);
			assertTrue(vega.gameOver());
			vega.currentGeneration = 150;
			vega.updateGenToMax();
			assertEquals(120, ChowPaperThreaded.genToMaxThread);
		} finally {
			ChowPaperThreaded.genToMaxThread = saved;
		}
	}

	@Test
	void aRunningIslandPausesResumesAndTerminates() throws Exception {
		ChowPaper.initializeProblem(new String[] {"UGLY", "40"});
		Population<Chromosome> pop = new Population<Chromosome>();
		for (int k = 0; k < 20; k++) {
			pop.add(new ChowPaper());
		}
		Vega island = new Vega("Island", pop, Integer.MAX_VALUE, 0.6, 1.0 / 40);
		island.start();
		// The checks rely on timing: the island must step within these sleeps.
		Thread.sleep(200);
		island.pauseEvolution();
		Thread.sleep(100);
		// The extra 100 ms lets a step in progress finish before the paused generation is read.
		int paused = island.getCurrentGeneration();
		Thread.sleep(300);
		assertEquals(paused, island.getCurrentGeneration());
		island.resumeEvolution();
		Thread.sleep(300);
		assertTrue(island.getCurrentGeneration() > paused);
		island.terminateEvolution();
		island.join(10000);
		assertFalse(island.isAlive());

		// Paused on generation 100, an island does not send its migrants again on every pass.
		AtomicInteger received = new AtomicInteger();
		Vega neighbor = new Vega("Neighbor", pop, 10, 0.6, 1.0 / 40) {
			@Override
			public void receive(Population<Chromosome> population) {
				received.incrementAndGet();
			}
		};
		// The neighbour is never started; its receive only counts calls.
		neighbor.currentGeneration = Integer.MAX_VALUE;
		island = new Vega("Island", pop, Integer.MAX_VALUE, 0.6, 1.0 / 40);
		island.addNeighbor(neighbor);
		island.currentGeneration = 100;
		// Paused before it starts at generation 100, the island must not call the neighbour's
		// receive at all.
		island.pauseEvolution();
		island.start();
		Thread.sleep(200);
		island.terminateEvolution();
		island.join(10000);
		assertEquals(0, received.get());
	}

	@Test
	void reportsListTheObjectiveVectorsALineEach() {
		Population<Chromosome> pop = new Population<Chromosome>();
		Collections.addAll(pop, new Point(1, 2), new Point(3, 4));
		Nsga2 nsga2 = new Nsga2("Nsga2", pop, 10, 0.8, 0.01);
		// Matches Population.toString: a tab after each objective and a newline per member.
		assertEquals("1.0\t2.0\t\n3.0\t4.0\t\n", nsga2.exportToMatFile());
		// The report ends with the population size, a header for generation 0 and the population's
		// rows.
		assertTrue(nsga2.toString().endsWith("Current population size: 2\n<--- Scores information on generation 0 --->\nIn population 1:\n1.0\t2.0\t\n3.0\t4.0\t\n"));
	}
}
