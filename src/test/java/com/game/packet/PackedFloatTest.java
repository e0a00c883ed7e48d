package com.game.packet;

import static org.junit.Assert.*;

import org.junit.Test;

/** Packed numbers: exponent+6 in bits 28-31, sign in bit 27, mantissa in bits 0-26. */
public class PackedFloatTest {

    private static PackedFloat decoded(float v) {
        PackedFloat p = new PackedFloat();
        p.decode((int) PackedFloat.encode(v)); // as sent: one int on the wire
        return p;
    }

    @Test
    public void fractionsKeepSixDigitsAndSign() {
        assertEquals(1500000L, PackedFloat.encode(1.5f)); // exponent field 0 means -6
        PackedFloat p = decoded(1.5f);
        assertEquals(1.5f, p.toFloat(), 0f);
        assertEquals(1L, p.getIntegerPart());

        long neg = PackedFloat.encode(-2.25f);
        assertEquals(0x8000000L, neg & 0x8000000L);
        p = decoded(-2.25f);
        assertEquals(-2.25f, p.toFloat(), 0f);
        assertEquals(2L, p.getIntegerPart()); // sign dropped

        // leading zeros of the fraction are restored
        assertEquals(0.005f, decoded(0.005f).toFloat(), 0f);
        assertEquals(-0.5f, decoded(-0.5f).toFloat(), 0f);
        assertEquals(0f, decoded(0f).toFloat(), 0f);
        // negatives closer to zero than 0.000001 have no sign bit
        assertEquals(0L, PackedFloat.encode(-0.0000001f) & 0x8000000L);
    }

    @Test
    public void largeIntegersUsePositiveExponents() {
        PackedFloat p = decoded(200000000f); // above the 27-bit mantissa: 20000000 x 10
        assertEquals(200000000L, p.getIntegerPart());
        assertEquals(200000000f, p.toFloat(), 0f);
        // exponent field 8 sets the int's top bit; decode still masks it out
        p = decoded(5e9f);
        assertEquals(5000000000L, p.getIntegerPart());
        assertEquals(-7e9f, decoded(-7e9f).toFloat(), 0f);
        // past exponent 9 nothing can be packed
        assertEquals(0L, PackedFloat.encode(1e20f));
        // integer after a fraction: stale scale must not shift the value
        p.decode(PackedFloat.encode(0.25f));
        p.decode(PackedFloat.encode(300000000f));
        assertEquals(300000000f, p.toFloat(), 0f);
    }
}
