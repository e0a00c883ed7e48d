/*
 * Dialog button that returns JMain to its login form: it shows the login panel, hides the cancel
 * button, closes the dialog, then clears waiting and shows the form.
 */
package com.lorsaren;

import android.content.DialogInterface;
import android.view.View;

final class ReturnDialogListener implements DialogInterface.OnClickListener {
    private JMain mainActivity;

    ReturnDialogListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.mainActivity.loginPanel.setVisibility(View.VISIBLE);
        this.mainActivity.cancelButton.setVisibility(View.GONE);
        JMain.closeDialog(this.mainActivity);
        this.mainActivity.waiting = false;
        JMain.showForm(this.mainActivity);
    }
}
