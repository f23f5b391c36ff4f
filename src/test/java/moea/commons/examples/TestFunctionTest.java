/*
 * Exercises TestFunction's benchmark evaluation, the saving and loading of front files, generation
 * of ZDT fronts, and the generational distance and diversity metrics. Files go to a JUnit
 * temporary directory, so each test starts without leftovers.
 */
package moea.commons.examples;

import static org.junit.jupiter.api.Assertions.*;

import ext.number.ValReal;
import ext.number.Value;

import java.nio.file.Files;
import java.nio.file.Path;

import java.util.List;

import moea.commons.Individual;
import moea.commons.ObjectiveVector;
import moea.commons.Point;
import moea.commons.Population;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestFunctionTest {

	@TempDir
	Path dir;

	private static Value[] x(int m, double first, double rest) {
		Value[] x = new Value[m];
		for (int i = 0; i < m; i++) {
			x[i] = new ValReal(i == 0 ? first : rest);
		}
		return x;
	}

	@Test
	void benchmarksComputeTheirObjectivesFromX() {
		TestFunction<Individual> zdt1 = new TestFunction<Individual>(new String[] {"ZDT1"});
		ObjectiveVector objs = new ObjectiveVector();
		// With x1 = 0.25 and the other 29 genes at 0, g is 1 and f2 = 1 - sqrt(0.25) = 0.5. With
		// those genes at 1, g = 1 + 9 = 10 and f2 = 10 * (1 - sqrt(0.025)).
		zdt1.evaluateFunction(x(30, 0.25, 0.0), objs);
		assertEquals(0.25, objs.get(0), 1e-12);
		assertEquals(0.5, objs.get(1), 1e-12);
		zdt1.evaluateFunction(x(30, 0.25, 1.0), objs);
		assertEquals(10 * (1 - Math.sqrt(0.025)), objs.get(1), 1e-12);

		TestFunction<Individual> dtlz2 = new TestFunction<Individual>(new String[] {"DTLZ2"});
		objs = new ObjectiveVector();
		// With the remaining genes at 0.5, g is 0, so the three objectives lie on the unit sphere.
		dtlz2.evaluateFunction(x(12, 0.3, 0.5), objs);
		assertEquals(1.0, objs.get(0) * objs.get(0) + objs.get(1) * objs.get(1) + objs.get(2) * objs.get(2), 1e-12);
	}

	@Test
	void loadedFrontKeepsTheValuesReadFromItsFile() throws Exception {
		TestFunction<Individual> dtlz2 = new TestFunction<Individual>(new String[] {"DTLZ2"});
		Path file = dir.resolve("DTLZ2.POF");
		// One point per line, with values separated by spaces.
		Files.writeString(file, "0 0 1\n0.6 0.8 0\n");
		Population<TestFunction<Individual>> front = dtlz2.loadParetoOptimalFront(file.toString());
		assertEquals(2, front.size());
		assertEquals(List.of(0.0, 0.0, 1.0), front.get(0).getObjectiveVector());
		assertEquals(List.of(0.6, 0.8, 0.0), front.get(1).getObjectiveVector());
	}

	@Test
	void generatedFrontLiesOnTheZdtFront() {
		TestFunction<Individual> zdt1 = new TestFunction<Individual>(new String[] {"ZDT1"});
		// Each of the 11 generated points must satisfy f2 = 1 - sqrt(f1).
		Population<TestFunction<Individual>> front = zdt1.generateParetoOptimalFront(11);
		assertEquals(11, front.size());
		for (TestFunction<Individual> p : front) {
			assertEquals(1 - Math.sqrt(p.getObjectiveVector().get(0)), p.getObjectiveVector().get(1), 1e-12);
		}
		// ZDT3's front is disconnected: the dominated points of the sweep are dropped.
		assertTrue(new TestFunction<Individual>(new String[] {"ZDT3"}).generateParetoOptimalFront(101).size() < 101);
	}

	@Test
	void metricsMeasureAPopulationAgainstTheFront() throws Exception {
		TestFunction<Individual> zdt1 = new TestFunction<Individual>(new String[] {"ZDT1"});
		Path file = dir.resolve("front");
		Population<Individual> even = new Population<Individual>();
		even.addAll(List.of(new Point(0, 1), new Point(0.5, 0.5), new Point(1, 0)));
		zdt1.savePopInFile(even, file.toString());
		// Each value is followed by a space, and each member ends with a newline.
		assertEquals("0.0 1.0 \n0.5 0.5 \n1.0 0.0 \n", Files.readString(file));
		Population<TestFunction<Individual>> front = zdt1.loadParetoOptimalFront(file.toString());

		// even is identical to the front, so both metrics are zero.
		assertEquals(0.0, zdt1.calculateGenerationalDistance(even, front), 1e-12);
		assertEquals(0.0, zdt1.calculateDiversity(even, front), 1e-12);

		Population<Individual> clustered = new Population<Individual>();
		clustered.addAll(List.of(new Point(0, 1), new Point(0.1, 0.9), new Point(1, 0)));
		// Nearest Manhattan distances 0.2, 0.2 and 1.8 around their mean 2.2 / 3.
		assertEquals(32.0 / 33.0, zdt1.calculateDiversity(clustered, front), 1e-12);
		// The middle point is sqrt(0.02) from the nearest front point, the others lie on it.
		assertEquals(Math.sqrt(0.02) / 3, zdt1.calculateGenerationalDistance(clustered, front), 1e-12);
	}
}
