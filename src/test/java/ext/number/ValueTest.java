/*
 * Checks the ext.number value types: arithmetic results, wrap-around at the integer limits,
 * modular reduction, mixed int/real behaviour, comparison, and random draws within bounds. The
 * modular tests change the static MODULUS that every ValModPosInt and ValModInt shares, and they
 * restore it in finally so that other tests are not affected.
 */
package ext.number;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ValueTest {

	@Test
	void arithmeticReturnsNewValuesAndWrapsAsDocumented() {
		ValReal a = new ValReal(1.5);
		// The later doubleValue check shows that a still holds 1.5, so add returns a new value and
		// leaves a unchanged.
		assertEquals(new ValReal(4.0), a.add(new ValReal(2.5)));
		assertEquals(new ValReal(-1.0), a.substract(new ValReal(2.5)));
		assertEquals(new ValReal(3.0), a.multiply(2));
		assertEquals(new ValReal(-1.5), a.opposite());
		assertEquals(1.5, a.doubleValue());
		// Adding one to MAX_VALUE wraps around to MIN_VALUE instead of failing.
		assertEquals(ValInt.MIN_VALUE, ValInt.MAX_VALUE.add(new ValInt(1)));
		assertEquals(ValLong.MIN_VALUE, ValLong.MAX_VALUE.add(new ValLong(1)));
		// A real added to an integer is truncated first.
		assertEquals(new ValInt(3), new ValInt(1).add(new ValReal(2.9)));
	}

	@Test
	void modularValuesReduceByTheirModulus() throws Exception {
		Integer saved = ValModPosInt.MODULUS;
		try {
			ValModPosInt.setModulus(10);
			// With modulus 10, 7 + 5 = 12 reduces to 2, 2 - 5 = -3 becomes 3, and the constructor
			// reduces -14 to 4.
			assertEquals(new ValModPosInt(2), new ValModPosInt(7).add(new ValModPosInt(5)));
			assertEquals(new ValModPosInt(3), new ValModPosInt(2).substract(new ValModPosInt(5)));
			assertEquals(new ValModPosInt(4), new ValModPosInt(-14));
			assertThrows(Exception.class, () -> ValModPosInt.setModulus(0));
		} finally {
			ValModPosInt.MODULUS = saved;
		}
		Integer savedMod = ValModInt.MODULUS;
		try {
			ValModInt.setModulus(5);
			// ValModInt keeps the sign, so -7 with modulus 5 gives -2, unlike ValModPosInt.
			assertEquals(-2, new ValModInt(-7).intValue());
			assertEquals(new ValModInt(1), new ValModInt(3).add(new ValModInt(3)));
		} finally {
			ValModInt.MODULUS = savedMod;
		}
	}

	@Test
	void compareAndRandStayWithinTheBounds() {
		assertEquals(-1, new ValReal(1).compareTo(new ValReal(2)));
		assertEquals(1, new ValLong(5).compareTo(new ValLong(2)));
		// The real 2.7 is truncated to 2 before comparing, as in add.
		assertEquals(0, new ValInt(2).compareTo(new ValReal(2.7)));
		boolean lowSeen = false, highSeen = false;
		// Over 500 draws the integer bounds must both appear, so they are inclusive; the real draw
		// may reach -1 but stays below 1.
		for (int i = 0; i < 500; i++) {
			int drawn = new ValInt(2).rand(new ValInt(5)).intValue();
			assertTrue(drawn >= 2 && drawn <= 5);
			lowSeen |= drawn == 2;
			highSeen |= drawn == 5;
			long drawnLong = new ValLong(-3).rand(new ValLong(3)).longValue();
			assertTrue(drawnLong >= -3 && drawnLong <= 3);
			double real = new ValReal(-1).rand(new ValReal(1)).doubleValue();
			assertTrue(real >= -1 && real < 1);
		}
		assertTrue(lowSeen && highSeen);
	}
}
