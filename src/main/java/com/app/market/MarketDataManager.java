/*
 * Stores market data grouped by market, with one QuoteBook per market kept in books. Setters
 * create a book on demand; getters pass false and never create one. setTrend and setQuote store
 * copies made by copyFrom. setTrend also keeps a recency list of "market|code" pairs capped at
 * five and clears the oldest pair's entry when the list is full. A single CachedResponse
 * separately holds the last cached block.
 */
package com.app.market;

import com.game.packet.InstrumentKey;
import com.game.packet.QuoteRecord;
import com.game.packet.InstrumentInfo;

import java.util.Vector;

public final class MarketDataManager {
    private int klineCapacity;
    private int tickCapacity;
    /**
     * Shared instance created at class load; the public constructor still allows further,
     * independent managers.
     */
    public static MarketDataManager INSTANCE = new MarketDataManager();
    public Vector books;
    private int trendCapacity;
    public ItemStore pageCache;

    private CachedResponse blockCache;
    /**
     * "market|code" strings ordered by their last setTrend, oldest first; setTrend's eviction
     * keeps it at five or fewer.
     */
    public Vector recentKeys;

    public MarketDataManager() {
        klineCapacity = 5;
        tickCapacity = 5;
        trendCapacity = 3;
        books = new Vector();
        pageCache = new ItemStore();
        blockCache = new CachedResponse();
        recentKeys = new Vector(5);
    }

    // Splits "market|code" into its two parts; null unless there is exactly one '|'
    public static String[] splitPair(final String pairStr) {
        String[] result = null;
        if (pairStr != null) {
            char[] chars = pairStr.toCharArray();
            int len = chars.length;
            int sepIndex = -1;
            int count = 0;
            for (int i = 0; i < len; ++i) {
                if (chars[i] == '|') {
                    sepIndex = i;
                    ++count;
                }
            }
            // E.g. "1|600000" gives {"1", "600000"}; "600000" with no bar and "1|2|3" with two
            // bars give null; "|x" gives {"", "x"}.
            if (sepIndex < 0 || count != 1) {
                return null;
            }
            result = new String[2];
            result[0] = pairStr.substring(0, sepIndex);
            result[1] = pairStr.substring(sepIndex + 1, len);
        }
        return result;
    }

    public final InstrumentInfo getRealtime(final InstrumentKey code) {
        InstrumentInfo result = null;
        if (code != null) {
            QuoteBook source = getBook(code.market, false);
            if (source != null) {
                result = source.getRealtime(new String(code.code));
            }
        }
        return result;
    }

    /**
     * Expects a non-null code, since code.market is read with no check.
     */
    public final KLineData getKLine(final InstrumentKey code, final int modeA) {
        KLineData result = null;
        QuoteBook source = getBook(code.market, false);
        if (source != null) {
            result = source.getKLine(new String(code.code), modeA);
        }
        return result;
    }

    public final void setTrend(final InstrumentInfo tile, final TrendSnapshot trend) {
        // Stores a fresh InstrumentInfo filled by copyFrom rather than the caller's object.
        InstrumentInfo tileCopy = new InstrumentInfo();
        tileCopy.copyFrom(tile);
        // true lets the first setTrend for a market create its QuoteBook.
        QuoteBook book = getBook(tileCopy.key.market, true);
        if (book != null) {
            String key = new String(tileCopy.key.code);
            String pair = new StringBuilder(String.valueOf(book.getMarket())).append("|").append(key).toString();
            // Trend data is kept for at most 5 items; the oldest one is cleared first
            int size = recentKeys.size();
            int pos = -1;
            for (int i = 0; i < size; ++i) {
                String value = (String) recentKeys.elementAt(i);
                if (value.equals(pair)) {
                    pos = i;
                    break;
                }
            }
            // A pair already in the list moves to the end without evicting anything. E.g. with
            // [A,B,C,D,E] and a new F, A is removed, its entry is cleared in its book, and the
            // list becomes [B,C,D,E,F].
            if (pos != -1) {
                recentKeys.removeElementAt(pos);
            } else if (size >= 5) {
                String oldVal = (String) recentKeys.elementAt(0);
                String[] parts = splitPair(oldVal);
                if (parts != null) {
                    // parts[0] is the market number that this method wrote into the pair; it is
                    // parsed back, narrowed to short, and looked up without creating a book.
                    QuoteBook oldBook = getBook((short) Integer.parseInt(parts[0]), false);
                    oldBook.clearEntry(parts[1]);
                }
                recentKeys.removeElementAt(0);
            }
            // Appended after any eviction so the new pair is last; the trend itself is stored only
            // after that.
            recentKeys.addElement(pair);
            book.setTrend(key, trend);
        } else {
            System.out.println("得到市场数据出错");
        }
    }

    /**
     * Stores copies of both objects under one code, the record as the quote and the tile as
     * realtime data. recentKeys is not touched, so quotes have no cap.
     */
    public final void setQuote(final InstrumentInfo tile, final QuoteRecord record) {
        InstrumentInfo tileCopy = new InstrumentInfo();
        QuoteRecord recordCopy = new QuoteRecord();
        tileCopy.copyFrom(tile);
        recordCopy.copyFrom(record);
        QuoteBook book = getBook(tileCopy.key.market, true);
        if (book != null) {
            String key = new String(tileCopy.key.code);
            book.setQuote(key, recordCopy);
            book.setRealtime(key, tileCopy);
        }
    }

    /**
     * Stores kLineData itself, not a copy; the book applies its own K-line recency list.
     */
    public final void setKLine(final InstrumentInfo tile, final KLineData kLineData) {
        QuoteBook book = getBook(tile.key.market, true);
        if (book == null)
            System.out.println("得到市场数据出错");
        else
            book.setKLine(new String(tile.key.code), kLineData);
    }

    /**
     * total, dataCount and headFlag become the count, range start and range end of the single
     * CachedResponse, replacing any earlier block.
     */
    public final void cacheBlock(final int marketId, final InstrumentKey[] data, final int funcCode, final int total, final int dataCount, final int headFlag) {
        blockCache.store(marketId, data, funcCode, total, dataCount, headFlag);
    }

    /**
     * total and dataCount are compared with the cached range start and end. The result is the
     * shared cache object itself, or null.
     */
    public final CachedResponse findBlock(final int marketId, final int funcCode, final int total, final int dataCount) {
        return blockCache.matches(marketId, funcCode, total, dataCount) ? blockCache : null;
    }

    /**
     * Searches books linearly by market, resetting dm to null after each miss so it is null when
     * nothing matches. A null books Vector is rebuilt only when canCreate is true; a newly created
     * book is appended and returned.
     */
    public final QuoteBook getBook(final short market, final boolean canCreate) {
        if (books == null) {
            if (!canCreate) {
                return null;
            }
            books = new Vector();
        }
        QuoteBook dm = null;
        int size = books.size();
        for (int i = 0; i < size; ++i) {
            dm = (QuoteBook) books.elementAt(i);
            if (dm.getMarket() == market) {
                break;
            }
            dm = null;
        }
        if (dm == null && canCreate) {
            dm = new QuoteBook();
            dm.setMarket(market);
            books.addElement(dm);
        }
        return dm;
    }

    public final QuoteRecord getQuote(final InstrumentKey code) {
        QuoteRecord result = null;
        if (code != null) {
            QuoteBook source = getBook(code.market, false);
            if (source != null) {
                result = source.getQuote(new String(code.code));
            }
        }
        return result;
    }

    public final TrendSnapshot getTrend(final InstrumentKey code) {
        TrendSnapshot record = null;
        if (code != null) {
            QuoteBook book = getBook(code.market, false);
            if (book != null) {
                record = book.getTrend(new String(code.code));
            }
        }
        return record;
    }

    /**
     * Leaves books and recentKeys unchanged and only clears the entry within its book.
     */
    public final void clearEntry(final InstrumentKey code) {
        if (code != null) {
            QuoteBook book = getBook(code.market, false);
            if (book != null) {
                book.clearEntry(new String(code.code));
            }
        }
    }
}
