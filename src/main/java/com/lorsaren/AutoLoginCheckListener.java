/*
 * Ticking auto-login also ticks JMain's remember box; unticking auto-login leaves the remember box
 * as it is.
 */
package com.lorsaren;

import android.widget.CompoundButton;

final class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
    private JMain mainActivity;

    AutoLoginCheckListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked)
            this.mainActivity.rememberCheck.setChecked(true);
    }
}
