/*
 * Checks the inspection callbacks: begNode with the node's name, locale and level, processEntry
 * for each entry, then endNode. Recorder turns each node into one line, and a TreeSet sorts the
 * entries so their order in the node does not matter.
 */
package com.galbevo.config;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigInspectionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Records one line per node: its name, locale and level, then its entries sorted. */
	private static class Recorder extends ConfigInspectorSupport {
		private final List<String> nodes = new ArrayList<String>();
		private String node;
		private TreeSet<String> entries;

		@Override
		public void begNode(String sConfigNodeName, Locale locale, String hierarchyLevel) {
			node = sConfigNodeName + " " + locale + " " + hierarchyLevel;
			entries = new TreeSet<String>();
		}

		@Override
		public void processEntry(String sEntryKey, Object oEntryValue) {
			entries.add(sEntryKey + "=" + oEntryValue);
		}

		@Override
		public void endNode() {
			nodes.add(node + " " + entries);
		}
	}

	@Test
	public void inspectorIsToldNodeNameLevelAndEachEntry() throws Exception {
		TestFiles.write(tmp.getRoot(), "app.properties", "r=0");
		TestFiles.write(tmp.getRoot(), "dev/app.properties", "a=1", "b=2");
		ConfigGroup group = TestFiles.fileGroup("InspectApp", "app", false, new PropertyConfigNodeLoader(tmp.getRoot().getPath()));
		ConfigEngine engine = new ConfigEngine();
		// A lookup that misses at "dev" leaves both the dev and root nodes cached, which is what
		// inspectAll reports below.
		engine.getValue("dev", null, group, "missing", null);

		Recorder one = new Recorder();
		engine.inspect("dev", null, group, one);
		// inspect reports only the node for the given level: name "dev:InspectApp", locale null,
		// level "dev".
		assertEquals(Arrays.asList("dev:InspectApp null dev [a=1, b=2]"), one.nodes);

		Recorder all = new Recorder();
		engine.inspectAll(all);
		// The root level is the empty string, hence the two spaces; lines are compared as sets
		// since the node order is not fixed.
		assertEquals(new TreeSet<String>(Arrays.asList(":InspectApp null  [r=0]", "dev:InspectApp null dev [a=1, b=2]")),
			new TreeSet<String>(all.nodes));
	}
}
