/*
 * Hides JMain's clear button whenever the watched view loses focus; gaining focus does nothing
 * here.
 */
package com.lorsaren;

import android.view.View;

final class FocusHideListener implements View.OnFocusChangeListener {
    private JMain mainActivity;

    FocusHideListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus)
            this.mainActivity.clearButton.setVisibility(View.GONE);
    }
}
