/*
 * List adapter that shows one single-line, centered label per entry and marks the selection by
 * text color. The selected flags live in marketView.selected, indexed like labels. clearSelection
 * and selectItem rewrite those flags, and getView reads them.
 */
package com.lorsaren.market;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class SelectableTextAdapter extends BaseAdapter {
	private JMarketView marketView;
	private String[] labels;
    private Activity activity;
    
    public SelectableTextAdapter(JMarketView marketView, Activity activity, String[] labels) {
        this.marketView = marketView;
    	this.activity = activity;
        this.labels = labels;
    }
    
    /**
     * 清除选中标识
     */
    public final void clearSelection() {
    	for(int i=0; i<marketView.selected.size(); i++) {
    		marketView.selected.set(i, false); 
    	}
    }
    
    /**
     * 选中某一项
     */
    public final void selectItem(int index) {
        for(int i=0; i<marketView.selected.size(); i++) {
    		marketView.selected.set(i, false); 
    	}
        // A negative index, e.g. -1, leaves every item unselected.
        if (index >= 0) {
        	marketView.selected.set(index, true);
        }
    }
    
	@Override
	public final int getCount() {
        // A null labels array gives an empty list instead of an exception.
        return (null == labels ? 0 : labels.length);
	}
    
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
	public final int getItemViewType(int position) {
    	// View types come from marketView.itemTypes, which must cover every position.
    	return marketView.itemTypes[position];
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		TextView textView = (null == convertView ? new TextView(activity) : (TextView)convertView);
		// Selected text is near-white and other text gray. Both branches clear the background, so
		// a recycled view keeps no old background.
		if (marketView.selected.get(position)) {
			textView.setBackgroundDrawable(null);
			textView.setTextColor(0xFFFFFFF9);
		} else {
			textView.setBackgroundDrawable(null);
			textView.setTextColor(0xFF808080);
		}
		textView.setSingleLine(true);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16.0f);
		textView.setText(" " + labels[position] + " ");
		return textView;
	}
}
