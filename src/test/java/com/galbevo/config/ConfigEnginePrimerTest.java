/*
 * Checks that priming walks a configuration directory, loads each app.properties it finds into the
 * storage under a key made of its relative directory and the group name, leaves out a branch
 * marked to skip, and prints a file count unless silent. setUp writes five files, one of them in
 * the skipped branch. prime() builds a primer for a root mark and captures whatever it prints.
 */
package com.galbevo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigEnginePrimerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File cfg;
	/**
	 * Kept as a field so each test can look up cached nodes by key after priming.
	 */
	private DfltConfigNodeStorage storage = new DfltConfigNodeStorage();
	private ConfigEngine engine;

	@Before
	public void setUp() throws Exception {
		cfg = tmp.newFolder("cfg");
		TestFiles.write(cfg, "app.properties", "level=root");
		TestFiles.write(cfg, "a/app.properties", "level=a");
		TestFiles.write(cfg, "a/b/app.properties", "level=a/b");
		TestFiles.write(cfg, "c/b/app.properties", "level=c/b");
		// This file lies under the branch that prime() marks to skip, so it is not counted in
		// "primed 4 files".
		TestFiles.write(cfg, "skipped/app.properties", "level=skipped");
		TestFiles.fileGroup("PrimeApp", "app", false, new PropertyConfigNodeLoader(cfg.getPath()));
		// Registered with no resource; the expected counts show it adds no file to prime.
		new ConfigGroup("PrimeNoResource") {
		};
		ConfigEngine.InitContext ctx = new ConfigEngine.InitContext();
		ctx.setConfigStorage(storage);
		engine = new ConfigEngine(ctx);
	}

	private String prime(String rootMark, boolean isSilent) {
		ConfigEnginePrimer primer = new ConfigEnginePrimer(engine, rootMark);
		primer.addDirectoryBranchToSkip("skipped");
		primer.setSilentMode(isSilent);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer so the report can be checked; the finally block
		// restores it even when prime throws.
		System.setOut(new PrintStream(printed, true));
		try {
			primer.prime(new Locale[] { Locale.US });
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void primerCachesEachFilesNodesAlongItsOwnPath() {
		String printed = prime(cfg.getPath(), true);

		String sep = File.separator;
		// Keys are the level path, a colon and the group name, so the root level's key starts with
		// the colon; nested levels use the platform separator.
		assertEquals(5, storage.keySet().size());
		assertEquals("root", ((ConfigNode)storage.get(":PrimeApp")).get("level"));
		assertEquals("a", ((ConfigNode)storage.get("a:PrimeApp")).get("level"));
		assertEquals("a/b", ((ConfigNode)storage.get("a" + sep + "b:PrimeApp")).get("level"));
		assertEquals("c/b", ((ConfigNode)storage.get("c" + sep + "b:PrimeApp")).get("level"));
		assertEquals("", printed);
	}

	@Test
	public void primerReportsTheFileCountUnlessSilent() {
		String printed = prime(cfg.getPath(), false);
		// Four files count: root, a, a/b and c/b, with the skipped branch left out.
		assertTrue(printed, printed.contains("primed 4 files"));
	}

	@Test
	public void classpathAndClassResourceMarksFindTheirDirectory() {
		// A mark may name a classpath directory or a class-resource path to a file, whose
		// directory is then used; the space checks that the path is not left encoded, and a
		// directory that is not there primes 0 files rather than failing.
		assertTrue(prime("classpath:spaced dir", false).contains("primed 1 files"));
		assertTrue(prime("/spaced dir/app.properties", false).contains("primed 1 files"));
		assertTrue(prime("classpath:no-such-dir", false).contains("primed 0 files"));
	}
}
