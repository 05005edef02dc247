package com.galbevo.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Runs in a JVM of its own: the initializer loads once per JVM. */
public class ConfigInitializerDefaultTest {
	@Test
	public void specNamingNoResourceFallsBackToTheDefaultFile() {
		// "classpath:" with no name finds nothing, so the default on the classpath is read
		System.setProperty(ConfigInitializer.INIT_FILE_SYS_PROP_NAME, "classpath:");
		ConfigInitializer.init();
		// init.default.key is found only in the default file, so its value proves that file was
		// read.
		assertEquals("from-default", new ConfigEngine().getValue("", null, SysPropsConfigGroup.SYS_PROPS, "init.default.key", null));
	}
}
