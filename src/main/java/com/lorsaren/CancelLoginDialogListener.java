/*
 * Dialog button that simulates a click on JMain's cancel button, so that button's own listener
 * does the cancelling.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class CancelLoginDialogListener implements DialogInterface.OnClickListener {
    private JMain mainActivity;

    CancelLoginDialogListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.mainActivity.cancelButton.performClick();
    }
}
