package com.app.trade;

import android.util.Log;
import com.quadavex.LogManager;

public final class ProtocolUtil {
    // Fields of a packet are separated by the \u0001 character
    public static String separator = "" + (char) 1;
    private static char separatorChar = (char) 1;
    private String packet = new String();
    private String funcId;
    private String sessionKey;
    public String header;
    public static String lastPacket;
    private static int parseErrors = 0;
    private static int parseCount = 0;

    public ProtocolUtil() {
    }

    public static int parseIntAt(final String buffer, final int index) {
        int num = -1;
        if (buffer != null) {
            String field = getFieldAt(buffer, index);
            if (field != null) {
                try {
                     num = Integer.parseInt(field);
                } catch (Exception e) {
                    Log.e("strFuncstrFuncstrFuncstrFuncstrFunc", "oo" + buffer + "oo" + field + "oo");
                    e.printStackTrace();
                }
            }
        }
        return num;
    }

    // Returns the 1-based position of the field equal to key, or the number of fields if absent
    public static int findKeyIndex(final String buffer, final String key) {
        int start = 0;
        int index = 0;
        while (true) {
            int pos = buffer.indexOf(separator, start);
            if (-1 == pos)
                return index;
            index++;
            if (new String(buffer.substring(start, pos)).equals(key))
                break;
            start = separator.length() + pos;
        }
        return index;
    }

    // Returns the field at the 1-based position, or null if there is none
    public static String getFieldAt(final String buffer, final int index) {
        int start = 0;
        int idx = 0;
        int pos;
        while (true) {
            pos = buffer.indexOf(separator, start);
            if (-1 == pos)
                return null;
            if (++idx == index)
                break;
            start = separator.length() + pos;
        }
        return new String(buffer.substring(start, pos));
    }

    public static String getOpenCloseName(final String direction, final String offset) {
        return "B".equals(direction) ? (offset.equals("0") ? "买开" : "买平")
                : ("S".equals(direction) ? (offset.equals("0") ? "卖开" : "卖平") : "");
    }

    public static String getDirectionName(final String direction) {
        return "B".equals(direction) ? "买入" : ("S".equals(direction) ? "卖出" : "");
    }

    public final String getPacket() {
        return packet;
    }

    public final void setFuncId(final String funcIdStr) {
        funcId = funcIdStr;
    }

    public final void buildPacket(final String transCode, final String stsStr, final String[] buf) {
        sessionKey = stsStr;
        int len = buf.length;
        packet = new StringBuilder(String.valueOf(transCode)).append(separator).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(sessionKey).append(separator).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(String.valueOf(len + 5)).append(separator).toString();
        packet = new StringBuilder(String.valueOf(packet)).append("1").append(separator).toString();
        packet = new StringBuilder(String.valueOf(packet)).append("utf_16_le").append(separator).toString();
        packet = new StringBuilder(String.valueOf(packet)).append("version").append(separator).toString();
        packet = new StringBuilder(String.valueOf(packet)).append("op_entrust_way").append(separator).toString();
        packet = new StringBuilder(String.valueOf(packet)).append("branch_no").append(separator).toString();
        packet = new StringBuilder(String.valueOf(packet)).append("QuoteLoginName").append(separator).toString();
        packet = new StringBuilder(String.valueOf(packet)).append("mac_addr").append(separator).toString();
        for (int i = 0; i < len; i++) {
            packet = new StringBuilder(String.valueOf(packet)).append(buf[i]).append(separator).toString();
        }
        packet = new StringBuilder(String.valueOf(packet)).append("1.00").toString();
        packet = new StringBuilder(String.valueOf(packet)).append(separator).toString();
        packet = new StringBuilder(String.valueOf(packet)).append("1").toString();
        packet = new StringBuilder(String.valueOf(packet)).append(separator).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(funcId).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(separator).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(header).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(separator).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(lastPacket).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(separator).toString();
        System.out.print("发送---" + transCode + "--" + stsStr);
        LogManager.writeLog(3, "发送---" + transCode + "--" + stsStr + "\n\n", null);
    }

    public final boolean appendField(final String fieldValue) {
        packet = new StringBuilder(String.valueOf(packet)).append(fieldValue).append(separator).toString();
        return true;
    }
}
