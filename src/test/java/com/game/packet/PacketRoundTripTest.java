/*
 * Checks that packet records write and read the same bytes, using in-memory streams and byte
 * layouts assembled by hand. Requests go through write() and are read back by the matching header
 * class; replies are built field by field with DataOutputStream, then read with read() or
 * readFrom(). Several tests end with a sentinel int, 0xCAFE, that must come next, proving each
 * reader used exactly its own bytes. trickle() limits each read to 3 bytes, so readers that assume
 * one read fills a block would fail. Readers given a cut record must return false or throw, not
 * return data that is only partly filled.
 */
package com.game.packet;

import static org.junit.Assert.*;

import com.brilaria.protocol.FunctionTable;
import com.brilaria.protocol.Stock;
import com.quadavex.Request;
import com.search.Codec;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests written with write() and replies read with read()/readFrom(), at the default sizes (B 8, C 16, D 8). */
@RunWith(RobolectricTestRunner.class) // SelXmlWriter's XML reader
public class PacketRoundTripTest {

    /**
     * buf and out are replaced by each out() call; buf.toByteArray() then holds exactly what was
     * written since.
     */
    private ByteArrayOutputStream buf;
    private DataOutputStream out;

    private DataOutputStream out() {
        buf = new ByteArrayOutputStream();
        out = new DataOutputStream(buf);
        return out;
    }

    /**
     * Serializes a request to a byte array via its own write().
     */
    private static byte[] bytes(Request r) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        r.write(new DataOutputStream(b));
        return b.toByteArray();
    }

    private static DataInputStream in(byte[] b) {
        return new DataInputStream(new ByteArrayInputStream(b));
    }

    // hands out at most 3 bytes a read, as a network stream may
    private static DataInputStream trickle(byte[] b) {
        return new DataInputStream(new ByteArrayInputStream(b) {
            public synchronized int read(byte[] d, int off, int len) {
                return super.read(d, off, Math.min(len, 3));
            }
        });
    }

    /**
     * Narrowed to int because a packed number travels as one 4-byte int.
     */
    private static int packed(float v) {
        return (int) PackedFloat.encode(v);
    }

    // n bytes: the text's bytes, then zeros
    private static byte[] fixed(byte[] text, int n) {
        return Arrays.copyOf(text, n);
    }

    /**
     * Two bytes per char, low byte first; "A螺" is 4 bytes, then 12 zeros at n = 16.
     */
    private static byte[] utf16(String s, int n) throws IOException {
        return fixed(s.getBytes("UTF-16LE"), n);
    }

    @Test
    public void authHeaderWithStatusBodyRoundTrips() throws IOException {
        PacketHeader h = new PacketHeader();
        h.mode = 2;
        h.length = 1700000000;
        h.dataLength = -5;
        h.body.type = 0x1234;
        h.body.viewType = 42;
        h.body.mode = 7;
        h.body.index = -9;
        byte[] b = bytes(h);
        // 26 bytes: an 11-byte header starting with '^' and a 15-byte status body, which is why
        // the cut test's 5 bytes end in the header and 20 end in the body.
        assertEquals(3 + 8 + 15, b.length);
        assertEquals('^', b[0]);
        // Setting the last byte to 99 shows up after reading as the static ServerClock.time.
        b[b.length - 1] = 99; // time is private: put 99 in its last byte

        PacketHeader r = new PacketHeader();
        assertTrue(r.read(in(b)));
        assertEquals(2, r.mode);
        // The version read back is LevelConfig.level, not a value set on h.
        assertEquals(LevelConfig.level, r.getVersion());
        assertEquals(1700000000, r.length);
        assertEquals(-5, r.dataLength);
        assertEquals(0x1234, r.body.type);
        assertEquals(42, r.body.viewType);
        assertEquals(7, r.body.mode);
        assertEquals(-9, r.body.index);
        assertEquals(99, ServerClock.time);
        // Writing the read header again must give the same 26 bytes, the edited time byte
        // included.
        assertArrayEquals(b, bytes(r)); // every field, private ones too

        IntRecord ir = new IntRecord();
        ir.header = h;
        ir.value = 77;
        DataInputStream is = in(bytes(ir));
        // The header's bytes plus two more come before the value, so the next int read is 77.
        is.skipBytes(b.length + 2);
        assertEquals(77, is.readInt());
    }

    @Test
    public void cutRecordsReportFailure() {
        byte[] h = bytes(new PacketHeader());
        assertFalse(new PacketHeader().read(in(Arrays.copyOf(h, 5)))); // in the header
        assertFalse(new PacketHeader().read(in(Arrays.copyOf(h, 20)))); // in the status body
        // 16 bytes of table fields, then a group count of 1 at byte 16 and a market count of 0 at
        // byte 17; the group needs 17 bytes (a code byte and 16 more) but only 2 remain.
        byte[] g = new byte[20];
        g[16] = 1; // one GroupInfo, cut
        assertFalse(new SessionTable().read(in(g)));
        // Zero-filled buffers shorter than each record, so the read runs out partway.
        assertFalse(new TickRecord().read(in(new byte[10])));
        assertFalse(new BarRecord().read(in(new byte[10])));
        assertFalse(new UnitRecord().read(in(new byte[40])));
    }

    @Test
    public void shortReadsFillEveryBlock() throws IOException {
        // One stream carrying eight records back to back, each read through 3-byte reads.
        InstrumentInfo t = new InstrumentInfo();
        t.key.code = fixed("rb24".getBytes("US-ASCII"), 8);
        t.dataB = fixed("SHFE".getBytes("US-ASCII"), 8);
        t.decimals = 2;
        ChunkPacket c = new ChunkPacket();
        c.tail = 5;
        DataOutputStream o = out();
        o.write(bytes(t));
        o.write(bytes(c));
        sprite(o, (short) 5, "螺纹钢", 2, 3521.5f);
        // 77 zero bytes, the packed valueN of 2.5, then a zero int make up the UnitRecord.
        o.write(new byte[77]); // UnitRecord up to valueN
        o.writeInt(packed(2.5f));
        o.writeInt(0);
        o.writeByte(4); // GroupInfo
        o.write(new byte[16]);
        // 12 zero bytes, then a length of 5 and the 5 bytes it counts.
        o.write(new byte[12]); // RangeRecord with 5 bytes
        o.writeInt(5);
        o.write(new byte[5]);
        o.writeShort(1); // ServerInfo
        o.write(new byte[8]);
        o.writeShort(9);
        o.writeInt(packed(0.5f));
        // Six ASCII bytes for the StringReader, which is told the length when it reads.
        o.write("abcdef".getBytes("US-ASCII"));
        // This int must be next if every reader above took exactly its own bytes.
        o.writeInt(0xCAFE);

        DataInputStream is = trickle(buf.toByteArray());
        InstrumentInfo r = new InstrumentInfo();
        r.read(is);
        assertArrayEquals(t.key.code, r.key.code);
        assertArrayEquals(t.dataB, r.dataB);
        assertEquals(2, r.decimals);
        ChunkPacket rc = new ChunkPacket();
        rc.read(is);
        assertEquals(5, rc.tail);
        QuoteSnapshot s = new QuoteSnapshot();
        assertTrue(s.readFrom(is));
        assertEquals("螺纹钢", Codec.toText(s.instrument.name));
        UnitRecord u = new UnitRecord();
        assertTrue(u.read(is));
        assertEquals(2.5f, u.valueN, 0f);
        GroupInfo si = new GroupInfo();
        assertTrue(si.read(is));
        assertEquals(4, si.code);
        assertTrue(new RangeRecord().read(is));
        ServerInfo sv = new ServerInfo();
        assertTrue(sv.read(is));
        assertEquals(9, sv.level);
        StringReader sr = new StringReader();
        assertTrue(sr.read(is, 6));
        assertEquals("abcdef", sr.text);
        assertEquals(0xCAFE, is.readInt());
    }

    @Test
    public void selectionWithoutSelDataEndsAtDocumentEnd() throws Exception {
        // The parse runs on a daemon thread so that a parse that never returns cannot keep the
        // test JVM running.
        final SelXmlWriter w = new SelXmlWriter();
        Thread t = new Thread(new Runnable() {
            public void run() {
                w.parse("<XMLDATA version='1.0'/>".getBytes());
            }
        });
        t.setDaemon(true);
        t.start();
        // If the parse has not returned within ten seconds, the thread is still alive and the
        // assertion fails.
        t.join(10000);
        assertFalse(t.isAlive());
    }

    @Test
    public void rightsTableCutShortOrWithANullFieldFails() throws IOException {
        FunctionTable t = new FunctionTable();
        // A stock with no code or name makes toBytes return null.
        t.stocks = new Stock[] {new Stock()}; // no code or name
        assertNull(t.toBytes());
        t.stocks = null;
        byte[] whole = t.toBytes();
        try {
            // Dropping the last 4 bytes of a valid table must make readFrom throw IOException;
            // reaching fail means it read a cut table without error.
            new FunctionTable().readFrom(in(Arrays.copyOf(whole, whole.length - 4)));
            fail("a table cut short was read");
        } catch (IOException expected) {
        }
    }

    @Test
    public void authRequestIsHeaderThenRawPayload() throws IOException {
        AuthRequest w = new AuthRequest();
        w.header = new AuthHeader();
        w.header.length = 1;
        w.header.fieldB = -2;
        w.header.type = 3;
        w.header.flag = 4;
        w.payload = new byte[] {9, 8, 7};
        byte[] b = bytes(w);
        // A 22-byte header, then the 3 payload bytes with no length prefix.
        assertEquals(22 + 3, b.length);
        assertEquals(0x23, b[0]);
        assertEquals(3, b[1]);

        DataInputStream is = in(b);
        AuthHeader r = new AuthHeader();
        assertTrue(r.read(is));
        assertEquals(1, r.length);
        assertEquals(-2, r.fieldB);
        assertEquals(3, r.type);
        assertEquals(4, r.flag);
        assertEquals(9, is.read());
        // The header read back writes the same first 22 bytes.
        assertArrayEquals(Arrays.copyOf(b, 22), bytes(r));

        w.payload = null; // header alone
        // With a null payload, write() puts out the header alone.
        assertEquals(22, bytes(w).length);
    }

    @Test
    public void pushRequestIsHeaderThenPayload() throws IOException {
        PushRequest p = new PushRequest();
        p.header.length = 5;
        p.header.kind = 6;
        p.payload = new byte[] {'a', 'b'};
        byte[] b = bytes(p);
        // The header is nine 4-byte ints, 36 bytes, and the 2 payload bytes follow.
        assertEquals(4 * 9 + 2, b.length);
        DataInputStream is = in(b);
        PushHeader s = new PushHeader();
        assertTrue(s.read(is));
        assertEquals(5, s.length);
        assertEquals(6, s.kind);
        assertEquals('a', is.read());
        // a cut packet is reported
        assertFalse(new PushHeader().read(in(new byte[10])));
    }

    @Test
    public void instrumentInfoRoundTripClearsAfterTerminators() throws IOException {
        InstrumentInfo t = new InstrumentInfo();
        t.key.market = 7;
        // The bytes after the zero, "xyz", must read back as zeros.
        t.key.code = fixed("rb24\0xyz".getBytes("US-ASCII"), 8);
        // 'A' is 41 00: a single zero byte is no terminator, only an aligned 00 00 pair
        t.name = utf16("A螺\0Z", 16);
        t.dataB = fixed("SHFE\0QQQ".getBytes("US-ASCII"), 8);
        t.decimals = 2;
        byte[] b = bytes(t);
        // The written size must agree with byteSize(), which other readers use to step over
        // records.
        assertEquals(InstrumentInfo.byteSize(), b.length);

        InstrumentInfo r = new InstrumentInfo();
        r.read(in(b));
        assertEquals(7, r.key.market);
        assertArrayEquals(fixed("rb24".getBytes("US-ASCII"), 8), r.key.code);
        // Everything after the aligned 00 00 that follows 螺 is cleared, so "Z" is gone.
        assertArrayEquals(utf16("A螺", 16), r.name);
        assertArrayEquals(fixed("SHFE".getBytes("US-ASCII"), 8), r.dataB);
        assertEquals(2, r.decimals);
        assertEquals("A螺", Codec.toText(r.name));

        // A second round trip must give an equal record, and isEqualTo must notice a change of
        // market alone.
        InstrumentInfo again = new InstrumentInfo();
        again.read(in(bytes(r)));
        assertTrue(again.isEqualTo(r));
        again.key.market = 8;
        assertFalse(again.isEqualTo(r));
    }

    @Test
    public void trendHeadThenPoints() throws IOException {
        DataOutputStream o = out();
        o.writeShort(1);
        o.write(new byte[8]);
        o.writeInt(packed(1.25f));
        o.writeInt(packed(-0.5f));
        o.writeInt(60);
        o.writeByte(1);
        o.writeShort(0x0102);
        o.writeInt(packed(2f));
        o.writeInt(packed(0.75f));
        o.writeInt(packed(570f));
        // 900.9 reads back as 900 because only the integer part goes into openInterest.
        o.writeInt(packed(900.9f)); // only the integer part is kept
        byte[] b = buf.toByteArray();

        DataInputStream is = in(b);
        TrendHead p = new TrendHead();
        assertTrue(p.read(is));
        assertEquals(1.25f, p.prevClose, 0f);
        assertEquals(-0.5f, p.prevSettle, 0f);
        assertEquals(60, p.day);
        TrendPoint t = new TrendPoint();
        assertTrue(t.read(is));
        assertEquals(0x0102, t.minute);
        assertEquals(2f, t.price, 0f);
        assertEquals(0.75f, t.avgPrice, 0f);
        assertEquals(570L, t.volume);
        assertEquals(900L, t.openInterest);
        // both report a cut record
        assertFalse(new TrendHead().read(in(Arrays.copyOf(b, 14))));
        assertFalse(new TrendPoint().read(in(new byte[6])));
    }

    @Test
    public void sessionTableWithGroupAndTimes() throws IOException {
        DataOutputStream o = out();
        // 16 bytes of table fields: groupId, groupFlags and two zero ints.
        o.writeInt(12); // groupId
        o.writeInt(0x10);
        o.writeInt(0);
        o.writeInt(0);
        o.writeByte(1); // one GroupInfo
        o.writeByte(1); // one MarketInfo
        o.writeByte(4);
        o.write(new byte[16]);
        o.writeShort(0); // MarketInfo
        o.writeByte(0);
        o.writeShort(0);
        o.writeShort(6); // market
        o.writeByte(2); // kind
        o.writeByte(0);
        // -10800 seconds read back as -180 minutes.
        o.writeInt(-10800); // seconds, kept as minutes
        o.writeShort(3);
        // Four ints, 100 to 103, so values[3] is 103.
        for (int i = 0; i < 4; i++) {
            o.writeInt(100 + i);
        }
        // Two sessions given as start and end pairs: 540 to 690, then 810 to 900.
        o.writeByte(2);
        o.writeShort(540);
        o.writeShort(690);
        o.writeShort(810);
        o.writeShort(900);

        SessionTable g = new SessionTable();
        assertTrue(g.read(in(buf.toByteArray())));
        assertEquals(12, g.groupId);
        assertEquals(0x10, g.groupFlags);
        assertEquals(1, g.groups.length);
        assertEquals(4, g.groups[0].code);
        MarketInfo e = g.markets[0];
        assertEquals(6, e.market);
        assertEquals(2, e.kind);
        assertEquals(-180, e.offsetMinutes);
        assertEquals(3, e.volumeUnit);
        assertEquals(103, e.values[3]);
        assertEquals(2, e.sessionCount);
        assertEquals(540, e.sessions[0].startMinute);
        assertEquals(900, e.sessions[1].endMinute);

        // a negative count reads as none
        o = out();
        o.write(new byte[16]);
        o.writeByte(-1);
        o.writeByte(0);
        SessionTable none = new SessionTable();
        assertTrue(none.read(in(buf.toByteArray())));
        assertEquals(0, none.groups.length);
        assertEquals(0, none.markets.length);
    }

    /** One quote record: name (f0 0x2), decimals (f0 0x10), open price (f0 0x1000), padding in both sections. */
    private void sprite(DataOutputStream o, short type, String name, int decimals, float open) throws IOException {
        o.writeShort(60); // length: whole record
        o.writeShort(8 + 24); // blockLength
        o.writeShort(52); // recordSize: first section ends here, 3 bytes of padding
        o.writeShort(type);
        o.write(fixed("cu2406".getBytes("US-ASCII"), 8));
        o.writeInt(0x2 | 0x10 | 0x1000);
        o.writeInt(0);
        o.writeInt(0);
        o.writeInt(0);
        o.write(utf16(name, 16));
        o.writeByte(decimals);
        o.write(new byte[] {-1, -1, -1});
        o.writeInt(packed(open));
        o.write(new byte[] {-1, -1, -1, -1}); // up to length
    }

    @Test
    public void quoteRecordsFeedQuoteAndStayAligned() throws IOException {
        DataOutputStream o = out();
        sprite(o, (short) 5, "螺纹钢", 2, 3521.5f);
        sprite(o, (short) 6, "铜", 0, 68010f);
        o.writeInt(0xCAFE);
        DataInputStream is = in(buf.toByteArray());

        QuoteSnapshot s = new QuoteSnapshot();
        assertTrue(s.readFrom(is));
        QuoteRecord q = new QuoteRecord();
        q.updateFromQuote(s);
        assertEquals("螺纹钢", Codec.toText(q.instrument.name));
        assertEquals(2, q.instrument.decimals);
        // The record's type, 5, becomes the instrument's market.
        assertEquals(5, q.instrument.key.market);
        assertEquals("cu2406", Codec.formatCode(q.instrument.key.code));
        assertEquals(3521.5f, q.lastPrice, 0f);
        assertEquals(1, q.level); // weight bit unset: default 1
        // a diff with the change rate (f0 0x20000) leaves the previous close
        float close = q.avgPrice;
        // The flags hold only 0x20000, so applyQuoteDiff takes settlePrice from the snapshot and
        // leaves avgPrice as it was.
        s.flags[0] = 0x20000;
        s.settlePrice = 1.5f;
        q.applyQuoteDiff(s);
        assertEquals(1.5f, q.settlePrice, 0f);
        assertEquals(close, q.avgPrice, 0f);

        // the same record read again (as the K-line loop does) must land on the next record
        assertTrue(s.readFrom(is));
        q.updateFromQuote(s);
        assertEquals("铜", Codec.toText(q.instrument.name));
        assertEquals(6, q.instrument.key.market);
        assertEquals(68010f, q.lastPrice, 0f);
        // Two 60-byte records read, so the sentinel must come next.
        assertEquals(0xCAFE, is.readInt());
    }
}
