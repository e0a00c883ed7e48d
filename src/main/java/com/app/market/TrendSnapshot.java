package com.app.market;

import com.game.packet.TrendData;

/**
 * A minute trend kept in the market cache: its points, how many there are, the minute of the last
 * one and the trend's day (a DOS date); null and zeros until set is called.
 */
public final class TrendSnapshot {
    private TrendData points;
    private int pointCount;
    private int lastMinute;
    private int day;

    public TrendSnapshot() {
        points = null;
        pointCount = 0;
        lastMinute = 0;
        day = 0;
    }

    public final TrendData getPoints() {
        return points;
    }

    /**
     * Replaces all four values together.
     */
    public final void set(final TrendData points, int pointCount, int lastMinute, int day) {
        this.points = points;
        this.pointCount = pointCount;
        this.lastMinute = lastMinute;
        this.day = day;
    }

    public final int getPointCount() {
        return pointCount;
    }

    public final int getLastMinute() {
        return lastMinute;
    }

    public final int getDay() {
        return day;
    }
}
