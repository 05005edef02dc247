package com.galbevo.config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Test helpers: properties files under a folder, file groups, fixed hierarchies and log capture.
 */
final class TestFiles {
	// java.util.logging keeps loggers weakly: hold the captured ones so their settings stay.
	private static final List<Logger> sCapturedLoggers = new ArrayList<Logger>();

	private TestFiles() {
	}

	static File write(File dir, String relPath, String... lines) throws IOException {
		File file = new File(dir, relPath);
		// Creates missing parent folders so nested level paths can be written in one call.
		file.getParentFile().mkdirs();
		// Each argument becomes one line; Files.write encodes them as UTF-8.
		Files.write(file.toPath(), Arrays.asList(lines));
		return file;
	}

	static ConfigGroup fileGroup(String groupName, String resName, boolean isLocalized, FileConfigNodeLoader loader) {
		// Constructing the group registers it by name, replacing any earlier group with that name.
		return new ConfigGroup(groupName, new FileConfigResource(resName, "properties", isLocalized, loader)) {
		};
	}

	static ConfigHierarchy hierarchy(final Locale locale, final String... levels) {
		return new ConfigHierarchy() {
			public List<String> getHierarchy(ConfigGroup clCfgGroup) {
				// The same levels for every group, root first.
				return Arrays.asList(levels);
			}

			public Locale getLocale() {
				return locale;
			}
		};
	}

	/** Collects what a java.util.logging logger records at or above the given level. */
	static List<LogRecord> captureLog(Class<?> clClass, Level level) {
		final List<LogRecord> records = new ArrayList<LogRecord>();
		Logger logger = Logger.getLogger(clClass.getName());
		logger.setLevel(level);
		// Records go only to this handler, not to the console.
		logger.setUseParentHandlers(false);
		sCapturedLoggers.add(logger);
		// Handlers accumulate: a list from an earlier call on the same class keeps receiving
		// records.
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				records.add(record);
			}

			public void flush() {
			}

			public void close() {
			}
		});
		return records;
	}
}
