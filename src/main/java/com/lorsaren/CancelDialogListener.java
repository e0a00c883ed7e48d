/*
 * Dialog button that puts JMain back to its login form: it shows the login panel, hides the cancel
 * button, clears waiting, shows the form and closes the dialog.
 */
package com.lorsaren;

import android.content.DialogInterface;
import android.view.View;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    private JMain mainActivity;

    CancelDialogListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.mainActivity.loginPanel.setVisibility(View.VISIBLE);
        this.mainActivity.cancelButton.setVisibility(View.GONE);
        this.mainActivity.waiting = false;
        JMain.showForm(this.mainActivity);
        JMain.closeDialog(this.mainActivity);
    }
}
