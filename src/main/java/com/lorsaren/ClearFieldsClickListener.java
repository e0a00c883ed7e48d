/*
 * Empties the account and password fields and the stored user id; the stored password in
 * loginStore is left as it is.
 */
package com.lorsaren;

import android.view.View;

final class ClearFieldsClickListener implements View.OnClickListener {
    private JMain mainActivity;

    ClearFieldsClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View view) {
        this.mainActivity.accountInput.setText("");
        this.mainActivity.passwordInput.setText("");
        this.mainActivity.config.loginStore.userId = "";
    }
}
