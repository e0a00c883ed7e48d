/*
 * Renders a log record as one line: its time to the second, a space, the formatted message, then
 * CR LF.
 */
package com.search;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats one log line: the time, then the message.
 */
public final class LogFormatter extends Formatter {

	@Override
	public final String format(LogRecord record) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return sdf.format(new Date(record.getMillis())) + " " + formatMessage(record) + "\r\n";
	}
}
