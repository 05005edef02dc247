package com.galbevo.logging;

/**
 * Hands out loggers named by a name or by a class's name.
 */
public class LoggerFactory {
	/**
	 * Each call makes a new wrapper over java.util.logging's logger of that name.
	 */
	public static Logger getLogger(String sName) {
		return new Logger(sName);
	}

	public static Logger getLogger(Class<?> clClass) {
		return getLogger(clClass.getName());
	}
}
