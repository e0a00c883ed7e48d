/*
 * Holds three counts and a news item array that starts null.
 */
package com.game.packet;

public final class NewsList {
    public int countA;
    public int countB;
    public int countC;
    public NewsItem[] items;

    public NewsList() {
        this.items = null;
    }
}
