/*
 * Provides program-wide access to the studio settings stored in configs/studio.properties,
 * resolved against the working directory. Application loads it before Profile at startup; until
 * load runs, the backing Config is null and any getter or setter fails with a
 * NullPointerException. Each call is passed straight to the Config method of the same name, and
 * changes stay in memory until save.
 */
package com.brivavia.designer;

import java.io.File;
import java.util.Date;

public final class Setting {
	private static final String CONFIG_FILE = "configs/studio.properties";
	private static Config config;

	private Setting() {
	}

	/**
	 * Each call builds a fresh Config, so reloading discards settings that were changed but not
	 * yet saved; an absent file simply yields an empty store.
	 */
	public static void load() {
		System.out.println("Loading 'configs/studio.properties'...");
		config = new Config();
		config.load(new File(CONFIG_FILE));
	}

	/**
	 * Saves all entries, including ones loaded and left unchanged; failures reach ExceptionHandler
	 * inside Config.
	 */
	public static void save() {
		System.out.println("Saving 'configs/studio.properties'...");
		config.save(new File(CONFIG_FILE));
	}


	public static String getString(String name) {
		return config.getString(name);
	}

	/**
	 * The default applies only while the key is absent; a setting stored as an empty value is
	 * parsed instead.
	 */
	public static String getString(String name, String defaultValue) {
		return config.getString(name, defaultValue);
	}

	public static void setString(String name, String value) {
		config.setString(name, value);
	}

	public static boolean getBoolean(String name) {
		return config.getBoolean(name);
	}

	public static boolean getBoolean(String name, boolean defaultValue) {
		return config.getBoolean(name, defaultValue);
	}

	public static void setBoolean(String name, boolean value) {
		config.setBoolean(name, value);
	}

	public static int getInt(String name) {
		return config.getInt(name);
	}

	public static int getInt(String name, int defaultValue) {
		return config.getInt(name, defaultValue);
	}

	public static void setInt(String name, int value) {
		config.setInt(name, value);
	}

	public static long getLong(String name) {
		return config.getLong(name);
	}

	public static long getLong(String name, long defaultValue) {
		return config.getLong(name, defaultValue);
	}

	public static void setLong(String name, long value) {
		config.setLong(name, value);
	}

	public static float getFloat(String name) {
		return config.getFloat(name);
	}

	public static float getFloat(String name, float defaultValue) {
		return config.getFloat(name, defaultValue);
	}

	public static void setFloat(String name, float value) {
		config.setFloat(name, value);
	}

	public static double getDouble(String name) {
		return config.getDouble(name);
	}

	public static double getDouble(String name, double defaultValue) {
		return config.getDouble(name, defaultValue);
	}

	public static void setDouble(String name, double value) {
		config.setDouble(name, value);
	}

	public static Date getDate(String name) {
		return config.getDate(name);
	}

	public static Date getDate(String name, Date defaultValue) {
		return config.getDate(name, defaultValue);
	}

	public static void setDate(String name, Date value) {
		config.setDate(name, value);
	}
}
