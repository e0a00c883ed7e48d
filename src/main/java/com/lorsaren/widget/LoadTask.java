package com.lorsaren.widget;

import android.os.AsyncTask;

import com.lorsaren.UiDispatcher;

final class LoadTask extends AsyncTask<Object, Object, Object> {
    private FilterableAdapter adapter;
    
    LoadTask(FilterableAdapter adapter) {
        this(adapter, (byte) 0);
    }
    
    private LoadTask(FilterableAdapter adapter, byte b) {
        this.adapter = adapter;
    }

    /**
     * access$000 runs off the UI thread. access$300 and the status message run on the UI thread
     * after it returns.
     */
    @Override
    protected final Object doInBackground(Object... args) {
        FilterableAdapter.access$000(adapter);
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        FilterableAdapter.access$300(adapter);
        UiDispatcher.showStatus(38);
    }
}
