/*
 * Swaps System.out for an in-memory stream while the program runs and restores the original in
 * finally, even when run throws, then returns the captured text.
 */
package moea;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a program's main and returns what it printed.
 */
public class Console {

	public interface Program {
		void run() throws Exception;
	}

	public static String capture(Program program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}
}
