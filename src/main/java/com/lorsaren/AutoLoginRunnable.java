/*
 * Runnable that calls JMain.autoLogin on the activity it was built with.
 */
package com.lorsaren;

final class AutoLoginRunnable implements Runnable {
    private JMain mainActivity;

    AutoLoginRunnable(JMain main) {
        this.mainActivity = main;
    }

    public final void run() {
        JMain.autoLogin(this.mainActivity);
    }
}
