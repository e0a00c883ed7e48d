/*
 * Any touch on the watched view cancels JMain's pending auto-login; returning false lets the view
 * handle the touch as well.
 */
package com.lorsaren;

import android.view.MotionEvent;
import android.view.View;

final class AutoLoginTouchListener implements View.OnTouchListener {
    private JMain mainActivity;

    AutoLoginTouchListener(JMain main) {
        this.mainActivity = main;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        JMain.cancelAutoLogin(this.mainActivity);
        return false;
    }
}
