package moea.commons;

import moea.moga.genome.Chromosome;

/**
 * Test chromosome whose objective values are given instead of computed.
 */
public class Point extends Chromosome {

	public Point(double... objectives) {
		// N is static, so this changes the objective count for every later entity.
		N = objectives.length;
		// super() built the vector with the old N, so it is cleared and refilled here.
		objectiveVector.clear();
		for (double objective : objectives) {
			objectiveVector.add(objective);
		}
		// The scores are marked valid so that getObjectiveVector never calls the empty evaluate.
		scoresValid = true;
	}

	public Point(Point src) {
		super(src);
	}

	@Override
	public Point clone() {
		return new Point(this);
	}

	@Override
	public void evaluate() {
	}
}
