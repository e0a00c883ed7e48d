/*
 * Dialog button that starts JMain's login again and, unlike ReconnectDialogListener, leaves the
 * login mode as it is.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class RetryLoginDialogListener implements DialogInterface.OnClickListener {
    private JMain mainActivity;

    RetryLoginDialogListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.mainActivity.startLogin();
    }
}
