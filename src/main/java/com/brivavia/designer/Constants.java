/*
 * Holds fixed product values and builds two derived ones: the version string, read from a
 * classpath properties resource, and the Java home directory, looked up once from the JAVA_HOME
 * variable and then cached.
 */
package com.brivavia.designer;

import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.SystemVariable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Constants {
	public static final String PRODUCT_NAME = "dorado studio";
	public static final String MAJOR_VERSION = "5";
	/**
	 * Carries its own dot, so joining it to MAJOR_VERSION gives 5.3.
	 */
	public static final String MINOR_VERSION = ".3";

	public static final long DOUBLECLICK_INTERVAL = 400;

	public static final String MAPPING_ROOT = "mapping";
	public static final String GLOBAL_MAPPING_FILE = "global.map.xml";
	public static final String I18N_ROOT = "i18n";

	private Constants() {
	}

	public static String getVersion() {
		String buildNo = null;
		String productType = null;
		try {
			InputStream in = Constants.class
					.getResourceAsStream("/com/brivavia/designer/version.properties");
			if (in != null) {
				Properties properties = new Properties();
				try {
					properties.load(in);
				} finally {
					in.close();
				}
				// With Build-No=120 and Product-Type=pro the result is "5.3 120 pro"; a missing
				// key appends the text " null".
				buildNo = ' ' + properties.getProperty("Build-No");
				productType = ' ' + properties.getProperty("Product-Type");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String version = MAJOR_VERSION + MINOR_VERSION;
		if (buildNo != null) {
			version += buildNo;
		}
		if (productType != null) {
			version += productType;
		}
		return version;
	}

	private static String javaHome;

	/**
	 * An unset or empty variable raises IllegalStateException, not the declared IOException; an
	 * empty cached value triggers a fresh lookup.
	 */
	public static String getJavaHome() throws IOException {
		if (StringHelper.isEmpty(javaHome)) {
			SystemVariable sv = new SystemVariable();
			javaHome = sv.getProperty("JAVA_HOME");
			if (StringHelper.isEmpty(javaHome)) {
				throw new IllegalStateException("Can not read \"JAVA_HOME\"!");
			}
		}
		return javaHome;
	}
}
