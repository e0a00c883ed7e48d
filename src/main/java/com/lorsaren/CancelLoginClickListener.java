/*
 * Aborts a login in progress. It sets AppConfig's logout flag and stops the progress display. It
 * then closes both the auth and quote connections and returns JMain to its login form with empty
 * status, message and tip texts.
 */
package com.lorsaren;

import android.view.View;

import com.search.AppConfig;

final class CancelLoginClickListener implements View.OnClickListener {
    private JMain mainActivity;

    CancelLoginClickListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View view) {
        AppConfig.logoutRequested = true;
        JMain.stopLoginProgress(this.mainActivity);
        this.mainActivity.waiting = false;
        JMain.showForm(this.mainActivity);
        this.mainActivity.loggingIn = false;
        // Both connections are closed directly, without first clearing their flags and listeners
        // as the reset listeners do.
        this.mainActivity.client.authClient.closeConnection();
        this.mainActivity.client.quoteConnection.closeConnection();
        this.mainActivity.loginPanel.setVisibility(View.VISIBLE);
        this.mainActivity.cancelButton.setVisibility(View.GONE);
        this.mainActivity.statusText = "";
        this.mainActivity.message = "";
        this.mainActivity.tipText = "";
    }
}
