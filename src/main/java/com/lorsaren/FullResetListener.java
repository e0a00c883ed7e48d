/*
 * Handles a click by setting AppConfig.logoutRequested, stopping the login progress and showing
 * JMain's login form. It then tears down the auth and quote connections one after the other. A
 * null connection is skipped rather than closed, and a connection's listener is cleared before the
 * close. Last, the login panel is shown, the cancel button is hidden, and the status, message and
 * tip texts are emptied.
 */
package com.lorsaren;

import android.view.View;

import com.search.AppConfig;

/**
 * Full logout, like CancelLoginClickListener, but each connection is marked disconnected and logged
 * out before closing.
 */
final class FullResetListener implements View.OnClickListener {
    private JMain mainActivity;

    FullResetListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View view) {
        AppConfig.logoutRequested = true;
        JMain.stopLoginProgress(this.mainActivity);
        this.mainActivity.waiting = false;
        JMain.showForm(this.mainActivity);
        this.mainActivity.loggingIn = false;
        // Guarded because the connection may be null; closeConnection is only called inside the
        // guard.
        if (this.mainActivity.client.authClient.connection != null) {
            this.mainActivity.client.authClient.connection.connected = false;
            this.mainActivity.client.authClient.connection.loggedIn = false;
            this.mainActivity.client.authClient.connection.listener = null;
            this.mainActivity.client.authClient.closeConnection();
        }
        if (this.mainActivity.client.quoteConnection.connection != null) {
            this.mainActivity.client.quoteConnection.connection.connected = false;
            this.mainActivity.client.quoteConnection.connection.loggedIn = false;
            this.mainActivity.client.quoteConnection.connection.listener = null;
            this.mainActivity.client.quoteConnection.closeConnection();
        }
        this.mainActivity.loginPanel.setVisibility(View.VISIBLE);
        this.mainActivity.cancelButton.setVisibility(View.GONE);
        this.mainActivity.statusText = "";
        this.mainActivity.message = "";
        this.mainActivity.tipText = "";
    }
}
