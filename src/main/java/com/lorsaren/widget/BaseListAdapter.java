package com.lorsaren.widget;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * A list adapter whose row clicks go to the screen in front as code 1107 with the row's
 * position; after one click the rows are busy until the screen clears busy.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    public boolean busy = false;

    // the click listener of the row at position
    protected final View.OnClickListener rowClickListener(int position) {
        return new ItemClickListener(this, position);
    }

    // a row click was posted
    static void markBusy(BaseListAdapter adapter) {
        adapter.busy = true;
    }
}
