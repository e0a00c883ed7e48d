/*
 * Checks the com.search helpers that run on a plain JVM. It covers Codec's price, volume and
 * number rules and its byte-to-text decoding, Base64Codec against known vectors and round trips,
 * DosDateTime packing and display, Throttle's first-call rule, and CompanyXmlHandler feeding
 * CompanyNameComparator.
 */
package com.search;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import javax.xml.parsers.SAXParserFactory;
import org.junit.Test;

/** Text, number, date and XML helpers of com.search that need no Android classes. */
public class CodecAndFormatsTest {

    @Test
    public void numberRulesAndTextFields() throws Exception {
        assertEquals("-", Codec.formatPrice(0f, 10f, 2)); // not traded yet
        assertEquals("3.14", Codec.formatPrice(3.14159f, 0f, 2));
        assertEquals("2.35", Codec.formatDecimal(2.345f, 2)); // half up
        // A half rounds away from zero here, so -1.5 gives -2, where Math.round would give -1.
        assertEquals("-2", Codec.formatDecimal(-1.5f, 0));
        assertEquals("7", Codec.formatDecimal(7.2f, -1));
        // 123456 / 10000 = 12.3456, shown as 12.35 with the 万 unit; 250000000 / 10^8 = 2.5 is
        // shown as 2.50亿.
        assertEquals("12.35万", Codec.formatVolume(123456, 0, true, 1));
        assertEquals("2.50亿", Codec.formatVolume(250000000, 0, true, 1));
        assertEquals("123456", Codec.formatVolume(123456, 0, false, 1));
        // 5000 / 100 = 50, below 10000, so no unit is added.
        assertEquals("50", Codec.formatVolume(5000, 0, true, 100)); // per hand of 100

        assertTrue(Codec.isNumeric("12.5", true));
        assertFalse(Codec.isNumeric("12.5", false));
        assertTrue(Codec.isNumeric("125", false));
        // With decimals allowed, an empty string, a bare leading or trailing point, two points, a
        // sign and an exponent are all rejected.
        String[] bad = {"", ".5", "5.", "1.2.3", "-1", "1e3"};
        for (int i = 0; i < bad.length; i++) {
            assertFalse(bad[i], Codec.isNumeric(bad[i], true));
        }
        assertTrue(Codec.isWithinRange("0.0001"));
        assertTrue(Codec.isWithinRange("999.9999"));
        assertFalse(Codec.isWithinRange("0.00009"));
        assertFalse(Codec.isWithinRange("1000"));
        // The value equals 0.0001, but the text has five decimals, so the digit count is checked
        // on the string.
        assertFalse(Codec.isWithinRange("0.00010")); // five decimals
        assertFalse(Codec.isWithinRange("x"));
        assertEquals("", Codec.remainingDays("bad"));
        // February 30 must be refused, not rolled over to March 1.
        assertEquals("", Codec.remainingDays("20240230")); // no such day
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        assertEquals("0", Codec.remainingDays(today));

        // names: UTF-16LE up to a 00 00 pair; codes: ASCII up to a zero byte
        byte[] name = new byte[12];
        // The five UTF-16LE characters take 10 bytes. In the 12-byte buffer, bytes 10 and 11 stay
        // zero and form the terminator, and the 'x' written at byte 8 lies past it.
        byte[] text = "A螺纹".getBytes("UTF-16LE");
        System.arraycopy(text, 0, name, 0, text.length);
        name[8] = 'x';
        assertEquals("A螺纹", Codec.toText(name));
        assertEquals("A螺纹", Codec.toText(text)); // no terminator
        assertEquals("", Codec.toText((byte[]) null));
        assertEquals("rb2405", Codec.formatCode(new byte[] {'r', 'b', '2', '4', '0', '5', 0, 'z'}));
    }

    @Test
    public void base64KnownVectorsAndRoundTrip() {
        assertEquals("aGVsbG8gd29ybGQ=", Base64Codec.encodeBase64("hello world".getBytes()));
        assertEquals("TWFu", Base64Codec.encodeBase64("Man".getBytes()));
        assertEquals("TQ==", Base64Codec.encodeBase64("M".getBytes()));
        assertEquals("ManMa", new String(Base64Codec.decodeBase64("TWFu\r\nTWE=")));
        // Lengths 0 to 7 hit every remainder mod 3. The bytes 255 - 37i include values above 127,
        // so sign handling is exercised.
        for (int n = 0; n <= 7; n++) {
            byte[] data = new byte[n];
            for (int i = 0; i < n; i++) {
                data[i] = (byte) (255 - 37 * i);
            }
            assertArrayEquals(data, Base64Codec.decodeBase64(Base64Codec.encodeBase64(data)));
        }
    }

    @Test
    public void dosDateTimePacksAndFormats() {
        DosDateTime d = new DosDateTime();
        d.year = 2024;
        d.month = 3;
        d.day = 5;
        d.hour = 14;
        d.minute = 7;
        d.second = 33;
        DosDateTime r = new DosDateTime();
        r.setFromDosTime(d.toDosDateTime()); // negative int from 2012 on
        assertEquals("2024-03-05 14:07:00", r.formatDateTime()); // seconds not packed
        assertEquals("2024/03/05", r.formatDate(true));
        assertEquals("03/05", r.formatDate(false));
        // The time is shown 8 hours on, so 14:07 gives 22:07, and at hour 20 it wraps to 04:07.
        assertEquals("22:07:00", r.formatTime()); // shown at GMT+8
        r.hour = 20;
        assertEquals("04:07:00", r.formatTime());
        // A date-only value leaves all the time fields at zero.
        r.setFromDosTime(d.toDosDate());
        assertEquals("2024-03-05 00:00:00", r.formatDateTime());
    }

    @Test
    public void throttleAcceptsFirstCallOnly() {
        Throttle t = new Throttle();
        // The first call reports false, and a second call straight after it reports true.
        assertFalse(t.isWithinInterval());
        assertTrue(t.isWithinInterval());
    }

    @Test
    public void companyXmlParsesAndSortsByPinyin() throws Exception {
        String xml = "<companies>\n"
            + " <company id=\"1\"><name> 上海期货 </name>\n <speciality>金属</speciality><site>http://sh</site></company>\n"
            + " <company id=\"2\"><name>北京</name><speciality>农产品</speciality><site>http://bj/?a=1&amp;b=2</site></company>\n"
            + " <company id=\"3\"><name>天津</name></company>\n</companies>";
        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setNamespaceAware(true);
        // The handler appends one CompanyInfo per company element in document order, so index 0 is
        // id 1.
        List list = new ArrayList();
        f.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), new CompanyXmlHandler(list));
        assertEquals(3, list.size());
        CompanyInfo c = (CompanyInfo) list.get(0);
        assertEquals("1", c.id);
        // Surrounding spaces in the name are trimmed.
        assertEquals("上海期货", c.name);
        assertEquals("金属", c.speciality);
        assertEquals("http://sh", c.site);
        // A company without a site element gets "" rather than null.
        assertEquals("", ((CompanyInfo) list.get(2)).site);
        // the parser hands the text round an entity over in pieces
        assertEquals("http://bj/?a=1&b=2", ((CompanyInfo) list.get(1)).site);

        Collections.sort(list, new CompanyNameComparator());
        // The expected order follows pinyin (bei, shang, tian), not char order, where 上 (U+4E0A)
        // would come before 北 (U+5317).
        String[] want = {"北京", "上海期货", "天津"};
        for (int i = 0; i < want.length; i++) {
            assertEquals(want[i], ((CompanyInfo) list.get(i)).name);
        }
    }
}
