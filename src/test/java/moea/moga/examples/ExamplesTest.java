/*
 * Runs the example programs and problem classes under moea.moga.examples and checks what they
 * produce. Some tests read only the captured console text of a main method. Others call static
 * initializeProblem first, because the objectives of every chromosome built afterwards depend on
 * that shared problem setup. The ChowPaperCont test writes one output file per trial into the
 * working directory and deletes each file once checked, so a rerun starts with none of them
 * present.
 */
package moea.moga.examples;

import static org.junit.jupiter.api.Assertions.*;

import ext.number.ValModPosInt;
import ext.number.Value;

import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;

import moea.Console;
import moea.commons.Population;
import moea.commons.comparator.ComparatorPareto;
import moea.moga.algorithms.Spea2;
import moea.moga.algorithms.Vega;
import moea.moga.genome.Chromosome;
import org.junit.jupiter.api.Test;

class ExamplesTest {

	private static final String PROFILE = "data/Physics.pro";

	@Test
	void testMogaPrintsItsThreeFigures() throws Exception {
		// The whole captured output must end with the three summary lines. The (?s) flag lets the
		// leading .* run across the earlier lines, and the distance may be printed in exponent
		// form.
		String out = Console.capture(() -> TestMoga.main(new String[0]));
		assertTrue(out.matches("(?s).*Non-dominated solutions: [1-9]\\d*\n"
				+ "Generational distance: \\d+\\.\\d+(E-\\d+)?\nDiversity: \\d+\\.\\d+\n"), out);
	}

	@Test
	void chowPaperScoresDeceptiveGroupsAndReportsItsTrials() throws Exception {
		ChowPaper.initializeProblem(new String[] {"UGLY", "40", "10000", "200"});
		// Every gene is set to 1 before the objective is read, so this individual is the one the
		// -300 score and the best-individual check below refer to.
		ChowPaper best = new ChowPaper() {
			{
				Arrays.fill(x, new ValModPosInt(1));
			}
		};
		assertEquals(-300.0, best.getObjectiveVector().get(0));
		assertTrue(ChowPaper.isOptimal(-300.0));
		assertFalse(ChowPaper.isOptimal(-298.0));

		Population<Chromosome> pop = new Population<Chromosome>();
		for (int k = 0; k < 20; k++) {
			pop.add(new ChowPaper());
		}
		pop.add(best);
		Vega vega = new Vega("Vega", pop, 10, 0.6, 1.0 / 40);
		// The population holds 21 individuals, the 20 random ones plus best, and best must rank
		// first under Pareto comparison.
		assertSame(best, vega.getPopulation().getBestIndividual(ComparatorPareto.getInstance()));
		vega.step();
		assertEquals(22, vega.getPopulation().size());

		StringWriter text = new StringWriter();
		BufferedWriter out = new BufferedWriter(text);
		// Two of the four per-trial counts are nonzero, so two optimal trials are reported, and
		// their mean is (40 + 20) / 2 = 30.0.
		ChowPaper.printStats(out, new int[] {0, 40, 0, 20});
		out.flush();
		assertEquals("Optimal values: 2\nAvg. Generations: 30.0\n", text.toString());
	}

	@Test
	void chowPaperContWritesAGenerationFitnessFilePerTrial() throws Exception {
		String[] args = {"TRAP4", "30", "20", "40", "EMMRS", "10"};
		// The last argument, 10, sets the number of trials, and each trial writes its own file.
		String out = Console.capture(() -> ChowPaperCont.main(args));
		assertTrue(out.startsWith("Chromosome length: 40\n"), out);
		for (int i = 0; i < 10; i++) {
			// Each file name is the first five arguments joined by underscores, followed by a dot
			// and the trial index.
			File file = new File("TRAP4_30_20_40_EMMRS." + i);
			String lines = Files.readString(file.toPath());
			// Each line holds a generation number, a tab and a whole-valued fitness, and the first
			// line is always generation 0.
			assertTrue(lines.matches("0\t\\d+\\.0\n(\\d+\t\\d+\\.0\n)*"), lines);
			assertTrue(file.delete());
		}
	}

	@Test
	void profileEvaluationPrintsThreeObjectives() throws Exception {
		assertTrue(Console.capture(() -> ProfileEvaluation.main(new String[0])).startsWith("Usage:"));
		String[] lines = Console.capture(() -> ProfileEvaluation.main(new String[] {PROFILE})).split("\n");
		// The output is expected to hold three positive objective values followed by "Done.".
		assertEquals(4, lines.length);
		for (int i = 0; i < 3; i++) {
			assertTrue(Double.parseDouble(lines[i]) > 0);
		}
		assertEquals("Done.", lines[3]);
	}

	@Test
	void profileCostsFollowTheChosenDataTypes() {
		// This loads the 10 structures and 3 objectives that the cost arithmetic below relies on.
		Profile.initializeProblem(PROFILE);
		assertEquals(10, Profile.getM());
		assertEquals(3, Profile.getN());
		Value[] arrays = new Value[10];
		Value[] lists = new Value[10];
		for (int i = 0; i < 10; i++) {
			arrays[i] = new ValModPosInt(0);
			lists[i] = new ValModPosInt(9);
		}
		Profile array = new Profile(arrays);
		Profile list = new Profile(lists);
		double memory = 0;
		for (int i = 0; i < 10; i++) {
			// With gene value 0 everywhere, each structure's memory is 19 references plus its
			// element count times its element size. Objective 1 of the first profile must equal
			// this sum exactly, and gene value 9 must cost more.
			memory += 19 * Profile.Tref + Profile.Ne[i] * Profile.Te[i];
		}
		assertEquals(memory, array.getObjectiveVector().get(1));
		assertTrue(list.getObjectiveVector().get(1) > memory);
		assertThrows(RuntimeException.class, () -> Profile.initializeProblem("data/missing.pro"));
	}

	@Test
	void profileMonoThreadedRunsSpea2OnTheProfile() throws Exception {
		assertTrue(Console.capture(() -> ProfileMonoThreaded.main(new String[0])).startsWith("Usage:"));
		Profile.initializeProblem(PROFILE);
		Population<Chromosome> pop = new Population<Chromosome>();
		for (int k = 0; k < 16; k++) {
			pop.add(new ProfileMonoThreaded());
		}
		Spea2 island = new Spea2("Island", pop, 20, 0.8, 0.01);
		// Spea2 runs on its own thread, so join waits for all 20 generations to finish before the
		// population is inspected.
		island.start();
		island.join();
		assertEquals(16, island.getPopulation().size());
		for (Chromosome c : island.getPopulation()) {
			assertEquals(3, c.getObjectiveVector().size());
			assertTrue(c.getObjectiveVector().get(2) > 0);
		}
	}
}
