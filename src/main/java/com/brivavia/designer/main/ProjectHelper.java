/*
 * Static helpers that create, build and upgrade a project by preparing inputs under relative work
 * paths, rendering or choosing a build script, clearing the main frame's console document and
 * running the build so its output lands there. Creation and building render Velocity templates
 * into work/, while upgrading writes ../upgrade/work/upgrade.properties and runs a per-version
 * script from ../upgrade/history/. All paths resolve against the process working directory, and
 * the three operations share one console and the output panel named "build".
 */
package com.brivavia.designer.main;

import com.brivavia.designer.Application;
import com.brivavia.designer.BuildHelper;
import com.brivavia.designer.BuildListener;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.JarUtils;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.text.Document;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public final class ProjectHelper {

	private ProjectHelper() {
	}

	/**
	 * Returns whether the blocking build of work/create-project.xml succeeded; the template
	 * receives the project name and absolute paths of the template folder, local home, source path
	 * and web root. The output panel is opened only on failure, so a successful creation leaves
	 * the layout unchanged.
	 */
	public static boolean createProject(Project project) throws Exception {
		final String TEMPLATE_PATH = "template";
		final String BUILD_FILE = "work/create-project.xml";

		VelocityContext context = new VelocityContext();
		context.put("velocity-project-name", project.getName());
		context.put("velocity-template-path", new File(TEMPLATE_PATH)
				.getAbsolutePath());
		context.put("velocity-local-home", project.toRealFile(
				project.getLocalHome()).getAbsolutePath());
		context.put("velocity-source-path", project.toRealFile(
				project.getSourcePath()).getAbsolutePath());
		context.put("velocity-web-root-path", project.toRealFile(
				project.getWebRoot()).getAbsolutePath());

		Template t = Velocity
				.getTemplate("com/brivavia/designer/create-project.xml");

		FileWriter writer = new FileWriter(BUILD_FILE);
		t.merge(context, writer);
		writer.close();

		Document consoleDocument = Application.getMainFrame()
				.getConsoleDocument();
		// Clearing the whole console first means it shows only this run's output.
		consoleDocument.remove(0, consoleDocument.getLength());

		boolean succeed = BuildHelper.blockBuild(consoleDocument, null,
				BUILD_FILE, null);
		if (!succeed) {
			Application.getMainFrame().setOutputPanelVisible(true,
					"build");
		}
		return succeed;
	}

	/**
	 * Rewrites WEB-INF/dorado.properties under the web root, if present, so both the config and
	 * source file loaders use DefaultFileLoader rooted on the classpath; other keys are kept. Any
	 * failure is printed and swallowed, so the caller's archive build still proceeds.
	 */
	private static void configFileLoader(Project project) throws IOException {
		try {
			FileInfo info = project.getWebFileInfo().findChild(
					"WEB-INF/dorado.properties");
			if (info != null) {
				InputStream in = new FileInputStream(info.getAbsolutePath());
				Properties properties = new Properties();
				properties.load(in);
				in.close();

				properties.setProperty("configFileLoader",
						"com.brivavia.dorado.common.fileloader.DefaultFileLoader");
				properties.setProperty("configFileLoader.root",
						"classpath:doradohome");
				properties.setProperty("sourceFileLoader",
						"com.brivavia.dorado.common.fileloader.DefaultFileLoader");
				properties.setProperty("sourceFileLoader.root", "classpath:");

				OutputStream out = new FileOutputStream(info.getAbsolutePath());
				properties.store(out, null);
				out.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Saves open editors, ensures WEB-INF/classes and WEB-INF/lib exist, writes the build
	 * properties and script, then starts syncBuild with the listener; the output panel is opened
	 * before the build starts. Exceptions from file writing propagate to the caller.
	 */
	public static void buildProject(Project project, boolean buildArchive,
			BuildListener listener) throws Exception {
		final String BUILD_FILE = "work/build.xml";
		final String BUILD_PROPERTIES = "work/build.properties";
		final String WEB_INF = "WEB-INF";
		final String CLASSES = "classes";
		final String LIB = "lib";

		// Saving first makes the build compile what the editors show, not older files on disk.
		project.saveAllOpenedDocuments();

		FileInfo webRootFileInfo = project.getWebFileInfo();

		String webInfDir = webRootFileInfo.getChild(WEB_INF).getAbsolutePath();

		File classesFile = new File(webInfDir + "/" + CLASSES);
		if (!classesFile.exists()) {
			classesFile.mkdirs();
		}

		File libFile = new File(webInfDir + "/" + LIB);
		if (!libFile.exists()) {
			libFile.mkdirs();
		}

		String localHome = project.toRealFile(project.getLocalHome())
				.getAbsolutePath();

		String archivePath = project.getAttribute("archivePath");
		Properties properties = new Properties();
		properties.setProperty("source-dir", project.getSourceFileInfo()
				.getAbsolutePath());
		properties.setProperty("target-dir", classesFile.getAbsolutePath());
		// lib-dir is the lib folder of the working directory, unlike web-lib-dir, which is the
		// project's WEB-INF/lib.
		properties.setProperty("lib-dir", new File("lib").getAbsolutePath());
		properties.setProperty("home-dir", localHome);
		properties.setProperty("web-root-dir", webRootFileInfo
				.getAbsolutePath());
		properties.setProperty("web-classes-dir", classesFile.getAbsolutePath());
		properties.setProperty("web-lib-dir", libFile.getAbsolutePath());

		// Archive settings are written only when an archive is requested and archivePath is set;
		// an empty archivePath skips both the dorado.properties rewrite and archive-path.
		if (buildArchive && StringHelper.isNotEmpty(archivePath)) {
			configFileLoader(project);
			properties.setProperty("archive-path", archivePath);
		}

		String javaSourceEncoding = project.getAttribute("javaSourceEncoding");
		// A missing encoding falls back to the JVM's file.encoding, so the compile uses the
		// platform default.
		if (StringHelper.isEmpty(javaSourceEncoding)) {
			javaSourceEncoding = System.getProperty("file.encoding");
		}
		properties.setProperty("java-source-encoding", javaSourceEncoding);
		OutputStream out = new FileOutputStream(BUILD_PROPERTIES);
		try {
			properties.store(out, null);
		} finally {
			out.close();
		}

		// The build template gets an empty context; all variable input travels through
		// work/build.properties.
		VelocityContext context = new VelocityContext();
		Template t = Velocity.getTemplate("com/brivavia/designer/build.xml");
		FileWriter writer = new FileWriter(BUILD_FILE);
		t.merge(context, writer);
		writer.close();

		Document consoleDocument = Application.getMainFrame()
				.getConsoleDocument();
		consoleDocument.remove(0, consoleDocument.getLength());

		Application.getMainFrame().setOutputPanelVisible(true,
				"build");

		BuildHelper.syncBuild(consoleDocument, null, BUILD_FILE,
				BUILD_PROPERTIES, listener);
	}

	/**
	 * Returns 0 when the library is not newer than the project, -1 when the user declines or the
	 * project predates the version this upgrade starts from, 1 after a successful upgrade build
	 * and 2 when that build fails or any step throws.
	 */
	public static int upgradeProject(Project project) {
		final String WORK_DIR = "../upgrade/work/";
		final String PROPERTIES_FILE = "upgrade.properties";

		try {
			String libVersion = JarUtils.getLibVersion();
			String projectVersion = JarUtils.getProjectVersion(project);
			// Versions compare part by part (see compareVersions); a library not newer than the
			// project means nothing to do.
			if (compareVersions(libVersion, projectVersion) <= 0) {
				return 0;
			}

			String message = new StringBuffer("Newer version found!\n")
					.append("Upgrade the project \"").append(project.getName())
					.append("\" now?\n").append("From:\n     ").append(
							projectVersion).append("\n").append("To:\n     ")
					.append(libVersion).toString();

			if (JOptionPane.showConfirmDialog(Application.getMainFrame(),
					message, "Upgrade confirmation",
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return -1;
			}

			{
				// The history config for the target version names the oldest version it can
				// upgrade from; for example previousVersion 2.0 with a project at 1.9 compares 2
				// against 1, is positive, and aborts with -1.
				Properties configs = new Properties();
				InputStream configStream = new FileInputStream(
						"../upgrade/history/" + libVersion
								+ "-config.properties");
				try {
					configs.load(configStream);

					String previousVersion = configs
							.getProperty("previousVersion");
					if (compareVersions(previousVersion, projectVersion) > 0) {
						JOptionPane
								.showMessageDialog(
										Application.getMainFrame(),
										"The dorado version in this project is too old!\nPlease upgrade dorado manually!");
						return -1;
					}
				} finally {
					configStream.close();
				}
			}

			File workDir = new File(WORK_DIR);
			if (!workDir.exists()) {
				workDir.mkdirs();
			}

			File file = new File(WORK_DIR + PROPERTIES_FILE);
			if (!file.exists()) {
				file.createNewFile();
			}

			OutputStream out = new FileOutputStream(file);
			try {
				// The stream is already open on upgrade.properties, so the variable can be reused;
				// dorado.root becomes the parent of the working directory.
				file = new File("..");
				Properties properties = new Properties();
				properties.setProperty("dorado.root", file.getAbsolutePath());
				properties.setProperty("project.file", project
						.getProjectFileInfo().getAbsolutePath());
				properties.setProperty("project.home", project.getRootFileInfo()
						.getAbsolutePath());
				properties.setProperty("project.src", project
						.getSourceFileInfo().getAbsolutePath());
				properties.setProperty("project.web", project.getWebFileInfo()
						.getAbsolutePath());

				properties.store(out, null);
			} finally {
				out.close();
			}

			Document consoleDocument = Application.getMainFrame()
					.getConsoleDocument();
			consoleDocument.remove(0, consoleDocument.getLength());

			Application.getMainFrame().setOutputPanelVisible(true,
					"build");
			boolean succeed = BuildHelper.blockBuild(consoleDocument, null,
					"../upgrade/history/" + libVersion + "-upgrade.xml",
					WORK_DIR + PROPERTIES_FILE);
			// Files are refreshed before the result is checked, so whatever the script changed
			// shows in the project even when it fails.
			project.refreshAllFiles();
			if (!succeed) {
				return 2;
			}
			return 1;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 2;
	}

	/** Compares dotted versions part by part, numerically where both parts are numbers. */
	private static int compareVersions(String v1, String v2) {
		// Example: 2.1.10 vs 2.1.9 compares 10 with 9 as numbers and returns positive, where plain
		// string order would put 10 first; a non-numeric part such as beta falls back to string
		// order. When all shared parts match, the longer version is greater, so 2.1 vs 2.1.0 gives
		// -1.
		String[] a = v1.split("\\."), b = v2.split("\\.");
		for (int i = 0; i < a.length && i < b.length; i++) {
			int c = a[i].matches("\\d+") && b[i].matches("\\d+") ? Long.valueOf(a[i])
					.compareTo(Long.valueOf(b[i])) : a[i].compareTo(b[i]);
			if (c != 0) {
				return c;
			}
		}
		return a.length - b.length;
	}
}
