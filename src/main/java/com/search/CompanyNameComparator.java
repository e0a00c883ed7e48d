/*
 * Orders company records by the key PinyinOrder.sortKey derives from each name; a null on either
 * side counts as equal.
 */
package com.search;

import java.util.Comparator;

public final class CompanyNameComparator implements Comparator {

	@Override
	public final int compare(Object object1, Object object2) {
		if (object1 == null || object2 == null) {
			return 0;
		}
		String s1 = PinyinOrder.sortKey(((CompanyRecord) object1).name);
		String s2 = PinyinOrder.sortKey(((CompanyRecord) object2).name);
		return s1.compareTo(s2);
	}

}
