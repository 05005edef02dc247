package com.galbevo.logging;

import java.util.logging.Level;

/**
 * Logger used by the configuration library; the work is handed to java.util.logging, with trace as
 * FINEST, debug as FINE, info as INFO and error as SEVERE.
 */
public class Logger {
	private final java.util.logging.Logger mLogger;

	Logger(String sName) {
		mLogger = java.util.logging.Logger.getLogger(sName);
	}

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
		mLogger.finest(sMsg);
	}

	public void debug(String sMsg) {
		mLogger.fine(sMsg);
	}

	public void info(String sMsg) {
		mLogger.info(sMsg);
	}

	public void error(String sMsg) {
		mLogger.severe(sMsg);
	}

	public void error(String sMsg, Throwable clThrowable) {
		mLogger.log(Level.SEVERE, sMsg, clThrowable);
	}
}
