/*
 * Any touch on the password field empties it and the stored password; returning false lets the
 * field still handle the touch.
 */
package com.lorsaren;

import android.view.MotionEvent;
import android.view.View;

final class PasswordTouchListener implements View.OnTouchListener {
    private JMain mainActivity;

    PasswordTouchListener(JMain main) {
        this.mainActivity = main;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        this.mainActivity.passwordInput.setText("");
        this.mainActivity.config.loginStore.userPw = "";
        return false;
    }
}
