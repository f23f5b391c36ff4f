/*
 * Orders entities in ascending order by a named property.
 */
package moea.commons.comparator;

import ext.number.ValReal;
import ext.number.Value;

import java.util.Comparator;

import moea.commons.Entity;

public class ComparatorParameter implements Comparator<Entity> {
	/**
	 * Shared by all users of the single instance; getInstance overwrites it, so call it right
	 * before each sort.
	 */
	public static String parameter = "";
	protected static ComparatorParameter comparator = new ComparatorParameter();

	public static ComparatorParameter getInstance(String parameter) {
		ComparatorParameter.parameter = parameter;
		return comparator;
	}

	@Override
	public int compare(Entity left, Entity right) {
		Value paramLeft = left.getProperty(parameter);
		// Missing values are logged and become ValReal.MAX_VALUE, so they sort after smaller
		// values.
		if (paramLeft == null) {
			System.out.println("paramLeft is null.");
			paramLeft = ValReal.MAX_VALUE;
		}
		
		Value paramRight = right.getProperty(parameter);
		if (paramRight == null) {
			System.out.println("paramRight is null.");
			paramRight = ValReal.MAX_VALUE;
		}
		
		return paramLeft.compareTo(paramRight);
	}
}
