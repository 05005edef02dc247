/*
 * Drives ConfigEngine directly against properties files in a temporary tree with the levels root,
 * dev and dev/eu. A lookup is given either a level name, which the engine widens to its parent
 * levels, or an explicit hierarchy listed root first. The DfltConfigNodeStorage passed in through
 * InitContext is then read to see which nodes were cached under "level:group" keys. Other tests
 * cover localized files, classpath loaders, writes, the merge strategy, the SysProps group,
 * failing loaders and debug logging.
 */
package com.galbevo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String root;
	private DfltConfigNodeStorage storage;
	private ConfigEngine engine;

	@Before
	public void setUp() throws Exception {
		File dir = tmp.getRoot();
		root = dir.getPath();
		// Every level sets "name", "shared" sits in root and dev, and "only.root" only in root, so
		// each answer shows which level supplied it.
		TestFiles.write(dir, "app.properties", "name=root", "only.root=r", "shared=root");
		TestFiles.write(dir, "dev/app.properties", "name=dev", "shared=dev");
		TestFiles.write(dir, "dev/eu/app.properties", "name=eu");

		storage = new DfltConfigNodeStorage();
		ConfigEngine.InitContext ctx = new ConfigEngine.InitContext();
		ctx.setConfigStorage(storage);
		engine = new ConfigEngine(ctx);
	}

	@Test
	public void engineFallsBackFromGivenLevelToRoot() throws Exception {
		ConfigGroup group = TestFiles.fileGroup("EngineApp", "app", false, new PropertyConfigNodeLoader(root));

		// From "dev", "only.root" is found only after falling back to the root level, and a key no
		// level has returns the default "d".
		assertEquals("dev", engine.getValue("dev", null, group, "name", "d"));
		assertEquals("r", engine.getValue("dev", null, group, "only.root", "d"));
		assertEquals("d", engine.getValue("dev", null, group, "missing", "d"));
		// The last level is the most specific: "name" comes from dev/eu, while "shared" comes from
		// dev because dev/eu lacks it.
		ConfigHierarchy hier = TestFiles.hierarchy(null, "", "dev", "dev/eu");
		assertEquals("eu", engine.getValue(hier, group, "name", "d"));
		assertEquals("dev", engine.getValue(hier, group, "shared", "d"));
		assertEquals("d", engine.getValue(hier, group, "missing", "d"));

		// With no path base, resource names are relative to the working directory
		TestFiles.write(new File("target"), "no-base/app.properties", "name=no-base");
		ConfigGroup noBase = TestFiles.fileGroup("EngineNoBase", "app", false, new PropertyConfigNodeLoader());
		// The level "target/no-base" is resolved against the working directory, where the file was
		// just written.
		assertEquals("no-base", engine.getValue("target/no-base", null, noBase, "name", "d"));
	}

	@Test
	public void localizedGroupReadsLocaleFileAndCachesNodePerLocale() throws Exception {
		TestFiles.write(tmp.getRoot(), "msg_en_US.properties", "greeting=Hello");
		TestFiles.write(tmp.getRoot(), "msg_fr_FR.properties", "greeting=Bonjour");
		ConfigGroup group = TestFiles.fileGroup("EngineMsg", "msg", true, new PropertyConfigNodeLoader(root));

		assertEquals("Hello", engine.getValue("", Locale.US, group, "greeting", null));
		assertEquals("Bonjour", engine.getValue("", Locale.FRANCE, group, "greeting", null));
		// Localized nodes carry the locale after the group name, giving one cache entry per locale
		// for the same level.
		assertTrue(storage.keySet().contains(":EngineMsg:en_US"));
		assertTrue(storage.keySet().contains(":EngineMsg:fr_FR"));
	}

	@Test
	public void classpathLoadersReadFilesOnTheSystemClasspath() {
		// A "classpath:" base and the system-classpath loader both read levels from the classpath;
		// the expected values come from resource files there.
		ConfigGroup byBase = TestFiles.fileGroup("EngineCpBase", "cpapp", false, new PropertyConfigNodeLoader("classpath:cp"));
		ConfigGroup byRoot = TestFiles.fileGroup("EngineCpRoot", "cpapp", false, new PropsOnSysClasspathConfigNodeLoader());

		assertEquals("classpath-dev", engine.getValue("dev", null, byBase, "from", null));
		assertEquals("classpath-root", engine.getValue("cp", null, byRoot, "from", null));
		ConfigGroup bySpacedBase = TestFiles.fileGroup("EngineCpSpaced", "app", false, new PropertyConfigNodeLoader("classpath:spaced dir"));
		assertEquals("spaced dir", engine.getValue("", null, bySpacedBase, "from", null));
	}

	@Test
	public void writesLandOnMostSpecificLevelAndRemoveAllRereadsFiles() {
		ConfigGroup group = TestFiles.fileGroup("EngineWrite", "app", false, new PropertyConfigNodeLoader(root));
		Config config = new ConfigImpl(engine, TestFiles.hierarchy(null, "", "dev"));

		// The write goes to "dev", the last level of the hierarchy, so the config reads "written"
		// while the root level still holds "r".
		config.setValue(group, "only.root", "written");
		assertEquals("written", config.getString(group, "only.root"));
		assertEquals("r", engine.getValue("", null, group, "only.root", null));
		assertTrue(storage.keySet().contains("dev:EngineWrite"));

		engine.setValue("", null, group, "name", "root-written");
		assertEquals("root-written", engine.getValue("", null, group, "name", null));

		// removeAll drops every cached node, written values included, so the next reads load the
		// files again and return the original values.
		engine.removeAll();
		assertEquals("r", config.getString(group, "only.root"));
		assertEquals("root", engine.getValue("", null, group, "name", null));
	}

	@Test
	public void mergeStrategyMergesParentsIntoEachNode() {
		PropertyConfigNodeLoader loader = new PropertyConfigNodeLoader(root);
		// An anonymous subclass of the inner strategy; with it each loaded node also holds its
		// parents' entries.
		loader.setLoaderStrategy(loader.new MergeConfigNodeLoaderStrategy(loader) {
		});
		ConfigGroup group = TestFiles.fileGroup("EngineMerge", "app", false, loader);

		assertEquals("r", engine.getValue(TestFiles.hierarchy(null, "", "dev", "dev/eu"), group, "only.root", null));
		ConfigNode eu = (ConfigNode)storage.get("dev/eu:EngineMerge");
		assertEquals("eu", eu.get("name"));
		assertEquals("dev", eu.get("shared"));
		assertEquals("r", eu.get("only.root"));
		// The deepest node answered, so the parents were not loaded on their own.
		assertNull(storage.get("dev:EngineMerge"));
	}

	@Test
	public void sysPropsGroupReadsAndWritesSystemProperties() {
		System.setProperty("engine.test.read", "from-system");
		Config config = new ConfigImpl(engine, TestFiles.hierarchy(null, "", "dev"));

		assertEquals("from-system", config.getString(SysPropsConfigGroup.SYS_PROPS, "engine.test.read"));
		config.setValue(SysPropsConfigGroup.SYS_PROPS, "engine.test.write", "written");
		assertEquals("written", System.getProperty("engine.test.write"));
		// Reading at the root level finds the value written at dev, showing the group reads system
		// properties rather than a level file.
		assertEquals("written", engine.getValue("", null, SysPropsConfigGroup.SYS_PROPS, "engine.test.write", null));
	}

	@Test
	public void failingLoaderIsLoggedAndItsLevelCountsAsMissing() throws Exception {
		// A directory where the level's file should be cannot be read.
		new File(tmp.getRoot(), "bad/app.properties").mkdirs();
		ConfigGroup group = TestFiles.fileGroup("EngineBad", "app", false, new PropertyConfigNodeLoader(root));
		List<LogRecord> records = TestFiles.captureLog(ConfigEngine.class, Level.INFO);

		// The unreadable level is logged as a SEVERE ConfigLoaderException and treated as missing,
		// so root answers "name", nothing is cached for it, and missing keys still get the
		// default.
		assertEquals("root", engine.getValue("bad", null, group, "name", "d"));
		assertEquals("d", engine.getValue("bad", null, group, "missing", "d"));
		assertEquals(Level.SEVERE, records.get(0).getLevel());
		assertTrue(records.get(0).getThrown() instanceof ConfigLoaderException);
		assertNull(storage.get("bad:EngineBad"));

		// A group whose resource has no loader fails the lookup with IllegalArgumentException.
		ConfigGroup noLoader = TestFiles.fileGroup("EngineNoLoader", "app", false, null);
		assertThrows(IllegalArgumentException.class, () -> engine.getValue("", null, noLoader, "name", null));
	}

	@Test
	public void debugTextIsWrittenOnlyWhenEnabled() {
		ConfigGroup group = TestFiles.fileGroup("EngineDebug", "app", false, new PropertyConfigNodeLoader(root));
		// Capture is at INFO, so FINE debug records are dropped until the logger level is lowered
		// below.
		List<LogRecord> records = TestFiles.captureLog(ConfigEngine.class, Level.INFO);

		engine.getValue("dev", null, group, "name", null);
		assertTrue(records.isEmpty());

		// Clearing the cache makes the next lookup do the same loading again, now with FINE
		// enabled.
		engine.removeAll();
		java.util.logging.Logger.getLogger(ConfigEngine.class.getName()).setLevel(Level.FINE);
		engine.getValue("dev", null, group, "name", null);
		assertTrue(records.size() > 0);
		assertSame(Level.FINE, records.get(0).getLevel());
	}
}
