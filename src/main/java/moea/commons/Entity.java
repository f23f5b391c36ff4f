package moea.commons;

import ext.number.Value;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Anything that comparators rank: an objective vector plus named properties such as "rank",
 * "crowdingDistance" or "fitness". The problem's sizes and bounds are static and shared.
 */
public abstract class Entity {

	/** Number of objectives. */
	protected static int N = 0;

	/** Number of decision variables. */
	protected static int M = 0;

	/**
	 * Lower and upper bounds for each decision variable, shared by every entity. They stay null
	 * until a problem sets them, and until then Individual leaves x unfilled.
	 */
	protected static Value[] xL;
	protected static Value[] xU;

	protected ObjectiveVector objectiveVector;

	/**
	 * getProperty returns null for a name that was never set, so read a property only after the
	 * step that assigns it.
	 */
	protected HashMap<String, Value> properties = new HashMap<String, Value>();

	public static int getN() {
		return N;
	}

	public static int getM() {
		return M;
	}

	public Value getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Value value) {
		properties.put(name, value);
	}

	public ObjectiveVector getObjectiveVector() {
		return objectiveVector;
	}

	public int compareTo(Entity right, Comparator<Entity> comparator) {
		return comparator.compare(this, right);
	}
}
