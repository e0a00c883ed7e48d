/*
 * Writes tagged log lines to one file per day. The folder is under external storage when it is
 * mounted, and under the root path otherwise. The static initializer picks the folder, records
 * today's date, strips any handlers already on the shared logger and opens that day's file
 * handler. Each writeLog call first checks whether the date has changed and, if so, swaps in a
 * handler for the new day's file. It then builds a level/tag prefix, appends the message and any
 * stack trace, and passes the line to the logger. writeLog and openFileHandler are synchronized on
 * the class.
 */
package com.search;

import android.os.Environment;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class AppLogger {
	/**
	 * Shared JDK logger named by the string "JLog"; the handlers added here stay attached until
	 * removeHandlers runs.
	 */
	private static Logger logger = null;

	private static FileHandler fileHandler = null;
	private static LogFormatter formatter = null;
	private static String logDir;

	/**
	 * Date string of the file currently open, in yyyy-MM-dd form, compared with today's date to
	 * decide whether to rotate.
	 */
	private static String logDate = null;
	/**
	 * Set true at class load; writeLog returns at once while this is false.
	 */
	private static boolean enabled = false;

	static {
		AppLogger.logger = Logger.getLogger("JLog");
		AppLogger.fileHandler = null;
		AppLogger.formatter = null;
		AppLogger.logDate = null;
		String str="";
		String storageState = Environment.getExternalStorageState();
		// With external storage mounted, the folder is the storage root followed by zscf/;
		// otherwise it is /zscf/.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			str = Environment.getExternalStorageDirectory().toString();
			String fileName = str + "/";
			str = fileName;
		}else{
			str="/";
		}
		AppLogger.logDir = String.valueOf(str) + "zscf/";
		AppLogger.enabled = true;
		AppLogger.logger.setLevel(Level.INFO);
		AppLogger.logDate = formatToday();
		AppLogger.formatter = new LogFormatter();
		// Detaching earlier handlers first leaves the file handler opened next as the only one
		// this class has on the logger.
		removeHandlers();
		openFileHandler();
	}

	/**
	 * Uses the device's default time zone, unlike currentTime, which is pinned to GMT+8.
	 */
	public static String formatToday() {
		SimpleDateFormat formatedDate;
		String returnDate;
		Date sysData;
		formatedDate = new SimpleDateFormat("yyyy-MM-dd" , Locale.CHINA);
		sysData = new Date();
		returnDate = formatedDate.format(sysData);
		return returnDate;
	}

	/**
	 * Returns null for a null throwable and otherwise the fully printed trace. If printing fails,
	 * it falls back to toString followed by one frame per line, joined by CRLF with no trailing
	 * break.
	 */
	public static String stackTraceToString(Throwable throwable) {
		String stackTrace = null;
		if (throwable != null) {
			try {
				StringWriter stringWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(stringWriter);
				throwable.printStackTrace(printWriter);
				stackTrace = stringWriter.toString();
			} catch (Exception e) {
				StackTraceElement[] elems = throwable.getStackTrace();
				int size = elems.length;
				StringBuffer buffer = new StringBuffer(
						throwable.toString()).append("\r\n");
				for (int i = 0; i < size; i++) {
					buffer.append(elems[i].toString());
					if (i != size - 1) {
						buffer.append("\r\n");
					}
				}
				stackTrace = buffer.toString();
			}
		}
		return stackTrace;
	}

	/**
	 * A blank level falls back to the logger's level name (INFO), a blank tag to the logger name,
	 * and a blank message to empty text. For example, level ERROR, tag Net and message x give
	 * ERROR/【Net】x, followed by CRLF and the trace when a throwable is passed.
	 */
	private synchronized static void writeLog(String level,
			String tag, String message, Throwable throwable) {
		if (!enabled) {
			return;
		}
		// Runs before the line is built so that the line lands in the current day's file.
		rotateIfDateChanged();
		String trace = stackTraceToString(throwable);
		String levelText = (level == null || "".equals(level.trim()))
				? logger.getLevel().toString() : level;
		String tagText = (tag == null || "".equals(tag.trim()))
				? logger.getName() : tag;
		String prefix = String.valueOf(levelText) + "/" + "【" + tagText + "】";
		String text = (message == null || "".equals(message.trim())) ? "" : message;
		String traceText = trace == null ? "" : "\r\n" + trace;
		// Always logged at INFO whatever the level text is; the level appears only in the prefix.
		logger.info(String.valueOf(prefix) + text + traceText);
	}

	public final static void logError(String tag, String message,
			Throwable throwable) {
		writeLog("ERROR", tag, message, throwable);
	}

	/**
	 * Wall-clock time as HH:mm:ss, fixed to GMT+8 regardless of the device's zone.
	 */
	public static String currentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",Locale.CHINA);
		TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
		sdf.setTimeZone(timeZone);
		return sdf.format(new Date());
	}

	/**
	 * Closes any open handler first so the old file is released, then opens logDir/<date>.log in
	 * append mode. Failures are only printed to the console, and no file handler is attached
	 * afterwards.
	 */
	private synchronized static void openFileHandler() {
		try {
			if (fileHandler != null) {
				fileHandler.close();
				fileHandler = null;
			}
			String date = String.valueOf(logDate == null ? formatToday() : logDate);
			date+=".log";
			date = String.valueOf(logDir) + date;
			new java.io.File(logDir).mkdirs(); // FileHandler needs the folder
			fileHandler = new FileHandler(date, true);
			fileHandler.setLevel(Level.INFO);
			fileHandler.setFormatter(formatter);
			logger.addHandler(fileHandler);
		} catch (IOException e) {
			System.out.println("初始化控制器时抛出IO异常。");
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("初始化控制器时抛出其他异常。");
			e.printStackTrace();
		}
	}

	private static void removeHandlers() {
		Handler[] handlers = logger.getHandlers();
		if (handlers != null) {
			for (int i = 0; i < handlers.length; i++) {
				logger.removeHandler(handlers[i]);
			}
		}
	}

	// Reopens the log file when the day has changed; returns true if it did.
	private static boolean rotateIfDateChanged() {
		try {
			// A matching stored date returns false with no reopen, while a null stored date always
			// forces a reopen.
			if ((logDate != null) && (logDate.equals(formatToday())) == true) {
				return false;
			}
			logDate = formatToday();
			removeHandlers();
			openFileHandler();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
