/*
 * Tests {{Group:key}} references inside values: they resolve in the same group with level
 * fallback, in other groups and in SysProps, and one that finds nothing becomes empty text.
 * Self-references, cycles and references from a plain group to a localized one are rejected and
 * logged, and a malformed value keeps its text. Three groups share one loader, and SEVERE records
 * from EmbeddedKeysResolverImpl are captured for the checks.
 */
package com.galbevo.config;

import static org.junit.Assert.assertEquals;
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

public class EmbeddedKeysTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ConfigEngine engine = new ConfigEngine();
	private ConfigGroup group;
	private List<LogRecord> errors;

	@Before
	public void setUp() throws Exception {
		File dir = tmp.getRoot();
		TestFiles.write(dir, "ref.properties", "base=root-base");
		// Spaces around the group and key are trimmed: "<{{ Ref : base }}>" gives "<root-base>",
		// with "base" found at the root level.
		TestFiles.write(dir, "dev/ref.properties", "local=L", "own={{Ref:local}}!", "parent=<{{ Ref : base }}>",
			"other={{RefOther:k}}", "missing=[{{Ref:nope}}]", "unknownGroup=[{{Nope:k}}]", "self=a{{Ref:self}}b", "cycleA={{Ref:cycleB}}", "cycleB=<{{Ref:cycleA}}>",
			"toLocalized=[{{RefLoc:k}}]", "malformed=a}}b{{Ref:local}}", "noDelimiter=a{{local}}b{{Ref:local}}",
			"sys={{SysProps:embedded.test.key}}");
		TestFiles.write(dir, "dev/other.properties", "k=O");
		TestFiles.write(dir, "dev/loc_en_US.properties", "k=LOC", "fromPlain={{Ref:local}}");
		PropertyConfigNodeLoader loader = new PropertyConfigNodeLoader(dir.getPath());
		group = TestFiles.fileGroup("Ref", "ref", false, loader);
		TestFiles.fileGroup("RefOther", "other", false, loader);
		TestFiles.fileGroup("RefLoc", "loc", true, loader);
		System.setProperty("embedded.test.key", "S");
		// Sets up the SysProps group that the "sys" reference resolves through.
		SysPropsConfigGroup.init();
		errors = TestFiles.captureLog(EmbeddedKeysResolverImpl.class, Level.SEVERE);
	}

	private Object value(String key) {
		// Every lookup uses level "dev" and Locale.US, so the localized group reads loc_en_US.
		return engine.getValue("dev", Locale.US, group, key, null);
	}

	@Test
	public void referencesResolveInOwnGroupParentsAndOtherGroups() {
		assertEquals("L!", value("own"));
		assertEquals("<root-base>", value("parent"));
		assertEquals("O", value("other"));
		assertEquals("S", value("sys"));
		assertEquals("[]", value("missing"));
		assertEquals("[]", value("unknownGroup"));
		ConfigGroup localized = ConfigGroup.getConfigGroupRegistry().valueOf("RefLoc");
		// A localized group may refer to a plain one, while the reverse is rejected in
		// "toLocalized".
		assertEquals("L", engine.getValue("dev", Locale.US, localized, "fromPlain", null));
	}

	@Test
	public void selfCycleAndPlainToLocalizedReferencesAreRejectedAndLogged() {
		assertEquals("ab", value("self"));
		// cycleA gives {{Ref:cycleB}}, which gives "<{{Ref:cycleA}}>"; the inner reference back to
		// cycleA is rejected and becomes empty, leaving "<>".
		assertEquals("<>", value("cycleA"));
		assertEquals("[]", value("toLocalized"));
		assertTrue(hasError("points to itself"));
		assertTrue(hasError("localized group"));
	}

	@Test
	public void malformedReferenceStopsParsingAndKeepsTheRest() {
		// A "}}" before any "{{" cannot be parsed, so the value is returned unchanged, later valid
		// reference included.
		assertEquals("a}}b{{Ref:local}}", value("malformed"));
		assertTrue(hasError("Could not parse"));
		// "{{local}}" has no colon, and the value is returned as written, the later valid
		// reference included.
		assertEquals("a{{local}}b{{Ref:local}}", value("noDelimiter"));
	}

	/**
	 * True when any captured record's message contains the given text.
	 */
	private boolean hasError(String text) {
		for (LogRecord record : errors) {
			if (record.getMessage().contains(text)) {
				return true;
			}
		}
		return false;
	}
}
