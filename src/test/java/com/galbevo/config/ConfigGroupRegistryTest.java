/*
 * Checks that constructing a ConfigGroup registers it by name in the shared registry, that a later
 * group with the same name replaces it, that register puts a group back, and that clear empties
 * the registry. The registry is cleared first so groups made by other tests do not change the
 * counts.
 */
package com.galbevo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Iterator;

import org.junit.Test;

public class ConfigGroupRegistryTest {
	@Test
	public void everyConstructedGroupIsRegisteredByName() {
		ConfigGroupRegistry registry = ConfigGroup.getConfigGroupRegistry();
		registry.clear();
		ConfigGroup first = TestFiles.fileGroup("RegistryApp", "app", false, null);

		assertSame(first, registry.valueOf("RegistryApp"));
		// A null name gives null rather than throwing.
		assertNull(registry.valueOf(null));
		assertEquals(1, registry.count());
		Iterator<ConfigGroup> iter = registry.iterator();
		assertSame(first, iter.next());

		// A later group under the same name replaces the earlier one.
		ConfigGroup second = TestFiles.fileGroup("RegistryApp", "other", false, null);
		assertSame(second, registry.valueOf("RegistryApp"));
		// Registering the first group swaps it back in; the count stays 1 because entries are
		// keyed by name.
		registry.register(first);
		assertSame(first, registry.valueOf("RegistryApp"));
		assertEquals(1, registry.count());

		registry.clear();
		assertEquals(0, registry.count());
		assertNull(registry.valueOf("RegistryApp"));
	}
}
