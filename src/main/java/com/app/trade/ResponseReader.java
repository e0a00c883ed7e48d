/*
 * Wraps one reply string in a FieldParser. Header fields 1 to 3 are read as numbers and used as
 * row and column values for FieldParser's offset lookups. The value getters return "" instead of
 * null.
 */
package com.app.trade;

public final class ResponseReader {
    private FieldParser parser;
    private String xmlText;

    public ResponseReader(final String xml) {
        xmlText = xml;
        parser = new FieldParser();
        parser.setData(xmlText);
    }

    /**
     * Each getCode method returns parseIntAt's -1 for a missing or non-numeric field, and 0 only
     * if an exception is thrown.
     */
    private int getCode1() {
        int code = 0;
        try {
            code = parser.getIntAt(1);
        } catch (Exception e) {
            System.out.println("xml 解析错误");
        }
        return code;
    }

    public final int getCode2() {
        int code = 0;
        try {
            code = parser.getIntAt(2);
        } catch (Exception e) {
            System.out.println("xml 解析错误");
        }
        return code;
    }

    public final int getCode3() {
        int code = 0;
        try {
            code = parser.getIntAt(3);
        } catch (Exception e) {
            System.out.println("xml 解析错误");
        }
        return code;
    }

    public final String getFieldValue(final String fieldName) {
        String fieldValue = "";
        if (parser != null) {
            // Field 1 serves as rows and field 3 as num, so the value is read at keyIndex + field1
            // + field3.
            short curRow = (short) getCode1();
            int num = getCode3();
            getCode2();
            fieldValue = parser.getFieldWithOffset(fieldName, curRow, num);
            if (fieldValue == null) {
                fieldValue = "";
            }
        }
        return fieldValue;
    }

    public final String getFieldValueAt(final String fieldName, final int curRow, final int rows) {
        String fieldValue = "";
        if (parser != null) {
            // Field 1 is passed as row and field 3 as num, with the caller's rows as
            // getFieldComputed's rowCount.
            fieldValue = parser.getFieldComputed(fieldName, curRow, (short) getCode1(), getCode3(), rows);
            if (fieldValue == null)
                fieldValue = "";
        }
        return fieldValue;
    }

    // the news replies: field 2 is the count of rows; rewind reads the same text from its start
    public final int getRecordCount() {
        return getCode2();
    }

    public final void rewind() {
        parser.setData(xmlText);
    }
}
