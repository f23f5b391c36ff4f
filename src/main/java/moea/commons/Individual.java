package moea.commons;

import ext.number.Value;

import java.util.HashMap;

/**
 * Entity with a decision vector x; its objectives are computed by evaluate() and kept until the
 * scores are invalidated.
 */
public abstract class Individual extends Entity {

	protected Value[] x;

	/**
	 * This flag is cleared when the objectives may be stale and set again once getObjectiveVector
	 * has evaluated.
	 */
	protected boolean scoresValid = false;

	/**
	 * Draws each variable between its bounds; with no bounds set yet, x stays unfilled.
	 */
	public Individual() {
		objectiveVector = new ObjectiveVector();
		x = new Value[M];
		for (int i = 0; xL != null && i < M; i++) {
			x[i] = xL[i].rand(xU[i]);
		}
	}

	/**
	 * Each variable is cloned and the property map is a new map, but the Value objects inside that
	 * map are still the source's.
	 */
	public Individual(Individual src) {
		objectiveVector = new ObjectiveVector(src.objectiveVector);
		x = new Value[src.x.length];
		for (int i = 0; i < x.length; i++) {
			x[i] = src.x[i].clone();
		}
		scoresValid = src.scoresValid;
		properties = new HashMap<String, Value>(src.properties);
	}

	public void invalidateScores() {
		scoresValid = false;
	}

	public abstract void evaluate();

	@Override
	public ObjectiveVector getObjectiveVector() {
		// Evaluation happens lazily on the first read and after invalidateScores. If x changes
		// without invalidateScores, the old objectives stay in place.
		if (!scoresValid) {
			evaluate();
			scoresValid = true;
		}
		return objectiveVector;
	}
}
