/*
 * Drives a layered news list. handlePacket decodes each response body with Codec and
 * ResponseReader and branches on the packet type. Page responses go through parseInfoPage, which
 * builds a NewsPage, makes it currentPage and may push it onto infoList, the stack of levels shown
 * by the attached NewsPanel. showItem and loadMore turn a selection into a requestNews call on the
 * QuoteHost, and showPrevious steps back a level. A page can arrive before a view is attached, so
 * parseInfoPage blocks on a static lock until setNewsView wakes it.
 */
package com.app.network;

import android.util.Log;

import com.app.market.news.NewsCache;
import com.game.packet.NewsItem;
import com.app.network.protocol.NewsPage;
import com.game.packet.PacketHeader;
import com.app.trade.ResponseReader;
import com.search.Codec;
import com.lorsaren.UiDispatcher;
import com.lorsaren.market.update.NewsPanel;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public final class NewsManager {

    /**
     * Page shown now, replaced by each parsed page, cached page or title entry; showItem and
     * loadMore need it set.
     */
    private NewsPage currentPage;
    private String selectedTitle;
    private QuoteHost listener;
    /**
     * Index into currentPage.items whose priority picks the request kind in showItem and sets
     * hasMore in parseInfoPage; the shown code only ever sets it to 0.
     */
    private int selectedIndex = 0;
    private String defaultTitle = "新闻资讯";
    private boolean hasMore;
    private int pageSize = 20;
    private int itemCount = 0;
    public int currentIndex = -1;
    /**
     * Saved by a priority-2 selection in showItem and passed to NewsCache.prefetch when a type-2
     * page arrives.
     */
    private int pendingInfoIndex = 0;
    private int pendingBeginPos = 0;
    /**
     * Per-item checked flags built by loadCached and handed to the view's setRead.
     */
    private boolean[] selectedFlags = null;
    /**
     * Static monitor shared by every instance: parseInfoPage waits on it and wakeWaiters notifies
     * it.
     */
    private static Object lock = new Object();
    /**
     * readId and currentTitle change only when a title response is valid.
     */
    private int readId = 0;
    private String currentTitle = "";
    private boolean hasTitle = false;
    private String lastTitle = "";
    private static long lastParseTime;
    private static long lastShowTime;
    /**
     * Holds at most one entry, because putState clears it before each put.
     */
    public HashMap stateMap = new HashMap();
    private boolean unusedFlag = false;
    private NewsPanel newsView = null;
    /**
     * Stack of page levels with index 0 as the first level; parseInfoPage adds at most one page
     * per response and showPrevious can drop the second.
     */
    public Vector infoList = new Vector();
    public static long lastLoadTime = 0;

    public NewsManager(QuoteHost listener) {
        this.listener = listener;
    }

    /**
     * Shows the last level of infoList again after clearing the view's selection. With exactly two
     * levels and textPanel not visible (visibility other than 0, View.VISIBLE), index 1 is removed
     * and index 0 shown. Any other size shows the last level unchanged.
     */
    public final void showPrevious() {
        if (this.newsView != null) {
            if (this.newsView.selectedItems != null) {
                this.newsView.selectedItems.clear();
            }
            int listSize = this.infoList.size();
            int prevIndex = listSize - 1;
            switch (listSize) {
                case 2:
                    // With the bottom bar hidden, drop the second level and go back to the first
                    if (this.newsView.textPanel.getVisibility() != 0) {
                        this.infoList.removeElementAt(listSize - 1);
                        prevIndex = listSize - 2;
                    }
                    break;
            }
            // An empty list gives prevIndex -1, so nothing is shown.
            if (prevIndex >= 0 && prevIndex <= listSize - 1) {
                this.currentPage = (NewsPage) this.infoList.elementAt(prevIndex);
                // itemCount is resynced so showItem and loadMore measure the restored page.
                this.itemCount = this.currentPage.items.length;
                this.newsView.setData(this.currentPage, this.infoList);
                UiDispatcher.showStatus(22);
                UiDispatcher.showStatus(87);
            }
        }
    }

    /**
     * Acts only when the first item of currentPage has type 0 or 1. With 20 items, idx 20 is the
     * extra row that calls loadMore and idx 21 resets selectedIndex. Otherwise the priority of
     * items[selectedIndex] decides the request. Priority 2 asks for 10000000 items with isTop
     * false and records the prefetch position. Lower priorities ask for 20 items with isTop true.
     * idx -1 updates state but sends nothing.
     */
    public final void showItem(int idx) {
        int pageSize;
        if (this.currentPage.items != null && this.currentPage.items[0].type <= 1) {
            this.itemCount = this.currentPage.items.length;
            if (idx > this.itemCount) {
                this.selectedIndex = 0;
                UiDispatcher.showStatus(87);
                return;
            } else if (idx == this.itemCount) {
                loadMore();
                return;
            } else {
                if (this.currentPage.items[0].type == 1) {
                    if (this.currentPage.items[0].priority == 1) {
                        this.selectedTitle = this.currentPage.items[this.selectedIndex].content;
                        Log.i("JQuoteDataNews", "新闻资讯二三级标题：" + this.selectedTitle);
                    }
                }
                // pos maps idx -1 to 0 so reads of items[pos] stay in range.
                int pos = idx == -1 ? 0 : idx;
                if (this.currentPage.items[this.selectedIndex].priority == 2) {
                    this.pendingInfoIndex = this.currentPage.infoIndex;
                    this.pendingBeginPos = this.currentPage.items[pos].index;
                    lastShowTime = System.currentTimeMillis();
                    this.newsView.listView.setSelection(pos - 2);
                    pageSize = 10000000;
                } else {
                    if (this.currentPage.items[this.selectedIndex].priority <= 1) {
                        if (this.currentPage.items[this.selectedIndex].priority == 1) {
                            if (this.currentPage.items[this.selectedIndex].type == 1) {
                                // Opening a new type-1 entry clears the view's selection and its
                                // first 200 read flags, the same bound loadMore enforces.
                                this.newsView.selectedItems.clear();
                                for (int i = 0; i < 200; i++) {
                                    this.newsView.readFlags.set(i, false);
                                }
                            }
                        }
                        // For idx -1 the title falls back to the last received title.
                        this.defaultTitle = idx == -1 ? this.currentTitle : this.currentPage.items[pos].content;
                    }
                    pageSize = 20;
                }
                boolean isTop = this.currentPage.items[this.selectedIndex].priority != 2;
                if (idx != -1) {
                    // The chosen item's index is the info index to request, starting at position
                    // 0.
                    this.listener.requestNews(isTop, this.currentPage.items[idx].index, 0, pageSize);
                    return;
                }
                return;
            }
        }
    }

    public final void setNewsView(NewsPanel panel) {
        // The view is assigned before waking waiters so their wait loop sees it as non-null.
        this.newsView = panel;
        wakeWaiters();
    }

    // Releases threads waiting in parseInfoPage for a news view
    public static void wakeWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public final void setDefaultTitle(String title) {
        this.defaultTitle = title;
    }

    public final void putState(String key, Boolean isTop) {
        // Clearing first means stateMap reflects only the latest Code.
        this.stateMap.clear();
        this.stateMap.put(key, isTop);
    }

    /**
     * Serves a page from NewsCache for the given index and position. Checked flags come from
     * NewsCache.isChecked per item. The page is pushed onto infoList and the view refreshed if
     * attached. A miss returns false and leaves every field unchanged.
     */
    public final boolean loadCached(int infoIndex, int beginPos) {
        NewsPage page = NewsCache.get(infoIndex, beginPos);
        if (page != null) {
            UiDispatcher.showStatus(23);
            this.currentPage = null;
            this.currentPage = page;
            if (this.currentPage != null) {
                String[] titles = new String[this.currentPage.items.length];
                boolean[] checked = new boolean[this.currentPage.items.length];
                for (int i = 0; i < this.currentPage.items.length; i++) {
                    titles[i] = this.currentPage.items[i].content;
                    checked[i] = NewsCache.isChecked(this.currentPage.infoIndex, this.currentPage.items[i].index);
                }
                this.selectedFlags = checked;
            }
            this.infoList.addElement(this.currentPage);
            if (this.newsView != null) {
                this.newsView.setRead(this.selectedFlags);
                this.newsView.setData(this.currentPage, this.infoList);
            }
            return true;
        }
        return false;
    }

    public static boolean clearCache() {
        NewsCache.clear();
        return false;
    }

    /**
     * Reads one response body and branches on header.body.type. The body is respLen - 15 bytes,
     * where respLen is the larger of length and dataLength; for example, length 100 and dataLength
     * 120 give 105 bytes. Any exception shows status 87 and is swallowed. A non-null stream is
     * closed on every path, and true is always returned.
     */
    public final boolean handlePacket(DataInputStream stream, PacketHeader header) {
        int bodyLen = header.length;
        int respLen = bodyLen > header.dataLength ? bodyLen : header.dataLength;
        try {
            if (header.body.type == QuoteHost.NEWS_LIST) {
                lastParseTime = System.currentTimeMillis();
                byte[] body = readBody(stream, respLen - 15);
                String decoded = Codec.decode(body);
                // A list response is only decoded and logged; no field changes.
                new ResponseReader(decoded);
                Log.d("JQuoteDataNews", "资讯列表：" + decoded);
            } else if (header.body.type == QuoteHost.NEWS_PAGE) {
                lastParseTime = System.currentTimeMillis();
                byte[] body = readBody(stream, respLen - 15);
                String decoded = Codec.decode(body);
                ResponseReader reader = new ResponseReader(decoded);
                int recordCount = reader.getRecordCount();
                // The reader is rewound after counting so parseInfoPage reads fields from the
                // start.
                reader.rewind();
                parseInfoPage(reader, recordCount);
                // A page whose first item has type 1 and priority 2 is stored in NewsCache and
                // saves a non-empty currentTitle as lastTitle. A type-2 page prefetches the
                // position saved by showItem.
                if (this.currentPage.items[0] != null && this.currentPage.items[0].type == 1) {
                    if (this.currentPage.items[0].priority == 2) {
                        if (!this.currentTitle.equals("")) {
                            this.lastTitle = this.currentTitle;
                        }
                        NewsCache.store(this.currentPage);
                    }
                }
                if (this.currentPage.items[0].type == 2) {
                    NewsCache.prefetch(this.pendingInfoIndex, this.pendingBeginPos);
                }
            } else if (header.body.type == QuoteHost.NEWS_TITLE) {
                lastParseTime = System.currentTimeMillis();
                byte[] body = readBody(stream, respLen - 15);
                String decoded = Codec.decode(body);
                ResponseReader reader = new ResponseReader(decoded);
                String infoIndex = reader.getFieldValueAt("InfoIndex", 0, header.body.index);
                String content = reader.getFieldValueAt("Content", 0, 0);
                String code = reader.getFieldValueAt("Code", 0, 0);
                Log.d("JQuoteDataNews", "索引：" + infoIndex + " 标题：" + content + " Code:" + code);
                int pos = parseIntSafe(infoIndex);
                // A title counts only with non-empty content and a non-zero index; a missing
                // InfoIndex parses to 0, so it counts as absent and readId and currentTitle keep
                // their old values.
                boolean valid = (content.equals("") || pos == 0) ? false : true;
                if (valid) {
                    this.readId = pos;
                    this.currentTitle = content;
                }
                this.hasTitle = valid;
                // stateMap gets the response Code mapped to whether a usable title arrived.
                putState(code, Boolean.valueOf(this.hasTitle));
                // The list is replaced only for a valid title while the view reports mode 3842;
                // every other case shows status 898.
                if (this.hasTitle && newsView != null && newsView.getMode() == 3842) {
                    // Show the received title as a single first-level entry
                    this.currentPage = new NewsPage();
                    this.currentPage.items = new NewsItem[1];
                    this.currentPage.items[0] = new NewsItem();
                    this.currentPage.items[0].type = 1;
                    this.currentPage.items[0].category = 1;
                    this.currentPage.items[0].priority = 1;
                    this.currentPage.items[0].index = this.readId;
                    this.currentPage.items[0].content = this.currentTitle;
                    // parseInfoPage adds a page whose first item carries this updateTime only to
                    // an empty infoList, so this marker keeps the entry at the first level.
                    this.currentPage.items[0].updateTime = "1970-01-01 00:00:00";
                    // Clearing makes this single entry the only level.
                    this.infoList.clear();
                    this.infoList.addElement(this.currentPage);
                    this.newsView.setData(this.currentPage, this.infoList);
                    UiDispatcher.showStatus(22);
                    Log.e("JQuoteDataNews", "onProcess()");
                } else {
                    UiDispatcher.showStatus(898);
                }
            } else if (header.body.type == QuoteHost.NEWS_ERROR) {
                byte[] body = readBody(stream, respLen - 15);
                String decoded = Codec.decode(body);
                ResponseReader reader = new ResponseReader(decoded);
                StringBuffer buf = new StringBuffer();
                String errMsg = reader.getFieldValue("ErrMsg");
                buf.append("\n");
                buf.append("错误信息:");
                buf.append(errMsg);
                String toastMsg = buf.toString();
                UiDispatcher.showStatus(87);
                // The server's ErrMsg is shown in an alert after the status update.
                UiDispatcher.showAlert(toastMsg);
                Log.d("JQuoteDataNews", buf.toString());
            }
        } catch (Exception e) {
            UiDispatcher.showStatus(87);
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Drops the current page, every level and the state map; newsView and the title fields are
     * kept.
     */
    public final void reset() {
        this.currentPage = null;
        this.infoList.removeAllElements();
        this.stateMap.clear();
    }

    public final void clearStates() {
        this.stateMap.clear();
    }

    /**
     * Builds a NewsPage from the header fields InfoIndex, BeginPos and TotalCount plus recordCount
     * item records. It then decides whether the page joins infoList and how it is shown. Returns
     * false on every path.
     */
    private boolean parseInfoPage(ResponseReader reader, int recordCount) {
        NewsPage page = new NewsPage();
        String[] hotKeys = {"InfoIndex", "BeginPos", "TotalCount"};
        page.infoIndex = parseIntSafe(reader.getFieldValue(hotKeys[0]));
        page.beginPos = parseIntSafe(reader.getFieldValue(hotKeys[1]));
        String totalCount = reader.getFieldValue(hotKeys[2]);
        page.totalCount = parseIntSafe(totalCount);
        // Only the exact text "0" stops here, leaving currentPage unchanged; an empty TotalCount
        // parses to 0 but carries on.
        if (totalCount.equals("0")) {
            UiDispatcher.showStatus(898);
            return false;
        }
        String[] fieldKeys = {"InfoIndex", "DataType", "InfoType", "ChildDataType", "Content", "UpdateTime"};
        // With recordCount 0, page.items stays null and everything after the loop is skipped.
        if (recordCount != 0) {
            page.items = new NewsItem[recordCount];
        }
        for (int i = 0; i < recordCount; i++) {
            page.items[i] = new NewsItem();
            page.items[i].index = parseIntSafe(reader.getFieldValueAt(fieldKeys[0], i, 1));
            page.items[i].type = parseIntSafe(reader.getFieldValueAt(fieldKeys[1], i, 1));
            page.items[i].category = parseIntSafe(reader.getFieldValueAt(fieldKeys[2], i, 1));
            page.items[i].priority = parseIntSafe(reader.getFieldValueAt(fieldKeys[3], i, 1));
            page.items[i].content = reader.getFieldValueAt(fieldKeys[4], i, 1);
            page.items[i].updateTime = reader.getFieldValueAt(fieldKeys[5], i, 1);
        }
        if (recordCount != 0) {
            // hasMore is set only when the selected item's priority exceeds 1: fewer than 20 items
            // marks the last page.
            if (page.items[this.selectedIndex].priority > 1) {
                if (page.items.length < 20) {
                    this.hasMore = false;
                } else {
                    this.hasMore = true;
                }
            }
            int count = this.infoList.size();
            // A further page of the second level is appended to the items already listed
            if (count == 2 && page.items[0].type == 1) {
                // A non-marker page replaces the old second level with a merged page, old items
                // first; 20 old plus 20 new give 40. count drops to 1, so the check below adds it
                // back.
                if (!"1970-01-01 00:00:00".equals(page.items[0].updateTime)) {
                    NewsItem[] mainItems = page.items;
                    page.items = null;
                    NewsItem[] oldItems = ((NewsPage) this.infoList.elementAt(1)).items;
                    page.items = new NewsItem[oldItems.length + recordCount];
                    this.infoList.removeElementAt(1);
                    count = this.infoList.size();
                    System.arraycopy(oldItems, 0, page.items, 0, oldItems.length);
                    System.arraycopy(mainItems, 0, page.items, oldItems.length, recordCount);
                }
            }
            // A marker page is added only to an empty list and any other page only above a single
            // level. In other cases, such as a marker page with one level or any page with two
            // levels left, the page becomes currentPage without changing infoList.
            if ((count == 0 && "1970-01-01 00:00:00".equals(page.items[0].updateTime)) || (count == 1 && !"1970-01-01 00:00:00".equals(page.items[0].updateTime))) {
                this.infoList.addElement(page);
            }
            this.currentPage = null;
            this.currentPage = page;
            this.itemCount = this.currentPage.items.length;
            int itemType = this.currentPage.items[0].type;
            // Types 0 and 1 are list pages for the view; other types show the first item's content
            // as a message.
            if (itemType <= 1) {
                if (this.newsView == null) {
                    // No view attached yet: wait until setNewsView wakes us
                    synchronized (lock) {
                        try {
                            // The loop rechecks after each wake, so a notifyAll that arrives
                            // before a view is set keeps the thread waiting.
                            while (this.newsView == null) {
                                lock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // On interrupt the page is not shown, though currentPage has already
                            // been replaced.
                            return false;
                        }
                    }
                }
                this.newsView.setData(this.currentPage, this.infoList);
                UiDispatcher.showStatus(22);
            } else {
                UiDispatcher.showMessage(this.currentPage.items[0].content, 38);
            }
        }
        return false;
    }

    /**
     * For list pages, requests the next 20 items after currentPage.beginPos; beginPos 40 requests
     * from 60. Once more than 200 items are held it alerts and returns false instead. Other page
     * types return true without a request.
     */
    public final boolean loadMore() {
        if (this.currentPage.items[0].type <= 1) {
            int beginPos = this.currentPage.beginPos;
            if (this.itemCount > 200) {
                UiDispatcher.showAlert("已没有相关数据！");
                return false;
            }
            this.listener.requestNews(false, this.currentPage.infoIndex, beginPos + 20, 20);
        }
        return true;
    }

    public final String getTitle() {
        return this.currentTitle;
    }

    public final int getReadId() {
        return this.readId;
    }

    public final boolean isUpdated() {
        return this.hasTitle;
    }

    public final String getLastTitle() {
        return this.lastTitle;
    }

    public final NewsPanel getNewsView() {
        return this.newsView;
    }

    /**
     * Null or blank text yields 0. Other text is parsed untrimmed, so " 5" or non-digits throw
     * NumberFormatException, which the try block in handlePacket catches.
     */
    private static int parseIntSafe(String s) {
        return Integer.parseInt(s == null || "".equals(s.trim()) ? "0" : s);
    }

    /**
     * Copies up to length bytes in chunks of at most 8192 and stops early at end of stream, so the
     * result can be shorter than length. Length 0 returns an empty array. A negative length, such
     * as respLen below 15, throws IOException.
     */
    private static byte[] readBody(DataInputStream stream, int length) throws IOException {
        if (length < 0) {
            throw new IOException("invalid body length: " + length);
        }
        int chunkSize = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int n = stream.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
}
