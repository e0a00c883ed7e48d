package com.app.trade;

public final class FieldParser {
    private String data = null;

    public final int getIntAt(final int index) {
        return ProtocolUtil.parseIntAt(data, index);
    }

    public final String getField(final String key) {
        return getFieldIndexed(key, 0);
    }

    // The value of a key in a given row lies one row stride (field 3 of the packet) per row after the key
    public final String getFieldIndexed(final String key, final int index) {
        String result = "";
        if (data == null) {
            result = "";
        } else {
            // indexOf is a substring test, so a key found only inside another field passes here,
            // and findKeyIndex then returns the field count.
            if (data.indexOf(key) < 0) {
                result = null;
            } else {
                // E.g. key at field 10 with stride 4: index 0 reads field 14 and index 1 reads
                // field 18.
                int idx = ProtocolUtil.findKeyIndex(data, key) + (index + 1) * ProtocolUtil.parseIntAt(data, 3);
                result = ProtocolUtil.getFieldAt(data, idx);
            }
        }
        return result;
    }

    public final String getFieldWithOffset(final String key, int rows, final int num) {
        String result = "";
        if (data == null) {
            result = "";
        } else {
            if (data.indexOf(key) < 0) {
                result = null;
            } else {
                int startIndex = ProtocolUtil.findKeyIndex(data, key);
                // Keys ending in InfoIndex ignore their own position and count from field 4.
                if (key.endsWith("InfoIndex")) {
                    startIndex = 4;
                }
                // E.g. key at field 6, rows 2 and num 3 read field 11.
                int fieldIndex = startIndex + (rows + num);
                result = ProtocolUtil.getFieldAt(data, fieldIndex);
            }
        }
        return result;
    }

    public final String getFieldComputed(final String key, final int rows, final int row, final int num, final int rowCount) {
        String result = "";
        if (data == null) {
            result = "";
        } else {
            if (data.indexOf(key) < 0) {
                result = null;
            } else {
                // The row and 3 subtracted here are added back below, so the net field is keyIndex
                // + row + (rows+1)*num. E.g. key 8, row 1, rows 2, num 4: 8-1-3 gives 4, adding 5
                // gives 9, adding 12 gives field 21. For InfoIndex keys with rowCount other than
                // 12, the count starts from 1 instead.
                int offset = ProtocolUtil.findKeyIndex(data, key) - row - 3;
                if (rowCount != 12) {
                    if (key.endsWith("InfoIndex")) {
                        offset = 1;
                    }
                }
                offset += row * 2 + 3;
                offset += (rows + 1) * num;
                result = ProtocolUtil.getFieldAt(data, offset);
            }
        }
        return result;
    }

    public final void setData(final String dataStr) {
        data = dataStr;
    }
}
