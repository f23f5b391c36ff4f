package moea.commons;

/**
 * Test individual whose objective values are given instead of computed.
 */
public class Point extends Individual {

	public Point(double... objectives) {
		N = objectives.length;
		objectiveVector.clear();
		for (double objective : objectives) {
			objectiveVector.add(objective);
		}
		scoresValid = true;
	}

	@Override
	public void evaluate() {
	}
}
