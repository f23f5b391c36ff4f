package moea.commons;

import java.util.ArrayList;

/**
 * The N objective values of an entity, all zero when built.
 */
public class ObjectiveVector extends ArrayList<Double> {

	private static final long serialVersionUID = 1L;

	/**
	 * The size comes from Entity.N at construction time. Changing N later does not resize vectors
	 * that already exist.
	 */
	public ObjectiveVector() {
		for (int i = 0; i < Entity.getN(); i++) {
			add(0.0);
		}
	}

	public ObjectiveVector(ObjectiveVector src) {
		super(src);
	}
}
