/*
 * Logs out fully on a click. It sets AppConfig.logoutRequested, stops the login progress and
 * returns JMain to its login form. Then it tears down the auth and quote connections in turn. Each
 * connection that exists is first marked not connected and not logged in, has its listener
 * removed, and is then closed; a null connection is skipped. The status, message and tip texts are
 * emptied last.
 */
package com.lorsaren;

import android.view.View;

import com.search.AppConfig;

final class ClearAllResetListener implements View.OnClickListener {
    private JMain mainActivity;

    ClearAllResetListener(JMain main) {
        this.mainActivity = main;
    }

    public final void onClick(View view) {
        AppConfig.logoutRequested = true;
        JMain.stopLoginProgress(this.mainActivity);
        this.mainActivity.waiting = false;
        JMain.showForm(this.mainActivity);
        this.mainActivity.loggingIn = false;
        // The listener is cleared before closeConnection, so the close runs with no listener set
        // on the connection.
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
        this.mainActivity.tipText = "";
        this.mainActivity.statusText = "";
        this.mainActivity.message = "";
        this.mainActivity.tipText = "";
    }
}
