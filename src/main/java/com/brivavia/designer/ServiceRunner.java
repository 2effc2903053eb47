package com.brivavia.designer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Runs Tomcat for the studio: java -classpath sr.jar com.brivavia.designer.ServiceRunner
 * tomcatHome serverXml workDir. Tomcat is loaded from tomcatHome/bin and started with serverXml,
 * with catalina.home = tomcatHome and catalina.base = workDir, whose conf/ gets Tomcat's web.xml
 * and catalina.properties. Its output goes to stdout. When it has started, a line ending in
 * ">>> Service Started!" is printed; Tomcat is stopped when "stop" is read from stdin or stdin
 * ends.
 */
public class ServiceRunner {
	public static void main(String[] args) throws Exception {
		File home = new File(args[0]).getAbsoluteFile();
		File base = new File(args[2]).getAbsoluteFile();
		System.setErr(System.out);
		System.setProperty("catalina.home", home.getPath());
		System.setProperty("catalina.base", base.getPath());

		File conf = new File(base, "conf");
		conf.mkdirs();
		Files.copy(new File(home, "conf/web.xml").toPath(), new File(conf, "web.xml").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		Properties properties = new Properties();
		InputStream propertiesIn = new FileInputStream(new File(home, "conf/catalina.properties"));
		properties.load(propertiesIn);
		propertiesIn.close();
		// The common loader's parent is the system class loader, which lacks tomcat-juli.jar here.
		properties.setProperty("common.loader", "\"${catalina.home}/bin/tomcat-juli.jar\","
				+ properties.getProperty("common.loader"));
		OutputStream propertiesOut = new FileOutputStream(new File(conf, "catalina.properties"));
		properties.store(propertiesOut, null);
		propertiesOut.close();

		ClassLoader loader = new URLClassLoader(new URL[] {
				new File(home, "bin/bootstrap.jar").toURI().toURL(),
				new File(home, "bin/tomcat-juli.jar").toURI().toURL() });
		Thread.currentThread().setContextClassLoader(loader);
		Class bootstrapClass = loader.loadClass("org.apache.catalina.startup.Bootstrap");
		Object bootstrap = bootstrapClass.newInstance();
		bootstrapClass.getMethod("init", new Class[] { String[].class }).invoke(bootstrap,
				new Object[] { new String[] { "-config", new File(args[1]).getAbsolutePath(), "start" } });
		bootstrapClass.getMethod("start", new Class[0]).invoke(bootstrap, new Object[0]);
		System.out.println("ServiceRunner >>> Service Started!");

		Reader in = new InputStreamReader(System.in);
		StringBuffer input = new StringBuffer();
		int c;
		while (!input.toString().endsWith("stop") && (c = in.read()) != -1) {
			input.append((char) c);
		}
		bootstrapClass.getMethod("stop", new Class[0]).invoke(bootstrap, new Object[0]);
		System.exit(0);
	}
}
