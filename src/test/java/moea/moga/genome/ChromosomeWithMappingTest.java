/*
 * Checks how ChowPaperCont builds, crosses and mutates its gene-position mapping in each of its
 * three modes. Before each mode's chromosomes are created, initializeProblem is called with that
 * mode and a chromosome length of 40.
 */
package moea.moga.genome;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import moea.moga.examples.ChowPaperCont;
import org.junit.jupiter.api.Test;

class ChromosomeWithMappingTest {

	@Test
	void geneMappingCrossesAndMutatesThePositions() throws Exception {
		for (String mode : new String[] {"GA", "EMM", "EMMRS"}) {
			ChowPaperCont.initializeProblem(new String[] {"UGLY", "30", "20", "40", mode, "10"});
			ChowPaperCont mom = new ChowPaperCont(), dad = new ChowPaperCont();
			ChowPaperCont sister = mom.clone(), brother = dad.clone();
			assertTrue(mom.crossover(1.0, dad, sister, brother));
			// The mapping is saved between crossover and mutation, so it shows the result of the
			// crossover alone.
			int[] before = sister.mapping.clone();
			sister.mutate(1.0);
			// In GA mode the mapping is neither crossed nor mutated, so the sister keeps the
			// mother's positions throughout.
			if (mode.equals("GA")) {
				assertArrayEquals(mom.mapping, before);
				assertArrayEquals(before, sister.mapping);
			} else {
				int pos = 0;
				// This finds the first index where the crossed mapping differs from the mother's.
				// For example, if entries 0 to 11 match, pos stops at 12, and entries 12 to 39
				// must then come from the father.
				while (pos < 40 && before[pos] == mom.mapping[pos]) {
					pos++;
				}
				assertArrayEquals(Arrays.copyOfRange(dad.mapping, pos, 40), Arrays.copyOfRange(before, pos, 40));
				assertFalse(Arrays.equals(before, sister.mapping));
			}
			// Whatever the mode, every position must stay in the range 0 to 39 for a chromosome of
			// length 40.
			for (int position : sister.mapping) {
				assertTrue(position >= 0 && position < 40);
			}
		}
	}

	@Test
	void shiftsRotateTheMappingAndLoseNoEntry() throws Exception {
		int[] identity = new int[40];
		Arrays.setAll(identity, i -> i);
		for (String mode : new String[] {"EMM", "EMMRS"}) {
			ChowPaperCont.initializeProblem(new String[] {"UGLY", "30", "20", "40", mode, "10"});
			ChowPaperCont c = new ChowPaperCont();
			boolean shifted = false;
			// A shift with no random remapping beside it leaves another order of the same entries.
			for (int trial = 0; trial < 10000 && !shifted; trial++) {
				// The mapping is reset to the identity before each try, so each try tests a single
				// mutation.
				c.mapping = identity.clone();
				c.mutate(0.05);
				int[] sorted = c.mapping.clone();
				Arrays.sort(sorted);
				// A sorted copy equal to the identity shows no entry was lost or duplicated. A
				// differing unsorted mapping shows the entries were moved.
				shifted = Arrays.equals(identity, sorted) && !Arrays.equals(identity, c.mapping);
			}
			assertTrue(shifted, mode);
		}
	}

}
