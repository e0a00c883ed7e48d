/*
 * Per-market store of entries keyed by trimmed code. indexMap maps each code to a position in
 * items, and getOrCreateEntry resolves, creates or rejects the lookup for every getter and setter.
 * Setters may create entries; getters never do. setKLine also keeps a recency list of up to five
 * code+viewType keys.
 */
package com.app.market;

import com.game.packet.QuoteRecord;
import com.game.packet.InstrumentInfo;

import java.util.Hashtable;
import java.util.Vector;

public final class QuoteBook {
    private short market;
    private Hashtable indexMap;
    private Vector recentKeys;
    private Vector recentValues;
    /**
     * Written and read within a single getOrCreateEntry call; it carries no meaning between calls.
     */
    private boolean found;
    public Vector items;

    public QuoteBook() {
        market = 0;
        indexMap = null;
        items = null;
        recentKeys = new Vector(5);
        recentValues = new Vector(5);
        found = false;
    }

    /**
     * idx -1 means no map yet, -2 an empty map, -3 a code missing from the map; a non-negative idx
     * is the stored position. Codes are trimmed on both put and get, so "600000 " and "600000"
     * share one entry.
     */
    private QuoteEntry getOrCreateEntry(final String code, final boolean create) {
        QuoteEntry entry = null;
        int idx = -1;
        if (indexMap == null)
            idx = -1;
        else if (indexMap.isEmpty())
            idx = -2;
        else {
            Object o = indexMap.get(code.trim());
            if (o == null)
                idx = -3;
            else
                idx = ((Integer) o).intValue();
        }
        switch (idx) {
        // A new entry goes at the end of items, so its index equals the current size.
        case -3: // -3
            found = false;
            idx = items.size();
            break;

        // Without create, a lookup before any setter returns null. With create, the map is built
        // and items is emptied or created, so positions start at 0.
        case -1: // -1
            if (create) {
                indexMap = new Hashtable();
                if (items != null) {
                    items.removeAllElements();
                } else
                    items = new Vector();
                found = false;
                idx = 0;
            } else {
                return entry;
            }
            break;
        // items is cleared so that it agrees with the empty map, even when create is false; the
        // result is then null unless create is true.
        case -2: // -2
            if (items != null)
                items.removeAllElements();
            else
                items = new Vector();
            found = false;
            idx = 0;
            break;

        default:
            found = true;
            break;
        }

        if (found)
            entry = (QuoteEntry) items.elementAt(idx);
        else if (create) {
            entry = new QuoteEntry(this);
            indexMap.put(code.trim(), new Integer(idx));
            items.insertElementAt(entry, idx);
        } else {
            entry = null;
        }
        return entry;
    }

    public final QuoteRecord getQuote(final String code) {
        QuoteEntry entry = getOrCreateEntry(code, false);
        return entry == null ? null : entry.getQuote();
    }

    public final KLineData getKLine(final String code, final int modeA) {
        QuoteEntry entry = getOrCreateEntry(code, false);
        return entry == null ? null : entry.getKLine(modeA);
    }

    public final short getMarket() {
        return market;
    }

    public final void setQuote(final String code, final QuoteRecord record) {
        QuoteEntry entry = getOrCreateEntry(code, true);
        if (entry == null)
            System.out.println("设置商品的实时数据时，得到商品失败");
        else
            entry.setQuote(record);
    }

    public final void setRealtime(final String code, final InstrumentInfo rt) {
        QuoteEntry entry = getOrCreateEntry(code, true);
        if (entry == null)
            System.out.println("设置商品的实时数据时，得到商品失败");
        else
            entry.setRealtime(rt);
    }

    public final void setTrend(final String code, final TrendSnapshot holder) {
        QuoteEntry entry = getOrCreateEntry(code, true);
        if (entry == null)
            System.out.println("走势保存，商品不存在");
        else
            entry.setTrend(holder);
    }

    public final void setKLine(final String code, final KLineData kLineData) {
        QuoteEntry record = getOrCreateEntry(code, true);
        if (record == null) {
            System.out.println("设置商品的K线数据时，得到商品失败");
            return;
        }
        // Keeps the keys of the at most 5 most recently stored K-line sets
        int cacheSize = recentKeys.size();
        // The key is the code followed by the bars' viewType, e.g. "600000" and 1 give "6000001";
        // getBar() must be set.
        String key = new StringBuilder(String.valueOf(code)).append(kLineData.getBar().viewType).toString().trim();
        boolean existing = false;
        int pos = -1;
        for (int i = 0; i < cacheSize; ++i) {
            if (((String) recentKeys.elementAt(i)).trim().equals(key)) {
                existing = true;
                pos = i;
                break;
            }
        }
        // pos is the matching key's index when the key exists and -1 otherwise. An existing key
        // moves to the end; when five keys are held and a new one arrives, the oldest is dropped
        // and setIndex(-1) is called on this code's entry.
        if (existing) {
            QuoteEntry q = getOrCreateEntry(code, false);
            if (q != null) {
                q.setIndex(pos);
            }
            recentKeys.removeElementAt(pos);
        } else if (cacheSize >= 5) {
            QuoteEntry q = getOrCreateEntry(code, false);
            if (q != null) {
                q.setIndex(pos);
            }
            recentKeys.removeElementAt(0);
        }
        recentKeys.addElement(key);
        // The K-line is stored on the entry even when its key was already listed.
        record.setKLine(kLineData);
    }

    public final void setMarket(final short market) {
        this.market = market;
    }

    public final InstrumentInfo getRealtime(final String code) {
        QuoteEntry entry = getOrCreateEntry(code, false);
        return entry == null ? null : entry.getRealtime();
    }

    public final TrendSnapshot getTrend(final String code) {
        QuoteEntry entry = getOrCreateEntry(code, false);
        return entry == null ? null : entry.getTrend();
    }

    /**
     * The code stays in indexMap and items; only the entry's contents are cleared.
     */
    public final void clearEntry(final String code) {
        QuoteEntry entry = getOrCreateEntry(code, false);
        if (entry != null)
            entry.clear();
    }
};
