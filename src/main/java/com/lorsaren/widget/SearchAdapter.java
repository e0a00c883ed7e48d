/*
 * Keeps FilterableAdapter's loading and list, changing only the filter and the row's second text.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaren.haitongqihuo.R;

/**
 * The company list searched by SearchFilter, which leaves out ids with '#'; a row shows the
 * name and the speciality.
 */
public final class SearchAdapter extends FilterableAdapter {

    public SearchAdapter(Context context) {
        super(context);
        // This runs after super() has already built a ListFilter and started the load, so
        // getFilter returns this SearchFilter instead.
        this.textFilter = new SearchFilter(this);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.company_item, parent, false);
            holder = new SearchViewHolder(this);
            holder.primaryText = (TextView) convertView.findViewById(R.id.item_name);
            holder.secondaryText = (TextView) convertView.findViewById(R.id.item_info);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps its holder in the tag, so the two TextViews are not looked up
            // again.
            holder = (SearchViewHolder) convertView.getTag();
        }
        holder.primaryText.setText(getItem(position).name);
        holder.secondaryText.setText(getItem(position).speciality);
        // The listener is set again each time because a recycled row may now stand for another
        // position.
        convertView.setOnClickListener(rowClickListener(position));
        return convertView;
    }
}
