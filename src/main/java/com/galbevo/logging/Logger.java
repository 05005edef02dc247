package com.galbevo.logging;

import java.util.logging.Level;

/**
 * Logger used by the configuration library; the work is handed to java.util.logging, with trace as
 * FINEST, debug as FINE, info as INFO and error as SEVERE.
 */
public class Logger {
	private final java.util.logging.Logger mLogger;

	/**
	 * Package-private, so loggers come only from LoggerFactory.
	 */
	Logger(String sName) {
		mLogger = java.util.logging.Logger.getLogger(sName);
	}

	/**
	 * Lets callers skip building trace text when FINEST is off for this logger.
	 */
	public boolean isTraceEnabled() {
		return mLogger.isLoggable(Level.FINEST);
	}

	public boolean isDebugEnabled() {
		return mLogger.isLoggable(Level.FINE);
	}

	public boolean isInfoEnabled() {
		return mLogger.isLoggable(Level.INFO);
	}

	public void trace(String sMsg) {
		log(Level.FINEST, sMsg, null);
	}

	public void debug(String sMsg) {
		log(Level.FINE, sMsg, null);
	}

	public void info(String sMsg) {
		log(Level.INFO, sMsg, null);
	}

	public void error(String sMsg) {
		log(Level.SEVERE, sMsg, null);
	}

	/**
	 * The throwable goes into the record, so handlers can print its stack trace.
	 */
	public void error(String sMsg, Throwable clThrowable) {
		log(Level.SEVERE, sMsg, clThrowable);
	}

	private void log(Level level, String sMsg, Throwable clThrowable) {
		// No source class is given, so the output names the logger rather than this class.
		mLogger.logp(level, null, null, sMsg, clThrowable);
	}
}
