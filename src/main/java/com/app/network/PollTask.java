/*
 * Timer task whose every run calls PollService.poll with the PollService it was built with.
 */
package com.app.network;

import java.util.TimerTask;

final class PollTask extends TimerTask {
    private PollService owner;

    PollTask(PollService pollService) {
        super();
        this.owner = pollService;
    }

    @Override
    public final void run() {
        PollService.poll(this.owner);
    }
}
