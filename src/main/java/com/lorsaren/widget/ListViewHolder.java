/*
 * Holds the two text views of one filtered-list row and its adapter.
 */
package com.lorsaren.widget;

import android.widget.TextView;

final class ListViewHolder {
    private FilterableAdapter adapter;
    TextView primaryText;
    TextView secondaryText;
    
    ListViewHolder(FilterableAdapter adapter) {
        this.adapter = adapter;
    }
}
