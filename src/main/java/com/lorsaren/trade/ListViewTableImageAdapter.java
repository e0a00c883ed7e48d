/*
 * Feeds the query screen's popup menu grid. Each entry comes from the parallel static arrays
 * ListViewTable.menuTexts and ListViewTable.menuIcons at the same position. Each is shown as a
 * centered icon stacked above a centered label.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.haitongqihuo.R;

/**
 *  * Class Description:
 * 查询界面菜单图适配器
 */
public final class ListViewTableImageAdapter extends BaseAdapter {
    private ListViewTable table;
    private Context context;

    public ListViewTableImageAdapter(final ListViewTable table,
            final Context context) {
        super();
        this.table = table;
        this.context = context;
    }

    /**
     * The count comes from menuTexts alone, so menuIcons needs at least as many entries or getView
     * throws ArrayIndexOutOfBoundsException.
     */
    public final int getCount() {
        return ListViewTable.menuTexts.length;
    }

    public final Object getItem(final int position) {
        return ListViewTable.menuTexts[position];
    }

    /**
     * The position doubles as the item id.
     */
    public final long getItemId(final int position) {
        return position;
    }

    /**
     * A new view is built on every call; convertView is ignored, so no row view is reused.
     */
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        final LinearLayout layout = new LinearLayout(context);
        // The icon above the label.
        layout.setOrientation(LinearLayout.VERTICAL);
        final ImageView imageView = new ImageView(context);
        imageView.setBackgroundDrawable(context.getResources().getDrawable(
                ListViewTable.menuIcons[position]));
        final android.widget.LinearLayout.LayoutParams imageParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER;
        layout.addView(imageView, imageParams);
        final TextView textView = new TextView(context);
        textView.setText(ListViewTable.menuTexts[position]);
        // The label colour is a ColorStateList resource, so the text colour can follow the view's
        // state.
        textView.setTextColor(table.getResources().getColorStateList(
                R.drawable.textviewstyle));
        final android.widget.LinearLayout.LayoutParams textParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        layout.addView(textView, textParams);
        return layout;
    }
}
