package com.xmlparser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * A pull reader over XML: next() gives 1 at the end of the document, 2 at a start tag and 3 at
 * an end tag, as XmlPullParser does.
 */
public final class XmlReader {
    private XmlPullParser parser = Xml.newPullParser();

    public final void setInput(InputStream stream, String encoding) throws Exception {
        this.parser.setInput(stream, encoding);
    }

    public final int next() throws Exception {
        return this.parser.next();
    }

    public final String getName() {
        return this.parser.getName();
    }

    public final int getAttributeCount() {
        return this.parser.getAttributeCount();
    }

    public final String getAttributeName(int index) {
        return this.parser.getAttributeName(index);
    }

    public final String getAttributeValue(int index) {
        return this.parser.getAttributeValue(index);
    }
}
