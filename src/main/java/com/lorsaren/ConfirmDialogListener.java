/*
 * Dialog button that calls the client's connect with a null account and password, closes JMain's
 * dialog, then reloads the activity.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private JMain mainActivity;

    ConfirmDialogListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.mainActivity.client.connect(null, null);
        JMain.closeDialog(this.mainActivity);
        this.mainActivity.reload();
    }
}
