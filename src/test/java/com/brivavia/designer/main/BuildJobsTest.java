/*
 * Covers the project build, the upgrade of the runtime library, and the line reader used for
 * process output. build turns the callback API of ProjectHelper.buildProject into a blocking call
 * that returns whether buildSucceed was heard before buildFinished. runtimeJar overwrites a
 * project jar with an empty one whose manifest carries an older version and build number, so that
 * the upgrade sees the project as out of date.
 */
package com.brivavia.designer.main;

import static com.brivavia.designer.StudioFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.Application;
import com.brivavia.designer.BuildListener;
import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.model.JarUtils;
import com.brivavia.designer.model.Project;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BuildJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 180000)
	public void buildCompilesCopiesAndArchives() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "build");
		write(new File(folder.getRoot(), "build/src/com/demo/Hello.java"),
				"package com.demo;\npublic class Hello {}\n");
		write(new File(folder.getRoot(), "build/src/com/demo/hello.properties"), "a=b\n");
		File war = new File(folder.getRoot(), "build.war");
		// With archivePath set, the build also writes the war to that path.
		project.setAttribute("archivePath", war.getAbsolutePath());

		// Sources are compiled and non-Java resources copied into web/WEB-INF/classes under their
		// package path.
		assertTrue(build(project));
		File classes = new File(folder.getRoot(), "build/web/WEB-INF/classes/com/demo");
		assertTrue(new File(classes, "Hello.class").isFile());
		assertTrue(new File(classes, "hello.properties").isFile());
		assertTrue(war.isFile());
		assertTrue(Application.getMainFrame().getConsoleDocument().getLength() > 0);

		write(new File(folder.getRoot(), "build/src/com/demo/Broken.java"),
				"package com.demo;\npublic class Broken { int x = ; }\n");
		// A source with a syntax error means buildSucceed is not called; buildFinished must still
		// arrive, or build would time out on its latch.
		assertFalse(build(project));
	}

	@Test(timeout = 180000)
	public void upgradeRunsTheDistributionsHistoryScriptOnAnOlderProject() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "old");
		File projectJar = new File(folder.getRoot(), "old/web/WEB-INF/lib/dorado5-core.jar");
		assertEquals(JarUtils.getLibVersion(), JarUtils.getVersion(projectJar));
		// Returns 0 while the project's jar has the library's version, 1 after an older jar is
		// confirmed with Yes, and 0 again once the jar has been replaced.
		assertEquals(0, ProjectHelper.upgradeProject(project));

		runtimeJar(projectJar, "5.3", "100");
		answer("Yes", null);
		assertEquals(1, ProjectHelper.upgradeProject(project));
		assertEquals(JarUtils.getLibVersion(), JarUtils.getVersion(projectJar));
		assertEquals(0, ProjectHelper.upgradeProject(project));
	}

	@Test(timeout = 10000)
	public void streamReaderTellsAListenerAddedBeforeItStartsEveryLine() throws Exception {
		final List<String> heard = new ArrayList<String>();
		// The listener is added before start so no line is missed; the stream ends after two
		// lines, so stoped is expected after them.
		SyncStreamReader reader = new SyncStreamReader(new ByteArrayInputStream("a\nb\n".getBytes()), null);
		reader.addSyncStreamReaderListener(new SyncStreamReaderListener() {
			public void onLineRead(SyncStreamReader r, String line) {
				heard.add(line);
			}

			public void stoped(SyncStreamReader r) {
				heard.add("stopped");
			}
		});
		reader.start();
		reader.join();
		assertEquals(Arrays.asList("a", "b", "stopped"), heard);
	}

	private static boolean build(Project project) throws Exception {
		// The one-element array lets the anonymous listener set a result, and the latch's
		// countDown and await make that write visible to this thread.
		final boolean[] succeed = new boolean[1];
		final CountDownLatch finished = new CountDownLatch(1);
		ProjectHelper.buildProject(project, true, new BuildListener() {
			public void buildFailed() {
			}

			public void buildSucceed() {
				succeed[0] = true;
			}

			public void buildFinished() {
				finished.countDown();
			}
		});
		assertTrue(finished.await(120, TimeUnit.SECONDS));
		return succeed[0];
	}

	private static void runtimeJar(File file, String version, String buildNo) throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		Attributes common = new Attributes();
		common.putValue("Version", version);
		common.putValue("Build-No", buildNo);
		// Version and Build-No go into a manifest section named "common", which is where
		// getVersion is expected to find them; the jar has no other entries.
		manifest.getEntries().put("common", common);
		new JarOutputStream(new FileOutputStream(file), manifest).close();
	}
}
