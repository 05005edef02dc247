/*
 * Points the initializer's system property at a temporary init file before calling init(), then
 * reads its entry through the SysProps group, both directly and through a {{SysProps:...}}
 * reference inside another group's file.
 */
package com.galbevo.config;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs in a JVM of its own: the initializer loads once per JVM. */
public class ConfigInitializerFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void initFileSettingsReadThroughSysProps() throws Exception {
		File init = TestFiles.write(tmp.getRoot(), "init.properties", "init.file.key=from-file");
		System.setProperty(ConfigInitializer.INIT_FILE_SYS_PROP_NAME, init.getPath());
		ConfigInitializer.init();

		// The angle brackets show that text around a reference is kept:
		// "<{{SysProps:init.file.key}}>" becomes "<from-file>".
		TestFiles.write(tmp.getRoot(), "app.properties", "ref=<{{SysProps:init.file.key}}>");
		ConfigGroup group = TestFiles.fileGroup("InitFileApp", "app", false, new PropertyConfigNodeLoader(tmp.getRoot().getPath()));
		ConfigEngine engine = new ConfigEngine();
		assertEquals("from-file", engine.getValue("", null, SysPropsConfigGroup.SYS_PROPS, "init.file.key", null));
		assertEquals("<from-file>", engine.getValue("", null, group, "ref", null));
	}
}
