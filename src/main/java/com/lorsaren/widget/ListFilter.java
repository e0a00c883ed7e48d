/*
 * Filters the adapter's company records against a typed query and hands the ordered matches back
 * to the adapter. performFiltering stores the lowercased query in adapter.query. It keeps records
 * whose text passes an in-order check against the query's first three initials. It then records
 * where each survivor matches by id, lowercase name or initials table, and orders the matches with
 * ItemComparator. publishResults stores the list in adapter.results and notifies the adapter.
 */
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
    /**
     * The adapter whose records, texts, codes and query are read here, and whose query and results
     * are written.
     */
    private FilterableAdapter adapter;
    
    ListFilter(FilterableAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    protected final Filter.FilterResults performFiltering(CharSequence constraint) {
        adapter.query = constraint.toString().toLowerCase();
        Filter.FilterResults results = new Filter.FilterResults();
        ArrayList<CompanyRecord> matches = new ArrayList<CompanyRecord>();
        ArrayList<CompanyRecord> candidates = new ArrayList<CompanyRecord>();
        Map<CompanyRecord, Integer> matchStarts = new LinkedHashMap<CompanyRecord, Integer>();
        // With no records the map stays empty, so an empty list with count 0 is returned and
        // publishResults invalidates the data set.
        if (adapter.records == null || adapter.records.size() == 0) {
            List<Map.Entry<CompanyRecord, Integer>> sortedEntries = new ArrayList<Map.Entry<CompanyRecord, Integer>>(matchStarts.entrySet());
            Collections.sort(sortedEntries, new ItemComparator(this));
            for (int ix = 0; ix < sortedEntries.size(); ++ix) {
                matches.add(sortedEntries.get(ix).getKey());
            }
            results.values = matches;
            results.count = matches.size();
            return results;
        }
        String query = adapter.query;
        // The loop bound is codes.size() but texts and records are indexed with it, so all three
        // lists must be at least that long and line up by index.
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
            // h counts prefix characters found so far in this record's text and restarts at 0 for
            // each record.
            int h = 0;
            if (prefix.length == 0) {
                candidates.add(adapter.records.get(i));
                continue;
            }
            for (int j = 0; j < text.length(); ++j) {
                if (text.charAt(j) == prefix[h]) {
                    if (++h >= prefix.length) {
                        candidates.add(adapter.records.get(i));
                        break;
                    }
                }
            }
        }
        for (int h = 0; h < candidates.size(); ++h) {
            // Code queries search only the id. Other queries try the lowercase name, then the
            // initials table, and store where the first hit starts.
            if (TextMatcher.isCodeQuery(query)) {
                // The stored start is the position in the id, so query "519" in id "600519" stores
                // 3.
                if (candidates.get(h).id.contains(query)) {
                    int index = candidates.get(h).id.indexOf(query);
                    matchStarts.put(candidates.get(h), index);
                }
            } else if (candidates.get(h).name.toLowerCase().contains(adapter.query)) {
                // Example: query "ban" against name "Big Bank" lowercases to "big bank" and stores
                // start 4.
                int index = candidates.get(h).name.toLowerCase().indexOf(adapter.query);
                matchStarts.put(candidates.get(h), index);
            } else if (TextMatcher.matchesInitials(initials.toCharArray(), 0, 0, candidates.get(h).table)) {
                // The start for an initials hit is the static TextMatcher.initialsMatchIndex, read
                // right after matchesInitials returns.
                matchStarts.put(candidates.get(h), TextMatcher.initialsMatchIndex);
            }
        }
        final List<Map.Entry<CompanyRecord, Integer>> sortedMatches = new ArrayList<Map.Entry<CompanyRecord, Integer>>(matchStarts.entrySet());
        // Collections.sort is stable, so entries the comparator ranks equal keep the order in
        // which candidates were tested.
        Collections.sort(sortedMatches, new ItemComparator(this));
        for (int i = 0; i < sortedMatches.size(); ++i) {
            matches.add(sortedMatches.get(i).getKey());
        }
        results.values = matches;
        results.count = matches.size();
        return results;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // Android runs publishResults on the UI thread after performFiltering. A zero count
        // invalidates the list rather than refreshing it.
        adapter.results = (List<CompanyRecord>) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
