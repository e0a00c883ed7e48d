/*
 * Ends the whole app after a pause. doInBackground sleeps 500 ms off the main thread, then
 * onPostExecute kills this process.
 */
package com.lorsaren;

import android.os.AsyncTask;
import android.os.Process;

final class ExitTask extends AsyncTask {
    private ActivityInterface activity;

    ExitTask(ActivityInterface activity) {
        this.activity = activity;
    }

    private static String[] waitBriefly() {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object... params) {
        return waitBriefly();
    }

    protected final void onPostExecute(Object result) {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
