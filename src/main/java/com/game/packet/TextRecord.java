/*
 * Holds an id, a title, text that starts empty, and a raw LinkedList that starts empty.
 */
package com.game.packet;

import java.util.LinkedList;

public final class TextRecord {
    public int id;
    public String title;

    public TextRecord() {
        this.text = "";
        this.items = new LinkedList();
    }

    public String text;
    public LinkedList items;
}
