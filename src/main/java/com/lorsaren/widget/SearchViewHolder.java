/*
 * Holds the two text views of one search result row and its adapter.
 */
package com.lorsaren.widget;

import android.widget.TextView;

final class SearchViewHolder {
    private SearchAdapter adapter;
    
    TextView primaryText;
    TextView secondaryText;
    
    SearchViewHolder(SearchAdapter adapter) {
        this.adapter = adapter;
    }
}
