/*
 * Holds quote data for a selected market group: mainData for the main symbol, dataArr for listed
 * symbols, and stockList of MarketList entries parsed from JSON. handlePacket branches on type. 60
 * fills stockList, 153 replaces mainData and dataArr, 61 replaces dataArr and sends keys for the
 * new list, and 250 applies quote diffs to matching records. itemIndex picks a MarketList and
 * groupIndex a position inside it, which the request methods use to ask the QuoteHost for data.
 * stockList must be filled before any method that indexes it.
 */
package com.app.network;

import com.game.packet.InstrumentKey;
import com.game.packet.OptionListHead;
import com.game.packet.QuoteDelta;
import com.game.packet.MarketList;
import com.game.packet.PacketHeader;
import com.game.packet.QuoteRecord;
import com.game.packet.QuoteSnapshot;
import com.game.packet.StringReader;
import com.game.packet.MarketTable;
import com.search.Codec;
import com.lorsaren.UiDispatcher;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StockListManager {

    /**
     * Cleared and refilled by each type-60 packet whose "res" array is non-empty.
     */
    private ArrayList stockList;
    /**
     * Created by the first 153 or 250 packet; addMainRecord and addUpdate need it set.
     */
    private QuoteRecord mainData;
    /**
     * Replaced whole by packet types 61 and 153; null until one arrives.
     */
    private QuoteRecord[] dataArr = null;
    public int currentIndex = 0;
    private boolean rowOpened = false;
    private boolean flagB = false;
    private int groupIndex = 0;
    private int itemIndex = 0;
    /**
     * Sort code passed to requestData; cycleSortMode swaps 1 and 2, and any other value becomes 0.
     */
    private int sortMode = 2;
    /**
     * Toggled by reverseData; requestSorted, requestRefresh and cycleSortMode reset it.
     */
    private boolean reversed = false;
    private QuoteHost host;

    public StockListManager(QuoteHost host) {
        this.host = host;
    }

    public final void setGroupIndex(int index) {
        this.groupIndex = index;
    }

    public final void addMainRecord(QuoteSnapshot record) {
        this.mainData.applyQuoteDiff(record);
    }

    public final void addUpdate(QuoteDelta record) {
        mainData.applyDelta(record);
    }

    /**
     * Returns a fresh QuoteRecord copied from dataArr[currentIndex], or an empty one when dataArr
     * is null or currentIndex is past its end.
     */
    public final QuoteRecord buildDataCopy() {
        QuoteRecord record = new QuoteRecord();
        if (dataArr != null) {
            if (dataArr.length > currentIndex) {
                record.copyFrom(dataArr[currentIndex]);
            }
        }
        return record;
    }

    public final void setRowOpened(boolean opened) {
        this.rowOpened = opened;
    }

    /**
     * Each exception is logged and swallowed with status 87. The stream is closed when not null,
     * and true is returned.
     */
    public final boolean handlePacket(DataInputStream in, PacketHeader header) {
        try {
            if (header.body.type == 61) {
                UiDispatcher.showStatus(87);
                OptionListHead flags = new OptionListHead();
                flags.read(in);
                // 37 bytes of the body are taken by the list head
                int remaining = header.dataLength - 15 - 37;
                Vector temp = new Vector();
                boolean done = false;
                // With no bytes after the head no record is read, and dataArr becomes empty.
                if (remaining <= 0) {
                    done = true;
                }
                while (!done) {
                    QuoteSnapshot record = new QuoteSnapshot();
                    record.readFrom(in);
                    // Only records whose series equals header.body.index are kept, but each
                    // record's length still counts against the byte budget.
                    if (header.body.index == record.series) {
                        temp.addElement(record);
                    }
                    remaining -= record.length;
                    if (remaining <= 0) {
                        done = true;
                    }
                }
                if (done) {
                    int count = temp.size();
                    QuoteSnapshot[] arr = new QuoteSnapshot[count];
                    dataArr = null;
                    dataArr = new QuoteRecord[count];
                    for (int i = 0; i < count; i++) {
                        arr[i] = new QuoteSnapshot();
                        arr[i] = (QuoteSnapshot) temp.elementAt(i);
                        dataArr[i] = new QuoteRecord();
                        dataArr[i].updateFromQuote(arr[i]);
                    }
                    temp.removeAllElements();
                    // After dataArr is replaced, keys for the new list go to the host.
                    host.send(buildRequests(), 1);
                    UiDispatcher.showStatus(1124);
                }
            } else if (header.body.type == 60) {
                parseMarketList(in, header);
            } else if (header.body.type == 153) {
                UiDispatcher.showStatus(87);
                parseSymbolData(in, header);
            } else if (header.body.type == 250) {
                parseQuoteUpdate(in, header);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UiDispatcher.showStatus(87);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.toString();
                }
            }
        }
        return true;
    }

    /**
     * Parses the body as JSON. Each element of "res" adds one MarketList per entry of its
     * "symname" array, all tagged with that element's "market" value; for example, elements with 3
     * and 1 entries give 4 lists. An empty "res" leaves stockList as it was and returns false. A
     * JSON error returns true after logging.
     */
    private boolean parseMarketList(DataInputStream in, PacketHeader header) {
        int len = header.dataLength - 15;
        StringReader reader = new StringReader();
        reader.read(in, len);
        try {
            JSONObject root = new JSONObject(reader.text);
            JSONArray arr = root.getJSONArray("res");
            int outer = arr.length();
            if (outer > 0) {
                if (stockList == null) {
                    stockList = new ArrayList();
                } else {
                    stockList.clear();
                }
                for (int i = 0; i < outer; i++) {
                    JSONObject item = arr.getJSONObject(i);
                    JSONArray markets = item.getJSONArray("symname");
                    int count = markets.length();
                    int selectedIdx = item.getInt("market");
                    for (int j = 0; j < count; j++) {
                        JSONObject market = markets.getJSONObject(j);
                        MarketList ml = new MarketList();
                        ml.setSelectedIndex(selectedIdx);
                        ml.setTitle(market.getString("name"));
                        ml.setMarkets(market.getJSONArray("symname"));
                        stockList.add(ml);
                    }
                }
                UiDispatcher.showStatus(1123);
                return true;
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Reads snapshot records until the budget dataLength - 15 is used; at least one record is read
     * even with a zero budget. 5 records give mainData plus 4 entries in dataArr.
     */
    private boolean parseSymbolData(DataInputStream in, PacketHeader header) {
        int remaining = header.dataLength - 15;
        Vector temp = new Vector();
        boolean done = false;
        while (!done) {
            QuoteSnapshot record = new QuoteSnapshot();
            record.readFrom(in);
            temp.addElement(record);
            remaining -= record.length;
            if (remaining <= 0) {
                done = true;
            }
        }
        int size = temp.size();
        new QuoteSnapshot();
        // The first record is the main symbol, the rest fill the list
        QuoteSnapshot firstRec = (QuoteSnapshot) temp.get(0);
        if (mainData == null) {
            mainData = new QuoteRecord();
        }
        mainData.updateFromQuote(firstRec);
        QuoteSnapshot[] arr = new QuoteSnapshot[size - 1];
        dataArr = null;
        dataArr = new QuoteRecord[size - 1];
        for (int i = 0; i < size - 1; i++) {
            arr[i] = new QuoteSnapshot();
            arr[i] = (QuoteSnapshot) temp.elementAt(i + 1);
            dataArr[i] = new QuoteRecord();
            dataArr[i].updateFromQuote(arr[i]);
        }
        UiDispatcher.showStatus(1125);
        temp.removeAllElements();
        return true;
    }

    /**
     * A body of exactly 15 bytes changes nothing. Each record is applied as a diff to every
     * dataArr entry and to mainData whose instrument key matches. dataArr must already be set by a
     * 61 or 153 packet.
     */
    private boolean parseQuoteUpdate(DataInputStream in, PacketHeader header) {
        int len = header.dataLength - 15;
        if (len == 0) {
            return true;
        }
        Vector temp = new Vector();
        boolean done = false;
        while (!done) {
            QuoteSnapshot record = new QuoteSnapshot();
            record.readFrom(in);
            temp.addElement(record);
            len -= record.length;
            if (len <= 0) {
                done = true;
            }
        }
        int size = temp.size();
        QuoteSnapshot buf = new QuoteSnapshot();
        if (mainData == null) {
            mainData = new QuoteRecord();
        }
        int c = dataArr.length;
        for (int i = 0; i < size; i++) {
            // buf is reused and overwritten for each record.
            buf.copyFrom((QuoteSnapshot) temp.elementAt(i));
            for (int j = 0; j < c; j++) {
                if (j < dataArr.length) {
                    if (dataArr[j].instrument.key.matches(buf.instrument.key)) {
                        dataArr[j].applyQuoteDiff(buf);
                    }
                }
            }
            if (buf.instrument.key.matches(mainData.instrument.key)) {
                mainData.applyQuoteDiff(buf);
            }
        }
        UiDispatcher.showStatus(1125);
        temp.removeAllElements();
        return true;
    }

    /**
     * Market value at groupIndex of the selected MarketList as an int; any exception, such as a
     * null list or non-numeric text, yields 0.
     */
    private int readCurrentInt() {
        int result = 0;
        try {
            MarketList ml = (MarketList) stockList.get(itemIndex);
            String s = ml.getMarketAt(groupIndex);
            result = Integer.parseInt(s);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Code at groupIndex of the selected MarketList, or "" when stockList or the code is null;
     * itemIndex must lie within stockList.
     */
    private String readCurrentString() {
        String result = "";
        if (stockList != null) {
            MarketList ml = (MarketList) stockList.get(itemIndex);
            if (ml != null) {
                result = ml.getCodeAt(groupIndex);
            }
        }
        return result == null ? "" : result;
    }

    /**
     * Resets to sort mode 2 and unreversed, then requests the group at groupIndex of the selected
     * market.
     */
    public final void requestSorted() {
        reversed = false;
        sortMode = 2;
        MarketList ml = (MarketList) stockList.get(itemIndex);
        int marketId = ml.getSelectedIndex();
        int groupId = ml.getIndexAt(groupIndex);
        host.requestData(marketId, groupId, (byte) sortMode);
    }

    /**
     * Sends the same request as requestSorted but keeps the current sortMode.
     */
    public final void requestRefresh() {
        reversed = false;
        MarketList ml = (MarketList) stockList.get(itemIndex);
        int marketId = ml.getSelectedIndex();
        int groupId = ml.getIndexAt(groupIndex);
        host.requestData(marketId, groupId, (byte) sortMode);
    }

    /**
     * Swaps modes 1 and 2, so mode 2 requests with 1; any other mode, such as 0, becomes 0 and
     * stays there.
     */
    public final void cycleSortMode() {
        int nextMode;
        if (sortMode == 1) {
            nextMode = 2;
        } else if (sortMode == 2) {
            nextMode = 1;
        } else {
            nextMode = 0;
        }
        reversed = false;
        sortMode = nextMode;
        MarketList ml = (MarketList) stockList.get(itemIndex);
        int marketId = ml.getSelectedIndex();
        int groupId = ml.getIndexAt(groupIndex);
        UiDispatcher.showStatus(86);
        host.requestData(marketId, groupId, (byte) nextMode);
    }

    /**
     * Takes lowLimit of the first listed record, or 0 when there are none.
     */
    public final int getMarketId() {
        int result = 0;
        if (dataArr != null) {
            if (dataArr.length > 0) {
                result = dataArr[0].lowLimit;
            }
        }
        return result;
    }

    /**
     * Rebuilds dataArr in reverse order from copies, flips reversed, and resends keys in the new
     * order through buildRequests. dataArr must not be null.
     */
    public final void reverseData() {
        ArrayList list = new ArrayList();
        QuoteRecord[] oldArr = dataArr;
        int i = 0;
        while (true) {
            if (i >= oldArr.length) {
                break;
            }
            list.add(oldArr[i]);
            i++;
        }
        Collections.reverse(list);
        int size = list.size();
        dataArr = null;
        dataArr = new QuoteRecord[size];
        for (int i2 = 0; i2 < size; i2++) {
            dataArr[i2] = new QuoteRecord();
            dataArr[i2].copyFrom((QuoteRecord) list.get(i2));
        }
        if (!reversed) {
            reversed = true;
        } else {
            reversed = false;
        }
        sendRequest();
        UiDispatcher.showStatus(1124);
    }

    public final void sendRequest() {
        host.send(buildRequests(), 1);
    }

    public final void setItemIndex(int index) {
        this.itemIndex = index;
    }

    public final QuoteRecord getMainData() {
        return this.mainData;
    }

    /**
     * Returns null when dataArr is null or index is past the end; index must not be negative.
     */
    public final QuoteRecord getDataAt(int index) {
        QuoteRecord result = null;
        if (dataArr != null) {
            if (index <= getDataCount() - 1) {
                result = dataArr[index];
            }
        }
        return result;
    }

    public final String getCode() {
        // Empty when mainData or its instrument is missing; otherwise the decoded code, trimmed.
        return mainData != null && mainData.instrument != null ? Codec.decodeName(mainData.instrument.key.code).trim() : "";
    }

    public final String getName() {
        return stockList != null ? ((MarketList) stockList.get(itemIndex)).getTitle() : "";
    }

    /**
     * Returns new records filled by copyFrom, or an empty array when dataArr is null.
     */
    public final QuoteRecord[] copyData() {
        int count = getDataCount();
        QuoteRecord[] result = new QuoteRecord[count];
        for (int i = 0; i < count; i++) {
            result[i] = new QuoteRecord();
            result[i].copyFrom(dataArr[i]);
        }
        return result;
    }

    public final ArrayList getStockList() {
        return stockList;
    }

    public final boolean hasStocks() {
        return stockList != null && stockList.size() > 0;
    }

    public final boolean isRowOpened() {
        return rowOpened;
    }

    public final int getDataCount() {
        return dataArr == null ? 0 : dataArr.length;
    }

    public final int getCurrentMarket() {
        MarketList ml = (MarketList) stockList.get(itemIndex);
        // Looks up the MarketTable entry for the selected list's market value.
        return MarketTable.getInstance().findEntry(ml.getSelectedIndex()).market;
    }

    public final InstrumentKey buildRequest() {
        InstrumentKey key = new InstrumentKey();
        int market = readCurrentInt();
        key.market = (short) market;
        String code = readCurrentString();
        // getBytes uses the platform default charset.
        key.code = code.getBytes();
        return key;
    }

    // Entry 0 is the current market selection, followed by one key per listed record
    public final InstrumentKey[] buildRequests() {
        // total is one more than the record count, so 3 records give 4 keys; with no dataArr only
        // the selection key is built.
        int total = getDataCount() + 1;
        InstrumentKey[] result = new InstrumentKey[total];
        result[0] = new InstrumentKey();
        int market = readCurrentInt();
        result[0].market = (short) market;
        String code = readCurrentString();
        result[0].code = code.getBytes();
        for (int i = 1; i < total; i++) {
            result[i] = new InstrumentKey();
            result[i].copyFrom(dataArr[i - 1].instrument.key);
        }
        return result;
    }

    /**
     * Empty text for 0; otherwise the selected list's market value as a string.
     */
    public final String getCountText() {
        int cnt = ((MarketList) stockList.get(itemIndex)).getSelectedIndex();
        return cnt == 0 ? "" : "" + cnt;
    }

    public final boolean isReversed() {
        return reversed;
    }
}
