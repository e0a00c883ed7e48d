/*
 * Builds a SELDATA XML document of Sel elements and also parses such a document back into Record
 * objects. For writing, the constructor opens the header tags, each entry is beginSel, any number
 * of addAttribute calls, then endSel, and toBytes closes the document and returns its UTF-8 bytes.
 * Call toBytes once, after the last endSel, since it appends the closing tags. parse does not
 * touch the buffer: it turns each Sel start tag's attributes into a Record appended to items.
 */
package com.game.packet;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import com.brilaria.protocol.Record;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class SelXmlWriter {
    /**
     * Accumulates the outgoing XML, starting with the declaration and the XMLDATA and SELDATA
     * opening tags added by the constructor.
     */
    private StringBuffer xmlBuffer = null;
    private int state = 0;
    /**
     * Records produced by parse, in document order, held in a raw list.
     */
    public ArrayList items = new ArrayList();


    public SelXmlWriter() {
        state = 0;
        if (state == 0 || state == 4 || state == 5 || state >= 10) {
        xmlBuffer = null;
        xmlBuffer = new StringBuffer();
            xmlBuffer.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>");
            xmlBuffer.append("<XMLDATA  version='1.0'>");
            xmlBuffer.append("<SELDATA >");
        }
    }

    /**
     * Ignores any start tag not named Sel. Missing attributes leave their field as an empty
     * string, unknown ones are skipped, and a repeated name keeps its last value. Mapping: cd to
     * record name, nm to price, tc to quantity, dc to side, mk to code, ti to status, tt to time.
     */
    private void readSelection(XmlPullParser reader) {
        String mk = "";
        String cd = "";
        String nm = "";
        String tc = "";
        String dc = "";
        String ti = "";
        if (reader.getName().equals("Sel")) {
            Record entity = new Record();
            int size = reader.getAttributeCount();
            String tt = "";
            for (int i = 0; i < size; i++) {
                if (reader.getAttributeName(i).equals("mk")) {
                    mk = reader.getAttributeValue(i);
                }
                if (reader.getAttributeName(i).equals("cd")) {
                    cd = reader.getAttributeValue(i);
                }
                if (reader.getAttributeName(i).equals("nm")) {
                    nm = reader.getAttributeValue(i);
                    Log.e("=======tempSize========", ""+nm);
                }
                if (reader.getAttributeName(i).equals("tc")) {
                    tc = reader.getAttributeValue(i);
                }
                if (reader.getAttributeName(i).equals("dc")) {
                    dc = reader.getAttributeValue(i);
                }
                if (reader.getAttributeName(i).equals("ti")) {
                    ti = reader.getAttributeValue(i);
                }
                if (reader.getAttributeName(i).equals("tt")) {
                    tt = reader.getAttributeValue(i);
                }
            }
            entity.setRecordName(cd + "");
            entity.setPrice(nm + "");
            entity.setQuantity(tc + "");
            entity.setSide(dc + "");
            entity.setCode(mk + "");
            entity.setStatus(ti + "");
            entity.setTime(tt + "");
            items.add(entity);
        }
    }

    /**
     * Must be closed with endSel before the next beginSel or toBytes, or the element stays open.
     */
    public final void beginSel() {
        this.xmlBuffer.append("<Sel");
    }

    /**
     * value must be non-null since trim is called on it; for example " A&B " is written as
     * A&amp;B.
     */
    public final void addAttribute(String name, String value) {
        // escape characters that would break the single-quoted attribute
        String escaped = value.trim().replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
        // name is appended unescaped, so it must already be a valid XML attribute name.
        this.xmlBuffer.append(" " + name + "='" + escaped + "'");
    }





    public final void endSel() {
        this.xmlBuffer.append("/>");
    }



    /**
     * Stops at the closing SELDATA tag or the end of the document. Errors are printed and
     * swallowed. items is never cleared, so records build up across calls.
     */
    public final void parse(byte[] data) {
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            XmlPullParser reader = Xml.newPullParser();
            boolean running = true;
            reader.setInput(stream, "UTF-8");

            // 1 = end of document, 2 = start tag, 3 = end tag
            while (running) {
                switch (reader.next()) {
                    case 1:
                        running = false;
                        break;
                    case 2:
                        readSelection(reader);
                        break;
                    case 3:
                        // Other end tags, such as a closing Sel, are passed over.
                        if (reader.getName().equals("SELDATA")) {
                            running = false;
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final byte[] toBytes() {
        byte[] bytes = null;
        this.xmlBuffer.append("</SELDATA>");
        this.xmlBuffer.append("</XMLDATA>");
        String xml = this.xmlBuffer.toString();
        // Prints the whole document to standard output on every call.
        System.out.println(xml);

        try {
            bytes = xml.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Null only if the UTF-8 encoding is unavailable.
        return bytes;
    }
}
