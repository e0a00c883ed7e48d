/*
 * Static relay of status codes, alerts and texts to the ActivityInterface held in activity, which
 * must be set before any call.
 */
package com.lorsaren;

public final class UiDispatcher {
    public static ActivityInterface activity = null;

    public static void showStatus(int code) {
        activity.postCode(code);
    }

    public static void showAlert(String text) {
        activity.showAlert(text);
    }

    public static void showMessage(String text, int code) {
        activity.postText(text, code);
    }
}
