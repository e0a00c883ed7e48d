/*
 * Handles a tap on a list row by sending the row position as text, with code 1107, through
 * UiDispatcher.showMessage.
 */
package com.lorsaren.widget;

import android.view.View;

import com.lorsaren.UiDispatcher;

final class ItemClickListener implements View.OnClickListener {
    private BaseListAdapter adapter;
    private final int position;
    
    ItemClickListener(BaseListAdapter baseAdapter, int position) {
        this.adapter = baseAdapter;
        this.position = position;
    }
    
    @Override
    public final void onClick(View view) {
        // Taps are ignored while adapter.busy is true, and each accepted tap sets it through
        // markBusy.
        if (!adapter.busy) {
        	UiDispatcher.showMessage(Integer.toString(position), 1107);
        	BaseListAdapter.markBusy(adapter);
        }
    }
}
