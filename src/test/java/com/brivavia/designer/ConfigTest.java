/*
 * Checks that Config keeps string, boolean, int and double values through a save and load of a
 * properties file, and that a getter's default is used only when the key is missing.
 */
package com.brivavia.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void typedValuesSurviveSaveAndLoad() throws Exception {
		File file = new File(folder.getRoot(), "studio.properties");
		Config config = new Config();
		config.setString("name", "demo");
		config.setBoolean("flag", true);
		config.setInt("count", 42);
		config.setDouble("ratio", 0.5);
		config.save(file);

		Config loaded = new Config();
		loaded.load(file);
		assertEquals("demo", loaded.getString("name"));
		assertTrue(loaded.getBoolean("flag"));
		assertEquals(42, loaded.getInt("count", 7));
		// A delta of 0 asks for exact equality, which 0.5 survives because it has an exact binary
		// form.
		assertEquals(0.5, loaded.getDouble("ratio"), 0);
	}

	@Test
	public void defaultAppliesOnlyToAnAbsentKey() {
		Config config = new Config();
		config.setString("empty", "");
		assertEquals(7, config.getInt("absent", 7));
		// The key holds an empty string, so it is present: getInt returns 0 rather than the
		// default 7.
		assertEquals(0, config.getInt("empty", 7));
		assertEquals("x", config.getString("absent", "x"));
	}
}
