package com.app.market.news;

import com.app.network.protocol.NewsPage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The news pages already received, by their InfoIndex and begin position, and the items whose
 * text was read, by the page's InfoIndex and the item's own index.
 */
public final class NewsCache {
    private static Hashtable pages = new Hashtable();
    private static Vector readItems = new Vector();

    private static String key(int infoIndex, int pos) {
        return infoIndex + ":" + pos;
    }

    public static synchronized NewsPage get(int infoIndex, int beginPos) {
        return (NewsPage) pages.get(key(infoIndex, beginPos));
    }

    public static synchronized void store(NewsPage page) {
        pages.put(key(page.infoIndex, page.beginPos), page);
    }

    public static synchronized void clear() {
        pages.clear();
    }

    // the text of this item of the page was received
    public static synchronized void prefetch(int infoIndex, int itemIndex) {
        if (!readItems.contains(key(infoIndex, itemIndex))) {
            readItems.addElement(key(infoIndex, itemIndex));
        }
    }

    public static synchronized boolean isChecked(int infoIndex, int itemIndex) {
        return readItems.contains(key(infoIndex, itemIndex));
    }
}
