/*
 * Starts a login from the form. It reads the account and password from the fields, marks a login
 * as running and clears AppConfig's logout flag.
 */
package com.lorsaren;

import android.view.View;

import com.search.AppConfig;

final class SubmitClickListener implements View.OnClickListener {
    private JMain mainActivity;

    SubmitClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View view) {
        this.mainActivity.prepareLogin();
        this.mainActivity.account = this.mainActivity.accountInput.getText().toString();
        this.mainActivity.password = this.mainActivity.passwordInput.getText().toString();
        this.mainActivity.loggingIn = true;
        AppConfig.logoutRequested = false;
        // When login is not blocked, the form is swapped for the cancel button and status code 98
        // is posted; firstLogin is saved either way.
        if (!this.mainActivity.isLoginBlocked()) {
            this.mainActivity.waiting = true;
            this.mainActivity.loginPanel.setVisibility(View.GONE);
            this.mainActivity.cancelButton.setVisibility(View.VISIBLE);
            UiDispatcher.showStatus(98);
        }
        this.mainActivity.config.marketSettings.firstLogin = 1;
        this.mainActivity.config.marketSettings.save();
    }
}
