/*
 * Holds a start and an end time as two plain long fields.
 */
package com.game.packet;

public final class TimeRange {
	public long startTime;
	public long endTime;
}
