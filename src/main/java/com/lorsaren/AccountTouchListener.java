/*
 * On each touch of the account field, shows JMain's clear button if the field holds text;
 * returning false lets the field handle the touch too.
 */
package com.lorsaren;

import android.view.MotionEvent;
import android.view.View;

final class AccountTouchListener implements View.OnTouchListener {
    private JMain mainActivity;

    AccountTouchListener(JMain main) {
        this.mainActivity = main;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (this.mainActivity.accountInput.getText().length() > 0)
            this.mainActivity.clearButton.setVisibility(View.VISIBLE);
        return false;
    }
}
