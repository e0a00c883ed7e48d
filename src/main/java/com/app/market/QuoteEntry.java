package com.app.market;

import com.game.packet.QuoteRecord;
import com.game.packet.InstrumentInfo;

import java.util.Vector;

/**
 * What a QuoteBook keeps for one code: the quote, its realtime tile, the trend and one K-line
 * set per period (the bars' viewType).
 */
public final class QuoteEntry {
    private QuoteBook book;
    private QuoteRecord quote;
    private InstrumentInfo realtime;
    private TrendSnapshot trend;
    private Vector kLines;
    private int index;

    public QuoteEntry(final QuoteBook book) {
        this.book = book;
        this.kLines = new Vector();
        this.index = -1;
    }

    public final QuoteRecord getQuote() {
        return quote;
    }

    public final void setQuote(final QuoteRecord record) {
        this.quote = record;
    }

    public final InstrumentInfo getRealtime() {
        return realtime;
    }

    public final void setRealtime(final InstrumentInfo rt) {
        this.realtime = rt;
    }

    public final TrendSnapshot getTrend() {
        return trend;
    }

    public final void setTrend(final TrendSnapshot holder) {
        this.trend = holder;
    }

    public final KLineData getKLine(final int modeA) {
        for (int i = 0; i < kLines.size(); i++) {
            KLineData data = (KLineData) kLines.elementAt(i);
            if (data.getBar() != null && data.getBar().viewType == modeA) {
                return data;
            }
        }
        return null;
    }

    // A new set replaces the one of the same period.
    public final void setKLine(final KLineData data) {
        KLineData old = getKLine(data.getBar().viewType);
        if (old != null) {
            kLines.removeElement(old);
        }
        kLines.addElement(data);
    }

    // The slot of this entry's newest K-line key in the book's recent list.
    public final void setIndex(final int index) {
        this.index = index;
    }

    public final void clear() {
        quote = null;
        realtime = null;
        trend = null;
        kLines.removeAllElements();
    }
}
