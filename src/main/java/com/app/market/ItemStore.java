package com.app.market;

import com.game.packet.InstrumentKey;

import java.util.Vector;

/**
 * The page cache of the quote lists: the keys of the first pages of each market and sort, one
 * DataBlockStore per list (blockId is the market, status the sort).
 */
public final class ItemStore {
    private static final int PAGES = 5;
    private Vector stores;
    private Vector groupKeys;

    public ItemStore() {
        stores = new Vector();
        groupKeys = new Vector();
    }

    private int find(final int market, final int sortMode) {
        for (int i = 0; i < stores.size(); i++) {
            DataBlockStore store = (DataBlockStore) stores.elementAt(i);
            if (store.getBlockId() == market && store.getStatus() == (byte) sortMode) {
                return i;
            }
        }
        return -1;
    }

    public final InstrumentKey[] load(final short market, final byte sortMode, final int page) {
        int i = find(market, sortMode);
        return i < 0 ? null : ((DataBlockStore) stores.elementAt(i)).getItemsByKey(page);
    }

    public final int findGroupKey(final short market, final byte sortMode) {
        int i = find(market, sortMode);
        return i < 0 ? 0 : ((Integer) groupKeys.elementAt(i)).intValue();
    }

    // Keeps a page's keys; pages past the first five are not kept.
    public final void request(final int market, final int sortMode, final InstrumentKey[] keys,
            final int page, final int groupKey, final int pageLines) {
        if (page >= PAGES) {
            return;
        }
        int i = find(market, sortMode);
        if (i < 0) {
            DataBlockStore store = new DataBlockStore(this);
            store.setBlockId(market);
            store.setStatus((byte) sortMode);
            stores.addElement(store);
            groupKeys.addElement(new Integer(groupKey));
            i = stores.size() - 1;
        }
        groupKeys.setElementAt(new Integer(groupKey), i);
        ((DataBlockStore) stores.elementAt(i)).appendItems(keys, page, PAGES * pageLines, pageLines);
    }
}
