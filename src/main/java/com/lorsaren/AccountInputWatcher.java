/*
 * Keeps the login screen's clear button in step with the account field: shown while the field has
 * text, hidden while it is empty.
 */
package com.lorsaren;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AccountInputWatcher implements TextWatcher {
    private JMain mainActivity;

    AccountInputWatcher(JMain main) {
        this.mainActivity = main;
    }

    /**
     * Runs after each edit. An empty field hides the clear button and any text shows it.
     */
    public final void afterTextChanged(Editable editable) {
        if (editable.length() == 0) {
            this.mainActivity.clearButton.setVisibility(View.GONE);
            return;
        }
        this.mainActivity.clearButton.setVisibility(View.VISIBLE);
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    /**
     * Makes the same choice while the edit is in progress, by comparing the new text with an empty
     * string.
     */
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text.equals("")) {
            this.mainActivity.clearButton.setVisibility(View.GONE);
            return;
        }
        this.mainActivity.clearButton.setVisibility(View.VISIBLE);
    }
}
