/*
 * A named list of ResultRow entries: addRow appends them and lookupRow searches them by name.
 * state, code and name are plain values that callers set.
 */
package com.app.trade;

import java.util.Vector;

public final class RowTable {
    private String state;
    private String code;
    public Vector rows;
    private String name;

    public RowTable() {
        rows = new  Vector();
        state = "";
        name = "";
    }

    public final String getState() {
        return state;
    }

    public final void setState(final String newState) {
        state = newState;
    }

    public final void addRow(final String key, final String val, final String flag) {
        ResultRow resultRow = new ResultRow();
        resultRow.name = key;
        resultRow.value = val;
        resultRow.type = flag;
        rows.addElement(resultRow);

    }

    public final String getName() {
        return name;
    }

    public final void setCode(final String newCode) {
        code = newCode;
    }

    public final void setName(final String newName) {
        name = newName;
    }

    /**
     * Returns {value, type} of the first row whose name equals queryKey, or {"", ""} when no row
     * matches. Later rows with the same name are never returned, and a row with a null name
     * throws.
     */
    public final String[] lookupRow(final String queryKey) {
        int size = rows.size();
        String[] data = new String[]{"", ""
        };
        for (int i = 0; i < size; ++i) {
            if (((ResultRow) rows.elementAt(i)).name.compareTo(queryKey) == 0) {
                data[0] = ((ResultRow) rows.elementAt(i)).value;
                data[1] = ((ResultRow) rows.elementAt(i)).type;
                break;
            }
        }
        return data;
    }
}
