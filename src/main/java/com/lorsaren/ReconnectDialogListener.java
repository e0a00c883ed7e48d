/*
 * Dialog button that switches JMain to login mode 1 and then starts the login, so the mode is set
 * before the login begins.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class ReconnectDialogListener implements DialogInterface.OnClickListener {
    private JMain mainActivity;

    ReconnectDialogListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.mainActivity.setLoginMode(1);
        this.mainActivity.startLogin();
    }
}
