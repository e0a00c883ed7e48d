package com.app.network;

/**
 * The owner of PollTask, whose timer hands it each tick.
 */
final class PollService {
	static void poll(PollService service) {
	}
}
