/*
 * Runs an Ant build in a separate Java process and copies its output lines into a Swing document.
 * syncBuild returns at once, leaving the reading to background readers, and reports the outcome
 * through a BuildListener; blockBuild reads stdout on the calling thread and then waits for the
 * process. In both, success means a stdout line exactly equal to LINE_SUCCESS, and the exit code
 * is never consulted.
 */
package com.brivavia.designer;

import com.brivavia.designer.main.SyncStreamReader;
import com.brivavia.dorado.utils.StringHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Document;

public final class BuildHelper {
	/**
	 * The whole line is compared, case-sensitively, so leading spaces or a different case count as
	 * no success.
	 */
	static final String LINE_SUCCESS = "BUILD SUCCESSFUL";

	private BuildHelper() {
	}

	/**
	 * The command is JAVA_HOME/bin/java -classpath lib/ant.jar:JAVA_HOME/lib/tools.jar:lib
	 * org.apache.tools.ant.Main -buildfile file [-propertyfile file]. The relative paths resolve
	 * against the working directory. getJavaHome throws when JAVA_HOME is unset.
	 */
	private static Process runAnt(String lib, String buildFile,
			String propertyFile) throws IOException {
		List list = new ArrayList();
		list
				.add(Constants.getJavaHome()
						+ File.separator + "bin" + File.separator + "java");
		list.add("-classpath");
		list.add("lib/ant.jar" + File.pathSeparator + Constants.getJavaHome()
				+ "/lib/tools.jar" + File.pathSeparator + StringHelper.validate(lib));
		list.add("org.apache.tools.ant.Main");
		list.add("-buildfile");
		list.add(buildFile);
		if (propertyFile != null) {
			list.add("-propertyfile");
			list.add(propertyFile);
		}
		// Passing an array to exec keeps each entry a single argument, so paths containing spaces
		// are not split.
		String[] cmd = new String[list.size()];
		list.toArray(cmd);
		return Runtime.getRuntime().exec(cmd);
	}

	public static void syncBuild(final Document document, String lib,
			String buildFile, String propertyFile, BuildListener listener)
			throws Exception {
		Process process = runAnt(lib, buildFile, propertyFile);
		InputStream in = process.getInputStream();
		InputStream err = process.getErrorStream();

		// With a null document, neither stream is read and the listener is never attached.
		if (document != null) {
			SyncStreamReader reader = new SyncStreamReader(in, document);
			// The stderr reader gets no listener, so only stdout lines can signal success.
			new SyncStreamReader(err, document).start();

			if (listener != null) {
				reader
						.addSyncStreamReaderListener(new StreamReaderListener(
								listener));
			}
			reader.start();
		}
	}

	/**
	 * Blocks until the process closes stdout and ends, copying each line into document. Returns
	 * true if any line equals LINE_SUCCESS.
	 */
	public static boolean blockBuild(final Document document, String lib,
			String buildFile, String propertyFile) throws Exception {
		boolean succeeded = false;
		Process process = runAnt(lib, buildFile, propertyFile);
		InputStream in = process.getInputStream();
		InputStream err = process.getErrorStream();

		// Stderr is drained on its own thread while stdout is read here, so a full error pipe
		// cannot stall the build.
		new SyncStreamReader(err, document).start();

		InputStreamReader ir = new InputStreamReader(in);
		LineNumberReader input = new LineNumberReader(ir);
		String line;
		try {
			while ((line = input.readLine()) != null) {
				if (LINE_SUCCESS.equals(line)) {
					succeeded = true;
				}
				if (document != null) {
					document.insertString(document.getLength(), line + "\n", null);
				}
			}
		} finally {
			input.close();
		}
		// Stdout has already ended here; the wait only lets the process exit, and its exit status
		// is ignored.
		process.waitFor();
		return succeeded;
	}
}
