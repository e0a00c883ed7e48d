/*
 * Filters the search adapter's company records by a typed query and publishes the ordered matches
 * to the adapter. performFiltering pre-matches each record's text against the query's first three
 * initials and skips records whose id contains "#". It keeps the remaining records that match by
 * id, lowercase name or initials table, stores each match start, and sorts the matches with
 * SearchResultComparator. publishResults stores the list in adapter.results and notifies the
 * adapter.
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

final class SearchFilter extends Filter {
    private SearchAdapter adapter;
    
    SearchFilter(SearchAdapter adapter) {
        this.adapter = adapter;
    }
    
    /**
     * Runs on the Filter's worker thread and is synchronized, so overlapping calls do not
     * interleave. The lowercased query is written back to adapter.query.
     */
    @Override
    protected final synchronized Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults results;
        adapter.query = constraint.toString().toLowerCase();
        results = new Filter.FilterResults();
        ArrayList<CompanyRecord> matches = new ArrayList<CompanyRecord>();
        ArrayList<CompanyRecord> candidates = new ArrayList<CompanyRecord>();
        Map<CompanyRecord, Integer> matchStarts = new LinkedHashMap<CompanyRecord, Integer>();
        // With no records the map stays empty, so this returns an empty list with count 0 and
        // publishResults invalidates the data set.
        if (adapter.records == null || adapter.records.size() == 0) {
            List<Map.Entry<CompanyRecord, Integer>> sortedEntries = new ArrayList<Map.Entry<CompanyRecord, Integer>>(matchStarts.entrySet());
            Collections.sort(sortedEntries, new SearchResultComparator(this));
            int size = sortedEntries.size();
            for (int ix = 0; ix < size; ++ix) {
                matches.add(sortedEntries.get(ix).getKey());
            }
            results.values = matches;
            results.count = matches.size();
            return results;
        }
        String query = adapter.query;
        // The loop bound is codes.size() but texts and records are indexed with it, so all three
        // lists must be at least that long and aligned by index.
        int count = adapter.codes.size();
        String initials = TextMatcher.toInitials(query);
        int length = initials.length();
        // only the first three initials are used for the quick pre-match
        char[] prefix = new char[ (length < 3) ? length : 3 ];
        for (int n = 0; n < prefix.length; ++n) {
            prefix[n] = initials.charAt(n);
        }
        int i;
        int h;
        // Quick pre-match: a record is kept only if its text holds the prefix characters in order,
        // with gaps allowed. For example, prefix "abc" passes "xaybzc". An empty prefix passes every
        // record.
        for (i = 0; i < count; ++i) {
            String text = (String) adapter.texts.get(i);
            int textLength = text.length();
            // Resetting h for each record keeps a partial prefix match from carrying over to the
            // next text.
            h = 0;
            if (prefix.length == 0) {
                candidates.add(adapter.records.get(i));
                continue;
            }
            for (int j = 0; j < textLength; ++j) {
                if (text.charAt(j) == prefix[h]) {
                    if (++h >= prefix.length) {
                        candidates.add(adapter.records.get(i));
                        break;
                    }
                }
            }
        }
        int candidateCount = candidates.size();
        for (h = 0; h < candidateCount; ++h) {
            // Ids containing "#" are skipped before any matching, so such records never reach the
            // results even if their name matches.
            if (!candidates.get(h).id.contains("#")) {
                if (TextMatcher.isCodeQuery(query)) {
                    // For a code query the start is the position in the id, so query "519" in id
                    // "600519" stores 3.
                    if (candidates.get(h).id.contains(query)) {
                        int index = candidates.get(h).id.indexOf(query);
                        matchStarts.put(candidates.get(h), index);
                    }
                } else if (candidates.get(h).name.toLowerCase().contains(query)) {
                    // Example: query "ban" in name "Big Bank" lowercases to "big bank" and stores
                    // start 4.
                    int index = candidates.get(h).name.toLowerCase().indexOf(query);
                    matchStarts.put(candidates.get(h), index);
                } else if (TextMatcher.matchesInitials(initials.toCharArray(), 0, 0, candidates.get(h).table)) {
                    // The initials start comes from the static TextMatcher.initialsMatchIndex,
                    // read right after matchesInitials returns.
                    matchStarts.put(candidates.get(h), TextMatcher.initialsMatchIndex);
                }
            }
        }
        final List<Map.Entry<CompanyRecord, Integer>> sortedMatches = new ArrayList<Map.Entry<CompanyRecord, Integer>>(matchStarts.entrySet());
        // Collections.sort is stable, so entries the comparator ranks equal keep their candidate
        // order.
        Collections.sort(sortedMatches, new SearchResultComparator(this));
        final int matchCount = sortedMatches.size();
        for (i = 0; i < matchCount; ++i) {
            matches.add(sortedMatches.get(i).getKey());
        }
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // Both return paths of performFiltering put an ArrayList in values, so this cast holds. A
        // zero count invalidates the list instead of refreshing it.
        adapter.results = (ArrayList<CompanyRecord>) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
