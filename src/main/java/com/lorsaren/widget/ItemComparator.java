package com.lorsaren.widget;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders ListFilter hits by where the match starts, the earliest first.
 */
final class ItemComparator implements Comparator {
    private ListFilter filter;

    ItemComparator(ListFilter filter) {
        this.filter = filter;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        return ((Integer) ((Map.Entry) object1).getValue()).intValue() - ((Integer) ((Map.Entry) object2).getValue()).intValue();
    }
}
