package com.galbevo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Runs in a JVM of its own: the initializer loads once per JVM. */
public class ConfigInitializerClasspathTest {
	@Test
	public void classpathSpecLoadsOnlyANamedResource() {
		ConfigEngine engine = new ConfigEngine();

		// Unset, the default "classpath:" names no file: nothing loads and a later call may still load.
		System.clearProperty(ConfigInitializer.INIT_FILE_SYS_PROP_NAME);
		ConfigInitializer.init();
		System.setProperty(ConfigInitializer.INIT_FILE_SYS_PROP_NAME, "classpath:init-classpath.properties");
		assertNull(engine.getValue("", null, SysPropsConfigGroup.SYS_PROPS, "init.classpath.key", null));

		ConfigInitializer.init();
		assertEquals("from-classpath", engine.getValue("", null, SysPropsConfigGroup.SYS_PROPS, "init.classpath.key", null));
	}
}
