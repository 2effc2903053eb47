/*
 * Keeps string-keyed settings in a Properties table that can be loaded from and saved to a file,
 * with typed getters and setters that convert through VariantHelper. Getters that take a default
 * return it only when the key is absent; the others pass whatever is stored, or null, to
 * VariantHelper. Setters store null as an empty string, so once a key is set it is never absent
 * again.
 */
package com.brivavia.designer;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.dorado.utils.variant.VariantHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

public class Config {
	private Properties properties;

	public Config() {
		properties = new Properties();
	}

	/**
	 * Entries are merged into the current table rather than replacing it; a missing file is
	 * silently ignored, while other read errors go to ExceptionHandler.
	 */
	public void load(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (FileNotFoundException ex) {
		} catch (IOException ex) {
			ExceptionHandler.processException(ex);
		}
	}

	/**
	 * Write errors are reported to ExceptionHandler rather than thrown, so callers cannot tell
	 * whether the file was written.
	 */
	public void save(File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				properties.store(out, null);
			} finally {
				out.close();
			}
		} catch (FileNotFoundException ex) {
			ExceptionHandler.processException(ex);
		} catch (IOException ex) {
			ExceptionHandler.processException(ex);
		}
	}

	private Object get(String key) {
		return properties.get(key);
	}

	/**
	 * A null value is stored as "", so a later getString(name, default) on that key parses ""
	 * instead of returning the default.
	 */
	private void set(String key, Object value) {
		if (value == null) {
			properties.put(key, "");
		} else {
			properties.put(key, value);
		}
	}

	public String getString(String name) {
		return VariantHelper.parseString(this.get(name));
	}

	/**
	 * The default applies only to a missing key; a key that is present with an empty value is
	 * still parsed.
	 */
	public String getString(String name, String defaultValue) {
		Object value = this.get(name);
		if (value == null) {
			return defaultValue;
		}
		return VariantHelper.parseString(value);
	}

	public void setString(String name, String value) {
		this.set(name, VariantHelper.toObject(value));
	}

	public boolean getBoolean(String name) {
		return VariantHelper.parseBoolean(this.get(name));
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		Object value = this.get(name);
		if (value == null) {
			return defaultValue;
		}
		return VariantHelper.parseBoolean(value);
	}

	public void setBoolean(String name, boolean value) {
		this.set(name, VariantHelper.toObject(value));
	}

	/**
	 * A missing key passes null to VariantHelper, and its parsing decides the returned number.
	 */
	public int getInt(String name) {
		return VariantHelper.parseInt(this.get(name));
	}

	public int getInt(String name, int defaultValue) {
		Object value = this.get(name);
		if (value == null) {
			return defaultValue;
		}
		return VariantHelper.parseInt(value);
	}

	public void setInt(String name, int value) {
		this.set(name, VariantHelper.toObject(value));
	}

	public long getLong(String name) {
		return VariantHelper.parseLong(this.get(name));
	}

	public long getLong(String name, long defaultValue) {
		Object value = this.get(name);
		if (value == null) {
			return defaultValue;
		}
		return VariantHelper.parseLong(value);
	}

	public void setLong(String name, long value) {
		this.set(name, VariantHelper.toObject(value));
	}

	public float getFloat(String name) {
		return VariantHelper.parseFloat(this.get(name));
	}

	public float getFloat(String name, float defaultValue) {
		Object value = this.get(name);
		if (value == null) {
			return defaultValue;
		}
		return VariantHelper.parseFloat(value);
	}

	public void setFloat(String name, float value) {
		this.set(name, VariantHelper.toObject(value));
	}

	public double getDouble(String name) {
		return VariantHelper.parseDouble(this.get(name));
	}

	public double getDouble(String name, double defaultValue) {
		Object value = this.get(name);
		if (value == null) {
			return defaultValue;
		}
		return VariantHelper.parseDouble(value);
	}

	public void setDouble(String name, double value) {
		this.set(name, VariantHelper.toObject(value));
	}

	public Date getDate(String name) {
		return VariantHelper.parseDate(this.get(name));
	}

	public Date getDate(String name, Date defaultValue) {
		Object value = this.get(name);
		if (value == null) {
			return defaultValue;
		}
		return VariantHelper.parseDate(value);
	}

	public void setDate(String name, Date value) {
		this.set(name, VariantHelper.toObject(value));
	}
}
