/*
 * Exercises the particle swarm algorithms and the two MOPSO example programs. Four swarm variants
 * are each stepped to completion on ZDT1 populations. ProfileMopso must write one front file per
 * trial. TestMopso must reach 100 non-dominated solutions on DTLZ2 within two minutes. Files the
 * programs create are deleted after they are checked.
 */
package moea.mopso;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import moea.Console;
import moea.commons.Population;
import moea.mopso.algorithms.HNSPSO;
import moea.mopso.algorithms.MOPSO;
import moea.mopso.algorithms.NSPSO;
import moea.mopso.algorithms.SPSO;
import moea.mopso.examples.ProfileMopso;
import moea.mopso.examples.TestMopso;
import moea.mopso.society.Particle;
import org.junit.jupiter.api.Test;

class MopsoTest {

	private static Population<Particle> zdt1(int size) {
		// The problem is set up before any particle is created, because each TestMopso particle is
		// built for the current problem.
		TestMopso.initializeProblem(new String[] {"ZDT1"});
		Population<Particle> pop = new Population<Particle>();
		for (int i = 0; i < size; i++) {
			pop.add(new TestMopso());
		}
		return pop;
	}

	private static void run(MOPSO algorithm, int size) {
		// The algorithm is stepped by hand until it reports done, without being started as a
		// thread. With a limit of 10 generations the counter ends at exactly 10, and the swarm
		// size is unchanged.
		while (!algorithm.done()) {
			algorithm.step();
		}
		assertEquals(10, algorithm.getT());
		assertEquals(size, algorithm.getPopulation().size());
	}

	@Test
	void swarmsStepFromAFreshPopulation() {
		// Each trial builds fresh random swarms, so the runs are repeated to cover different
		// starting populations.
		for (int trial = 0; trial < 5; trial++) {
			run(new MOPSO("MOPSO", zdt1(60), 10), 60);
			run(new NSPSO("NSPSO", zdt1(60), 10), 60);
			run(new SPSO("SPSO", zdt1(60), 10), 60);
			run(new HNSPSO("HNSPSO", zdt1(60), 10), 60);
		}
	}

	@Test
	void profileMopsoWritesTheNonDominatedFrontOfEachTrial() throws Exception {
		// With only the profile argument, the program prints its usage text.
		assertTrue(Console.capture(() -> ProfileMopso.main(new String[] {"data/Physics.pro"})).startsWith("Usage:"));
		Console.capture(() -> ProfileMopso.main(new String[] {"data/Physics.pro", "HNSPSO", "2", "20", "30"}));
		for (int i = 0; i < 2; i++) {
			File file = new File("data/Physics.pro.HNSPSO." + i);
			List<String> lines = Files.readAllLines(file.toPath());
			assertFalse(lines.isEmpty());
			for (String line : lines) {
				// Each line is one solution, written as three numbers, each followed by a tab.
				assertTrue(line.matches("([0-9.E-]+\t){3}"), line);
			}
			assertTrue(file.delete());
		}
	}

	@Test
	void testMopsoMeetsItsTargetsAgainstTheDtlz2Front() throws Exception {
		Path dir = Paths.get("D:/user/Trabajo/MisPapers/IEEE T EVOLUT COMPUT/2007/Results");
		// The reference DTLZ2 front is copied into the directory where the test later finds the
		// DTLZ2.HNSPSO output.
		Files.createDirectories(dir);
		Files.copy(Paths.get("data/DTLZ2.POF"), dir.resolve("DTLZ2.POF"), StandardCopyOption.REPLACE_EXISTING);
		// The run is cut off after two minutes instead of hanging the build if the targets are
		// never met.
		String out = assertTimeoutPreemptively(Duration.ofMinutes(2), () -> Console.capture(() -> TestMopso.main(new String[0])));
		assertTrue(out.contains("CurrGen="), out);
		assertTrue(out.matches("(?s).*Function=DTLZ2, Alg=HNSPSO, CurrGen=\\d+, Delta=.*, GD=.*, ND=100\n"), out);
		// The file must hold 100 lines, which matches the ND=100 count in the printed summary.
		assertEquals(100, Files.readAllLines(dir.resolve("DTLZ2.HNSPSO")).size());
		Files.delete(dir.resolve("DTLZ2.HNSPSO"));
	}
}
