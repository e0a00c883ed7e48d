package com.lorsaren;

/**
 * Calls back into JMain each time it runs.
 */
final class MainRunnable implements Runnable {
    private JMain mainActivity;

    MainRunnable(JMain main) {
        this.mainActivity = main;
    }

    public final void run() {
        JMain.autoLogin(this.mainActivity);
    }
}
