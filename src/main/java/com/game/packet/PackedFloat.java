/*
 * Converts between floats and a 32-bit packed decimal with three parts: a 27-bit mantissa, a sign
 * bit, and a power-of-ten exponent stored plus 6 in the top four bits. Record readers call decode
 * on each int they read, then toFloat or getIntegerPart. decode resets the parts, so one instance
 * is reused for several values.
 */
package com.game.packet;

public final class PackedFloat {
    private int positive;
    private long integerPart;
    private long fractionPart;
    private long scale = 0;
    private int reserved = 0;

    private static boolean checkRound(float v) {
        // True when the fraction is at least 0.5, which gives round-half-up. Callers pass
        // non-negative values.
        return (v - (int) v) >= 0.5f;
    }

    // Layout: decimal exponent + 6 in bits 28-31, sign in bit 27, mantissa in bits 0-26
    public static long encode(float value) {
        int sign = 0;
        long base = 0L;
        // Values at or below -0.000001 are negated and flagged negative. Smaller negatives keep
        // their sign and fall through to the zero branch.
        if (value <= 0.000001f * -1.0f) {
            sign = 1;
            value *= -1.0f;
        }
        int intPart;
        int exp = 0;
        // 134217727 is the largest 27-bit mantissa. Larger values are divided by ten, raising the
        // exponent, until the rounded value fits.
        if (value > 134217727 * 1.0f) {
            exp = 0;
            while ((value + (checkRound(value) ? 1.0f : 0.0f)) > 134217727 * 1.0f) {
                exp++;
                value /= 10.0f;
            }
            intPart = (int) value;
            if (checkRound(value)) {
                intPart++;
            }
        } else if (value > 0.0f) {
            exp = 0;
            // Scales up by ten while the next rounded value still fits, stopping at exponent -6.
            // Example: 1.5 becomes mantissa 1500000 with exp -6.
            while (((int) (value * 10f) + (checkRound(value * 10f) ? 1 : 0)) < 134217727 && exp > -6) {
                exp--;
                value *= 10.0f;
            }
            intPart = (int) value;
            if (checkRound(value)) {
                intPart++;
            }
        } else {
            intPart = 0;
        }
        // The stored exponent is exp + 6, so exponents -6 through 9 fit the four bits. A larger
        // one returns 0.
        int power = exp + 6;
        if (power <= 15) {
            base = (power << 28) | intPart;
            if (sign != 0) base |= 0x8000000L;
        }
        return base;
    }

    public final long getIntegerPart() {
        return this.integerPart;
    }

    /**
     * Splits the mantissa by 10^|exp|. Example: stored exponent 4 and mantissa 12345 give exp -2,
     * integer 123, fraction 45, scale 2.
     */
    public final void decode(long packed) {
        this.integerPart = 0L;
        this.fractionPart = 0L;
        this.positive = 1;
        this.reserved = 0;
        long sign = packed & 0x8000000L;
        long value = packed & 0x7FFFFFFL;
        long exp = (packed >> 28) & 0xF;
        exp -= 6;
        boolean isNegative = exp < 0;
        long absExp = exp;
        int numRight = 1;
        if (isNegative) {
            absExp = -absExp;
        }
        for (int i = 0; i < absExp; i++) {
            numRight = numRight * 10;
        }
        if (exp >= 0) {
            this.integerPart = numRight * value;
            this.fractionPart = 0L;
        } else {
            this.integerPart = value / numRight;
            this.fractionPart = value % numRight;
            this.scale = exp < 0 ? -exp : exp;
        }
        this.positive = 0;
        if (sign == 0L) this.positive = 1;
    }

    /**
     * Builds the decimal text and parses it, so the result is the float nearest to that decimal.
     */
    public final float toFloat() {
        StringBuffer value = new StringBuffer();
        if (this.positive == 0) {
            value.append("-");
        }
        String fractionStr = "";
        value.append(this.integerPart).append(".");
        fractionStr = this.fractionPart + "";

        // Pads zeros so the fraction keeps its place. Integer 1, fraction 5 and scale 2 give
        // "1.05".
        if (fractionStr.length() < this.scale) {
            int missLength = (int) this.scale - fractionStr.length();
            for (int i = 0; i < missLength; i++) {
                value.append("0");
            }
        }
        value.append(this.fractionPart);
        float result = Float.parseFloat(value.toString());
        return result;
    }
}
