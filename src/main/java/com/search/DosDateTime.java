package com.search;

import com.game.packet.ServerClock;

public final class DosDateTime {

	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;

	/**
	 * Left-pads with zeros to at least the given number of digits, and returns longer numbers
	 * whole; for example, (7, 2) gives 07 and (123, 2) gives 123.
	 */
	public static String padNumber(int n, int digits) {
		String s = String.valueOf(n);
		if (s.length() < digits) {
			String d = new String();
			for (int i = 0; i < digits - s.length(); i++) {
				d += "0";
			}
			d += s;
			return d;
		}
		return s;
	}
	
	public final String formatDate(boolean y) {
		StringBuffer b = new StringBuffer();
		if (y)
			b.append(padNumber(this.year, 4)).append("/");
		b.append(padNumber(this.month, 2)).append("/")
				.append(padNumber(this.day, 2));
		return b.toString();
	}

	public final void setToNow() {
		setFromDosTime(ServerClock.time);
	}
	
	// Unpacks a bit-packed date and time; the year is stored as an offset from 1980.
	public final void setFromDosTime(long d) {
		// Bits 0-5 hold the second, 6-11 the minute, 12-16 the hour, 17-21 the day, 22-25 the
		// month and 26-31 the year.
		this.second = (int) d & 0x3f;
		this.minute = (int) (d >> 6) & 0x3f;
		this.hour = (int) (d >> 12) & 0x1f;
		this.day = (int) (d >> 17) & 0x1f;
		this.month = (int) (d >> 22) & 0xf;
		this.year = ((int) (d >> 26) & 0x3f) + 1980;
	}

	public final int toDosDate() {
		// Packs only the year, month and day; the time bits come out as zero.
		return (this.year - 1980 << 26) | (this.month << 22) | (this.day << 17);
	}

	/**
	 * Seconds are not packed, so unpacking the result gives second 0.
	 */
	public final int toDosDateTime() {
		return (this.year - 1980 << 26) | (this.month << 22)
				| (this.day << 17) | (this.hour << 12) | (this.minute << 6);
	}

	// The hour is shifted by eight hours before formatting.
	public final String formatTime() {
		StringBuffer b = new StringBuffer();
		// Adding 24 before the modulo keeps the hour within 0 to 23; for example, hour 20 gives
		// (20+8+24)%24 = 4.
		b.append(padNumber((this.hour + 8 + 24) % 24, 2)).append(":")
				.append(padNumber(this.minute, 2)).append(":");
		b.append(padNumber(this.second, 2));
		return b.toString();
	}

	/**
	 * Unlike formatTime, shows the hour as stored, without the eight-hour shift.
	 */
	public final String formatDateTime() {
		StringBuffer b = new StringBuffer();
		b.append(this.year).append("-").append(padNumber(this.month, 2))
				.append("-").append(padNumber(this.day, 2));
		b.append(" ").append(padNumber(this.hour, 2)).append(":").append(
				padNumber(this.minute, 2)).append(":")
				.append(padNumber(this.second, 2));
		return b.toString();
	}

	/**
	 * Clears only the time fields and leaves the date unchanged.
	 */
	public final void reset() {
		this.hour = 0;
		this.minute = 0;
		this.second = 0;
	}
}
