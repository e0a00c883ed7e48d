/*
 * Holds the result of one server reply. parseResponse loads the text into a new FieldParser and
 * reads error_no, position_str and the error message. loadAccountInfo and loadMarketInfo then copy
 * the named fields of a chosen row into the public fields. Those loaders use parser, so
 * parseResponse or the FieldParser constructor must come first.
 */
package com.app.trade;

public final class LoginSession {
    /**
     * Used as func_enum when the reply lacks that field or leaves it empty.
     */
    private static final String DEFAULT_POPEDOM = "99,200,202,203,204,205,210,211,301,302,310,311,500,501,502,503,504,508,601,602,603";
    private String xmlText;
    private FieldParser parser;
    public String funcEnum;
    public String holderId = "0";
    public String fundAccount;
    private String bankNo;
    public String seatNo;
    public String stockAccount;
    public String accountType;
    public String account;
    public String clientName;
    public int errorCode = 0;
    public String errorInfo;
    public String entrustNo;
    private String marketCode;
    private String marketName;
    private String positionStr = "";
    private String errorNoText;

    public LoginSession() {
    }

    public LoginSession(FieldParser fieldParser){
        parser = fieldParser;
    }

    /**
     * Field 2 of the raw text; parseIntAt gives -1 if it is missing or not an integer. xmlText is
     * set only by parseResponse.
     */
    public final int getStatus() {
        return ProtocolUtil.parseIntAt(xmlText, 2);
    }

    /**
     * Both a missing parser and a missing key become "".
     */
    public final String getField(final String key, final int index) {
        String value = parser != null ? parser.getFieldIndexed(key, index) : "";
        if (value == null)
            value = "";
        return value;
    }

    /**
     * Any exception, including a null parser, is printed and stops the copy, so the remaining
     * fields keep their previous values.
     */
    public final void loadAccountInfo(final int index) {
        try {
            accountType = parser.getFieldIndexed("account_type", index);
            stockAccount = parser.getFieldIndexed("stock_account", index);
            bankNo = parser.getFieldIndexed("bank_no", index);
            fundAccount = parser.getFieldIndexed("fund_account", index);
            clientName = parser.getFieldIndexed("client_name", index);
            funcEnum = parser.getFieldIndexed("func_enum", index);
            if (funcEnum == null || "".equals(funcEnum)) {
                funcEnum = DEFAULT_POPEDOM;
            }
            System.out.println("rights_union" + funcEnum);
            account = parser.getFieldIndexed("account", index);
            seatNo = parser.getFieldIndexed("seat_no", index);
            holderId = parser.getFieldIndexed("holder_id", index);
            entrustNo = parser.getFieldIndexed("entrust_no", index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when error_no is absent, in which case errorCode keeps its old value. A
     * failure after error_no is found, such as a non-numeric value, is printed and still returns
     * true.
     */
    public final boolean parseResponse(final String xml) {
        parser = null;
        parser = new FieldParser();
        try {
            xmlText = xml;
            parser.setData(xml);
            errorNoText = parser.getField("error_no");
            if (errorNoText != null)
                errorCode = Integer.parseInt(errorNoText.trim());
            // The check is > 0, not >= 0, so a key at the very start is ignored; positionStr keeps
            // its last value when the key is absent.
            if (xml.indexOf("position_str") > 0) {
                positionStr = parser.getField("position_str");
                if (positionStr == null)
                    positionStr = "";
            }
            if (errorNoText == null)
                return false;
            // error_info is preferred over error_msg; errorInfo is unchanged when neither key
            // appears.
            if (xml.indexOf("error_info") > 0)
                errorInfo = parser.getField("error_info");
            else if (xml.indexOf("error_msg") > 0)
                errorInfo = parser.getField("error_msg");
        } catch (Exception e) {
            System.out.println("xml 解析错误");
        }
        return true;
    }

    public final void loadMarketInfo() {
        try {
            entrustNo = parser.getFieldIndexed("entrust_no", 0);
            marketCode = parser.getFieldIndexed("market_code", 0);
            marketName = parser.getFieldIndexed("market_name", 0);
        } catch (Exception e) {
        }
    }

    /**
     * Field 4 of the packet. The result is -1 when that field is missing or not numeric, and 0
     * only when an exception is thrown.
     */
    public final int getRowCount() {
        int rows = 0;
        try {
            rows = parser.getIntAt(4);
        } catch (Exception e) {
            System.out.println("xml 解析错误");
        }
        return rows;
    }
}
