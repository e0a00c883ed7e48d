package com.app.network.protocol;

import com.game.packet.NewsItem;

/**
 * One page of a news list (a 1001 reply): its items, the InfoIndex of its first row, where it
 * begins in the whole list and how long that list is.
 */
public final class NewsPage {
    public NewsItem[] items;
    public int infoIndex;
    public int beginPos;
    public int totalCount;
}
