/*
 * Tests ConfigFactory with a context string split on commas into levels, root first, and a cache
 * key of context, a bar and the locale. Covers level precedence, the typed getters' parsing and
 * fallbacks, one Config per cache key until removed, and rejection of missing builders and null
 * arguments.
 */
package com.galbevo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigFactoryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ConfigGroup group;
	private ConfigFactory<String> factory;

	@Before
	public void setUp() throws Exception {
		// Root values feed each typed getter and its bad cases: 9000000000 is beyond the int
		// range, "12x" is not a number, and the flag.* values test boolean parsing.
		TestFiles.write(tmp.getRoot(), "app.properties", "name=root", "port=80", "debug=no", "ratio=0.5",
			"big=9000000000", "only.root=r", "flag.t=True", "flag.1=1", "flag.other=nope", "flag.empty=", "int.bad=12x");
		TestFiles.write(tmp.getRoot(), "dev/app.properties", "name=dev", "port=8080", "debug=yes");
		TestFiles.write(tmp.getRoot(), "dev/eu/app.properties", "name=eu");
		group = TestFiles.fileGroup("FactoryApp", "app", false, new PropertyConfigNodeLoader(tmp.getRoot().getPath()));

		factory = new ConfigFactory<String>(new ConfigEngine());
		// The context lists the levels, root first: ",dev,dev/eu" is "", "dev", "dev/eu".
		factory.setConfigHierarchyBuilder((ctx, locale) -> TestFiles.hierarchy(locale, ctx.split(",")));
		factory.setConfigCacheKeyBuilder((ctx, locale) -> ctx + "|" + locale);
	}

	@Test
	public void mostSpecificLevelWinsThenParentsThenDefault() {
		Config config = factory.getConfig(",dev,dev/eu", Locale.US);

		assertEquals("eu", config.getString(group, "name"));
		assertEquals(8080, config.getInteger(group, "port", 0));
		// "debug" is "yes" in dev, which overrides the root's "no".
		assertTrue(config.getBoolean(group, "debug", false));
		assertEquals(0.5, config.getDouble(group, "ratio", 0), 0);
		assertEquals(9000000000L, config.getLong(group, "big", 0));
		assertEquals("r", config.getObject(group, "only.root"));
		assertEquals("dflt", config.getString(group, "missing", "dflt"));
		// With no default given, a missing key reads as null.
		assertNull(config.getObject(group, "missing"));
		assertEquals(7, config.getInteger(group, "missing", 7));
	}

	@Test
	public void typedGettersParseOrFallBackToDefault() {
		Config config = factory.getConfig(",dev", Locale.US);

		// Only the first character of a boolean counts; an empty string keeps the default.
		assertTrue(config.getBoolean(group, "flag.t", false));
		assertTrue(config.getBoolean(group, "flag.1", false));
		assertFalse(config.getBoolean(group, "flag.other", true));
		assertTrue(config.getBoolean(group, "flag.empty", true));
		assertEquals(-1, config.getInteger(group, "int.bad", -1));
		// 9000000000 exceeds Integer.MAX_VALUE (2147483647), so getInteger returns the default
		// while getLong parses the same value above.
		assertEquals(-1, config.getInteger(group, "big", -1));
		// "name" reads as "dev", which is not a number, so the default comes back.
		assertEquals(-1.0, config.getDouble(group, "name", -1.0), 0);
		assertEquals(-1L, config.getLong(group, "int.bad", -1L));

		// A stored object is used only when it has the getter's own boxed type.
		config.setValue(group, "typed", Integer.valueOf(3));
		assertEquals(3, config.getInteger(group, "typed", -1));
		// The stored Integer 3 is not a Long, so getLong ignores it and returns the default.
		assertEquals(-1L, config.getLong(group, "typed", -1L));
		config.setValue(group, "typed", Boolean.TRUE);
		assertTrue(config.getBoolean(group, "typed", false));
	}

	@Test
	public void sameKeyGivesSameConfigUntilRemoved() {
		Config config = factory.getConfig(",dev", Locale.US);

		assertSame(config, factory.getConfig(",dev", Locale.US));
		// A different locale gives a different key, ",dev|fr_FR", and so a new Config.
		assertNotSame(config, factory.getConfig(",dev", Locale.FRANCE));
		// removeConfig returns the instance it dropped, and the next getConfig builds a fresh one.
		assertSame(config, factory.removeConfig(",dev", Locale.US));
		assertNotSame(config, factory.getConfig(",dev", Locale.US));
	}

	@Test
	public void missingBuildersAndNullArgumentsAreRejected() {
		ConfigFactory<String> bare = new ConfigFactory<String>(new ConfigEngine());
		// getConfig needs both builders: with neither, or with only the cache key builder, it
		// throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> bare.getConfig("ctx", Locale.US));
		bare.setConfigCacheKeyBuilder((ctx, locale) -> ctx);
		assertThrows(IllegalStateException.class, () -> bare.getConfig("ctx", Locale.US));

		// A null context or locale, or a null engine for the constructor, is rejected with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> factory.getConfig(null, Locale.US));
		assertThrows(IllegalArgumentException.class, () -> factory.getConfig(",dev", null));
		assertThrows(IllegalArgumentException.class, () -> new ConfigFactory<String>(null));
	}
}
