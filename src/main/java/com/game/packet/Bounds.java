package com.game.packet;

public final class Bounds {
    public long minX;
    public long maxX;
    public long minY;
    public long maxY;
    public TimeRange[] items;
    public int itemCount = 0;

    public final void copyFrom(Bounds b) {
        this.minX = b.minX;
        this.minY = b.minY;
        this.maxX = b.maxX;
        this.maxY = b.maxY;
        this.itemCount = b.itemCount;
        if (b.items != null) {
            int n = b.items.length;
            this.items = new TimeRange[n];
            for (int i = 0; i < n; i++) {
                this.items[i] = new TimeRange();
                this.items[i].startTime = b.items[i].startTime;
                this.items[i].endTime = b.items[i].endTime;
            }
        }
    }
}
