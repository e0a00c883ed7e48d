/*
 * Unticking remember also unticks auto-login. Together with AutoLoginCheckListener, this keeps
 * auto-login from staying ticked without remember.
 */
package com.lorsaren;

import android.widget.CompoundButton;

final class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    private JMain mainActivity;

    RememberCheckListener(JMain main) {
        this.mainActivity = main;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked)
            this.mainActivity.autoLoginCheck.setChecked(false);
    }
}
