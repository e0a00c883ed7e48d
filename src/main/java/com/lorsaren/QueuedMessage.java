/*
 * Holds a code and a text queued for later display; MessageQueueTask shows the text, or only the
 * code when the text is empty.
 */
package com.lorsaren;

public final class QueuedMessage {
    private int code;
    private String text;
    private ActivityInterface owner;

    public QueuedMessage(ActivityInterface owner, int code, String text) {
        this.owner = owner;
        this.code = code;
        this.text = text;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getText() {
        return this.text;
    }
}
