/*
 * Fills the selection pool by two-contender tournaments, the comparator deciding each winner.
 */
package moea.moga.selector;

import java.util.Comparator;

import moea.commons.Entity;

public class BinarySelector extends TournamentSelector {
	public BinarySelector(Comparator<Entity> comparator) {
		super(comparator, 2); // Knockout Tournament with size = 2
	}
}
