/*
 * Orders Integer objects from largest to smallest by subtracting the first value from the second.
 */
package com.bratevia.golorunner.item;

import java.util.Comparator;

final class DescendingIntComparator implements Comparator {
	@Override
	public final int compare(Object obj1, Object obj2) {
		Integer firstValue = (Integer) obj1;
		Integer secondValue = (Integer) obj2;
		return secondValue.intValue() - firstValue.intValue();
	}
}
