/*
 * Dialog button listener whose click does nothing, for buttons that need no action.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
    private JMain mainActivity;

    NoopDialogListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
