package moea.moga.examples;

/**
 * Shared record of the island model: the earliest generation at which an island reached the
 * optimum, Integer.MAX_VALUE while none has.
 */
public class ChowPaperThreaded {

	/**
	 * This is one static field shared by every island in the JVM, so tests save and restore it.
	 */
	public static int genToMaxThread = Integer.MAX_VALUE;
}
