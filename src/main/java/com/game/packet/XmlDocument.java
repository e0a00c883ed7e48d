/*
 * Builds and parses a small XML format of symbols and trading sessions. For building, the
 * constructor opens the declaration, XMLDATA and ROOT. Callers then add Sym and T elements with
 * the begin, attribute and close methods, and toBytes closes ROOT and XMLDATA and returns UTF-8
 * bytes. For parsing, a pull parser walks a byte array. Each Sym start creates a SymbolTable, each
 * T with a Trade list becomes a TradeTimes with its sessions, and each Sym end moves the buffered
 * TradeTimes into the table and adds it to sections.
 */
package com.game.packet;

import android.util.Xml;
import org.xmlpull.v1.XmlPullParser;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class XmlDocument {
    /**
     * Holds the output XML. It is created in the constructor and appended to by every builder
     * method.
     */
    private StringBuffer builder = null;
    private int depth = 0;
    public ArrayList sections = new ArrayList();
    private TradingSession[] rows;
    /**
     * Holds the TradeTimes parsed since the last Sym end. They move into the current table, and
     * the list is cleared at each Sym end.
     */
    private ArrayList tradeBuffer = new ArrayList();
    /**
     * Holds the sessions of the T element being handled. It is cleared after each T that produced
     * any.
     */
    private ArrayList tradeList = new ArrayList();
    /**
     * Not reset between symbols, so a Sym without an ID reuses the previous one. If no ID was ever
     * seen, parsing "" throws and the catch in parse ends the parse.
     */
    private String symbolId = "";
    private SymbolTable currentTable = null;

    public XmlDocument() {
        this.depth = 0;
        if (this.depth == 0) {
            this.builder = null;
            this.builder = new StringBuffer();
            // ROOT is opened here, so toBytes should run once. Each call appends the closing tags
            // again.
            this.builder.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>");
            this.builder.append("<XMLDATA  version='1.0'>");
            this.builder.append("<ROOT>");
        }
    }

    private void handleElement(XmlPullParser reader) {
        // Each Sym start replaces currentTable, so a table is complete only after its end tag.
        if (reader.getName().equals("Sym")) {
            this.currentTable = new SymbolTable();
            int attrCount = reader.getAttributeCount();
            for (int i = 0; i < attrCount; i++) {
                if (reader.getAttributeName(i).equals("ID")) {
                    this.symbolId = reader.getAttributeValue(i);
                }
            }
        }
        if (reader.getName().equals("T")) {
            String tradeType = "";
            String openPrice = "";
            String closePrice = "";
            String tradeInfo = "";
            TradeTimes header = new TradeTimes();
            int tradeAttrCount = reader.getAttributeCount();
            for (int j = 0; j < tradeAttrCount; j++) {
                if (reader.getAttributeName(j).equals("Type")) {
                    tradeType = reader.getAttributeValue(j);
                    if (tradeType == null) {
                        tradeType = "0";
                    }
                }
                if (reader.getAttributeName(j).equals("Open")) {
                    openPrice = reader.getAttributeValue(j);
                    if (openPrice == null) {
                        openPrice = "0";
                    }
                }
                if (reader.getAttributeName(j).equals("Close")) {
                    closePrice = reader.getAttributeValue(j);
                    if (closePrice == null) {
                        closePrice = "0";
                    }
                }
                if (reader.getAttributeName(j).equals("Trade")) {
                    tradeInfo = reader.getAttributeValue(j);
                    if (tradeInfo == null) {
                        closePrice = "";
                    }
                }
            }
            // A T with no Trade attribute, or an empty one, adds nothing, not even its Type, Open
            // or Close.
            if (tradeInfo == null || "".equals(tradeInfo)) {
                return;
            }
            // Trade is a comma list of start and end minutes: "570,690,780,900" gives sessions
            // 570-690 and 780-900. An odd trailing value is ignored. A non-numeric entry throws
            // out of handleElement and ends the parse.
            String[] tradePairs = tradeInfo.split(",");
            if (tradePairs == null) {
                return;
            }
            for (int k = 0; k < tradePairs.length / 2; k++) {
                TradingSession pair = new TradingSession();
                if (tradePairs[k * 2] != null) {
                    pair.startMinute = Short.parseShort(tradePairs[k * 2]);
                }
                if (tradePairs[k * 2 + 1] != null) {
                    pair.endMinute = Short.parseShort(tradePairs[k * 2 + 1]);
                }
                this.tradeList.add(pair);
            }
            // Only a T with at least one complete pair produces a TradeTimes.
            if (this.tradeList.size() > 0) {
                this.rows = (TradingSession[]) this.tradeList.toArray(new TradingSession[this.tradeList.size()]);
                // Parse errors are ignored, but the header is still added. With no Open attribute,
                // openPrice stays "", so closeMinute and type are set but openMinute, sessionCount
                // and sessions are not.
                try {
                    header.closeMinute = Short.parseShort(closePrice);
                    header.type = Byte.parseByte(tradeType);
                    header.openMinute = Short.parseShort(openPrice);
                    header.sessionCount = (byte) this.rows.length;
                    header.sessions = this.rows;
                } catch (Exception ignored) {
                }
                this.tradeBuffer.add(header);
                this.tradeList.clear();
            }
        }
    }

    /**
     * Opens a tag without closing it. Follow with appendAttribute calls, then closeTag or
     * emptyClose.
     */
    public final void beginSymbol() {
        this.builder.append("<Sym");
    }

    /**
     * Trims the value and escapes the five XML special characters. & is replaced first so the
     * entities added afterwards are not escaped again. Example: a<b becomes a&lt;b. The name is
     * written as given.
     */
    public final void appendAttribute(String name, String value) {
        String escaped = value.trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
        this.builder.append(" " + name + "='" + escaped + "'");
    }

    /**
     * Adds to sections and keeps buffered state across calls. Any exception is printed and ends
     * the parse, and sections added so far are kept.
     */
    public final void parse(byte[] data) {
        boolean inData = true;
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            XmlPullParser reader = Xml.newPullParser();
            reader.setInput(stream, "UTF-8");
            while (inData) {
                // Event 1 is the end of the document. Other event types, such as text, match no
                // case and are skipped.
                switch (reader.next()) {
                    case 1:
                        inData = false;
                        break;
                    case 2: // start tag
                        handleElement(reader);
                        break;
                    case 3: // end tag
                        // Parsing stops at the ROOT end tag even if more input follows.
                        if (reader.getName().equals("ROOT")) {
                            inData = false;
                        }
                        if (reader.getName().equals("Sym")) { // End of symbol element
                            if (this.symbolId != null) {
                                this.currentTable.market = Integer.parseInt(this.symbolId);
                            }
                            this.currentTable.tradeTimes = ((TradeTimes[]) this.tradeBuffer.toArray(new TradeTimes[this.tradeBuffer.size()]));
                            // The count is cast to byte, so a table with more than 127 entries
                            // would get a wrapped count.
                            this.currentTable.count = ((byte) this.currentTable.tradeTimes.length);
                            this.sections.add(this.currentTable);
                            this.tradeBuffer.clear();
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void beginTrade() {
        this.builder.append("<T");
    }

    /**
     * Writes the end tag for a Sym. Only Sym has an end-tag method here, so a T is closed with
     * emptyClose.
     */
    public final void endSymbol() {
        this.builder.append("</Sym>");
    }

    public final void closeTag() {
        this.builder.append(">");
    }

    public final void emptyClose() {
        this.builder.append("/>");
    }

    /**
     * Appends the closing tags to the builder itself, so any later builder call lands after them.
     * Prints the whole XML before encoding it.
     */
    public final byte[] toBytes() {
        byte[] result = null;
        this.builder.append("</ROOT>");
        this.builder.append("</XMLDATA>");
        String xml = this.builder.toString();
        System.out.println(xml);
        try {
            result = xml.getBytes("utf-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the text so far without the closing tags and leaves the builder unchanged.
     */
    public final String toXmlString() {
        return this.builder.toString();
    }
}
