/*
 * Holds one trading day's bounds, weekday and session ranges. copyFrom copies the scalars and
 * deep-copies the sessions.
 */
package com.game.packet;

public final class TradingDay {
    public long dayStart;
    public long closeTime;
    public long openTime;
    public long dayEnd;
    public TimeRange[] sessions;
    public int weekday = 0;

    public final void copyFrom(TradingDay b) {
        this.dayStart = b.dayStart;
        this.openTime = b.openTime;
        this.closeTime = b.closeTime;
        this.dayEnd = b.dayEnd;
        this.weekday = b.weekday;
        // A null source array leaves this.sessions unchanged rather than clearing it.
        if (b.sessions != null) {
            int n = b.sessions.length;
            this.sessions = new TimeRange[n];
            for (int i = 0; i < n; i++) {
                // New TimeRange objects keep the copy independent of later changes to the source's
                // ranges.
                this.sessions[i] = new TimeRange();
                this.sessions[i].startTime = b.sessions[i].startTime;
                this.sessions[i].endTime = b.sessions[i].endTime;
            }
        }
    }
}
