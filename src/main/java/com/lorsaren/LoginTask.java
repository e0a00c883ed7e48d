package com.lorsaren;

import android.os.AsyncTask;

/**
 * Runs the auth log-in off the main thread unless skipLogin is set. The result is
 * ignored.
 */
final class LoginTask extends AsyncTask {
    private JMain mainActivity;

    LoginTask(JMain main) {
        this.mainActivity = main;
    }

    protected final Object doInBackground(Object... params) {
        if (!this.mainActivity.skipLogin)
            this.mainActivity.client.connect(this.mainActivity.account, this.mainActivity.password);
        return null;
    }

    protected final void onPostExecute(Object result) {
    }
}
