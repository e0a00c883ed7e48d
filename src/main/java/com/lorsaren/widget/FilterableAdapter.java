package com.lorsaren.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lorsaren.haitongqihuo.R;
import com.search.CompanyNameComparator;
import com.search.CompanyRecord;
import com.search.CompanyXmlHandler;
import com.search.TextMatcher;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * The companies of assets/company.xml in pinyin order, filtered by code, name or pinyin
 * initials. The list loads off the UI thread; then the screen in front gets code 38.
 */
public class FilterableAdapter extends BaseListAdapter implements Filterable {
    Context context;
    Filter textFilter;
    private boolean loaded = false;
    // the last query, in lower case
    String query = "";
    List<CompanyRecord> records = new ArrayList<CompanyRecord>();
    // by the index of records: the ids, and the id with the name's initials for the pre-match
    List codes = new ArrayList();
    List texts = new ArrayList();
    // the rows shown
    List<CompanyRecord> results = new ArrayList<CompanyRecord>();

    public FilterableAdapter(Context context) {
        this.context = context;
        this.textFilter = new ListFilter(this);
        new LoadTask(this).execute(new Object[0]);
    }

    public final boolean isLoaded() {
        return loaded;
    }

    @Override
    public final Filter getFilter() {
        return textFilter;
    }

    @Override
    public final int getCount() {
        return results.size();
    }

    @Override
    public final CompanyRecord getItem(int position) {
        return results.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    // a row: the name and the code
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.company_item, parent, false);
            holder = new ListViewHolder(this);
            holder.primaryText = (TextView) convertView.findViewById(R.id.item_name);
            holder.secondaryText = (TextView) convertView.findViewById(R.id.item_info);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        holder.primaryText.setText(getItem(position).name);
        holder.secondaryText.setText(getItem(position).id);
        convertView.setOnClickListener(rowClickListener(position));
        return convertView;
    }

    // the load: the company file, sorted, with each name's initials
    static void loadCompanies(FilterableAdapter adapter) {
        List companies = new ArrayList();
        try {
            InputStream in = adapter.context.getAssets().open("company.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, new CompanyXmlHandler(companies));
            in.close();
        } catch (Exception e) {
            Log.e("FilterableAdapter", "公司列表读取失败", e);
        }
        Collections.sort(companies, new CompanyNameComparator());
        for (int i = 0; i < companies.size(); i++) {
            CompanyRecord record = (CompanyRecord) companies.get(i);
            record.table = TextMatcher.toTable(record.name);
            StringBuffer text = new StringBuffer(record.id);
            for (int j = 0; j < record.table.length; j++) {
                text.append(record.table[j]);
            }
            adapter.records.add(record);
            adapter.codes.add(record.id);
            adapter.texts.add(text.toString());
        }
    }

    // after the load, on the UI thread: the whole list shows
    static void showLoaded(FilterableAdapter adapter) {
        adapter.loaded = true;
        adapter.results = adapter.records;
        adapter.notifyDataSetChanged();
    }
}
