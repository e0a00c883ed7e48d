package com.lorsaren;

import android.view.MotionEvent;
import android.view.View;

final class TouchRefreshListener implements View.OnTouchListener {
    private JMain mainActivity;

    TouchRefreshListener(JMain main) {
        this.mainActivity = main;
    }

    /**
     * Calls into JMain on every touch event, then returns false so the view still handles it.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        JMain.cancelAutoLogin(this.mainActivity);
        return false;
    }
}
