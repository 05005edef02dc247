package com.galbevo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Runs in a JVM of its own: the initializer loads once per JVM. */
public class ConfigInitializerClasspathTest {
	@Test
	public void classpathSpecLoadsOnlyTheNamedResource() {
		ConfigEngine engine = new ConfigEngine();

		// Must be set before init(), which reads this property.
		System.setProperty(ConfigInitializer.INIT_FILE_SYS_PROP_NAME, "classpath:init-classpath.properties");
		ConfigInitializer.init();
		assertEquals("from-classpath", engine.getValue("", null, SysPropsConfigGroup.SYS_PROPS, "init.classpath.key", null));
		// Only the named resource is read, so the default file's key is absent.
		assertNull(engine.getValue("", null, SysPropsConfigGroup.SYS_PROPS, "init.default.key", null));
	}
}
