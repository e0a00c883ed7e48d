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
     * loadCompanies runs off the UI thread. showLoaded and the status message run on the UI thread
     * after it returns.
     */
    @Override
    protected final Object doInBackground(Object... args) {
        FilterableAdapter.loadCompanies(adapter);
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        FilterableAdapter.showLoaded(adapter);
        UiDispatcher.showStatus(38);
    }
}
