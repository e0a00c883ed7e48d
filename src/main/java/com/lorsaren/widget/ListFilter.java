package com.lorsaren.widget;

import android.widget.Filter;

import com.search.CompanyRecord;
import com.search.TextMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Applies the same matching as SearchFilter to company records, but without synchronization and
 * without excluding any ids.
 */
final class ListFilter extends Filter {
    private FilterableAdapter adapter;
    
    ListFilter(FilterableAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    protected final Filter.FilterResults performFiltering(CharSequence constraint) {
        adapter.filter = constraint.toString().toLowerCase();
        Filter.FilterResults results = new Filter.FilterResults();
        ArrayList<CompanyRecord> filteredItem1 = new ArrayList<CompanyRecord>();
        ArrayList<CompanyRecord> filteredItem2 = new ArrayList<CompanyRecord>();
        Map<CompanyRecord, Integer> filterItem3 = new LinkedHashMap<CompanyRecord, Integer>();
        // With no records the result is an empty list with a count of 0.
        if (adapter.records == null || adapter.records.size() == 0) {
            List<Map.Entry<CompanyRecord, Integer>> sortedEntrys = new ArrayList<Map.Entry<CompanyRecord, Integer>>(filterItem3.entrySet());
            Collections.sort(sortedEntrys, new ItemComparator(this));
            for (int ix = 0; ix < sortedEntrys.size(); ++ix) {
                filteredItem1.add(sortedEntrys.get(ix).getKey());
            }
            results.values = filteredItem1;
            results.count = filteredItem1.size();
            return results;
        }
        String query = adapter.filter;
        // texts and records are indexed alongside codes and need at least codes.size() entries in
        // the same order.
        int count = adapter.codes.size();
        String initials = TextMatcher.toInitials(query);
        // only the first three initials are used for the quick pre-match
        char[] prefix = new char[(initials.length() < 3) ? initials.length() : 3];
        for (int n = 0; n < prefix.length; ++n) {
            prefix[n] = initials.charAt(n);
        }
        // A record is kept only if its text contains the prefix characters in order, with gaps
        // allowed. For example, prefix "abc" passes "xaybzc". An empty prefix passes every record.
        for (int i = 0; i < count; ++i) {
            String text = (String) adapter.texts.get(i);
            int h = 0;
            if (prefix.length == 0) {
                filteredItem2.add(adapter.records.get(i));
                continue;
            }
            for (int j = 0; j < text.length(); ++j) {
                if (text.charAt(j) == prefix[h]) {
                    if (++h >= prefix.length) {
                        filteredItem2.add(adapter.records.get(i));
                        break;
                    }
                }
            }
        }
        for (int h = 0; h < filteredItem2.size(); ++h) {
            // Code queries search only the id. Other queries try the lowercase name, then the
            // initials table, and store where the first hit starts.
            if (TextMatcher.isCodeQuery(query)) {
                if (filteredItem2.get(h).id.contains(query)) {
                    int index = filteredItem2.get(h).id.indexOf(query);
                    filterItem3.put(filteredItem2.get(h), index);
                }
            } else if (filteredItem2.get(h).name.toLowerCase().contains(adapter.filter)) {
                int index = filteredItem2.get(h).name.toLowerCase().indexOf(adapter.filter);
                filterItem3.put(filteredItem2.get(h), index);
            } else if (TextMatcher.matchesInitials(initials.toCharArray(), 0, 0, filteredItem2.get(h).table)) {
                filterItem3.put(filteredItem2.get(h), TextMatcher.initialsMatchIndex);
            }
        }
        // Insertion order from the LinkedHashMap plus a stable sort keeps equal entries in record
        // order.
        final List<Map.Entry<CompanyRecord, Integer>> sortedEntrys2 = new ArrayList<Map.Entry<CompanyRecord, Integer>>(filterItem3.entrySet());
        Collections.sort(sortedEntrys2, new ItemComparator(this));
        for (int i = 0; i < sortedEntrys2.size(); ++i) {
            filteredItem1.add(sortedEntrys2.get(i).getKey());
        }
        results.values = filteredItem1;
        results.count = filteredItem1.size();
        return results;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        adapter.results = (List<CompanyRecord>) results.values;
        // An empty result invalidates the list rather than refreshing it.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
