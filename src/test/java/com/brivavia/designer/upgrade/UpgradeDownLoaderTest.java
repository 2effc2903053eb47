/*
 * Serves two upgrade packages from a temporary folder over local HTTP and checks how
 * UpgradeDownLoader reacts to the current version it is given. setUp lets the studio's own
 * start-up check finish before it points upgrade.url at this server. tearDown undoes the shared
 * state a test leaves behind: the temporary package, any ConfirmUpgrade window and the in-memory
 * setting. Dialog answers are queued through StudioFixture before run() is called on the test
 * thread.
 */
package com.brivavia.designer.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.Setting;
import com.brivavia.designer.StudioFixture;
import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.UpgradeSite;

/**
 * UpgradeDownLoader against the upgrade site stand-in, started here on a free local port: run()
 * shows ConfirmUpgrade only when the site names a newer version, and downloads on its answer.
 */
public class UpgradeDownLoaderTest {
	/**
	 * 25 KB is 25600 bytes, so the 10 KB reports fall at 10240 and 20480, and the last one falls
	 * at 25600.
	 */
	private static final int SIZE = 25 * 1024;

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private HttpServer server;
	private byte[] newest;
	/**
	 * A path relative to the working directory; it must not exist after a check that finds nothing
	 * newer.
	 */
	private final File tmpFile = new File("work/upgrade-package.tmp");

	@Before
	public void setUp() throws Exception {
		File folder = temp.newFolder("site");
		// An older package and the newest one. Fixed Random seeds make the newest package's bytes
		// known, so the download can be compared byte for byte.
		Files.write(new File(folder, "upgrade-5.3.100.zip").toPath(), bytes(1000, 1));
		newest = bytes(SIZE, 2);
		Files.write(new File(folder, "upgrade-5.3.120.zip").toPath(), newest);
		server = UpgradeSite.start(0, folder);
		// the studio's own check at start ends before the site address changes
		StudioFixture.start();
		OnlineUpgrade.getLoader().join();
		Setting.setString("upgrade.url", "http://localhost:" + server.getAddress().getPort()
				+ "/download/dorado/upgrade.d");
	}

	@After
	public void tearDown() {
		server.stop(0);
		tmpFile.delete();
		// Any ConfirmUpgrade a test left open is disposed here so it does not outlive that test.
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof ConfirmUpgrade) {
				windows[i].dispose();
			}
		}
		// drops the in-memory address
		Setting.load();
	}

	@Test(timeout = 30000)
	public void noNewerVersionShowsNoDialog() throws Exception {
		UpgradeDownLoader loader = new UpgradeDownLoader();
		// The current version equals the newest one on the site, so no dialog should appear.
		loader.setCurrentVersion("5.3.120");

		// run() prints what it catches: headless, a dialog would fail there with a
		// HeadlessException; with a display, it would keep the thread waiting.
		loader.setDaemon(true);
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Errors go to a buffer so that the assertion below can fail on any exception that run()
		// printed.
		System.setErr(new PrintStream(captured, true));
		try {
			loader.start();
			loader.join(10000);
		} finally {
			System.setErr(err);
		}
		assertFalse("the check waits on a dialog", loader.isAlive());
		assertFalse(captured.toString(), captured.toString().indexOf("Exception") >= 0);
		assertFalse(tmpFile.exists());
	}

	@Test(timeout = 60000)
	public void newerVersionIsDownloadedWholeWithProgress() throws Exception {
		// The package is expected in ../upgrade, relative to the working directory, under the file
		// name it has on the site.
		File dest = new File("../upgrade/upgrade-5.3.120.zip");
		UpgradeDownLoader loader = new UpgradeDownLoader();
		loader.setCurrentVersion("5.3.100");

		// the loader reuses one event, so each call is recorded as it comes: kind, maximum, value
		final List calls = new ArrayList();
		loader.addDownLoadListener(new DownLoadListener() {
			public void downLoadStarted(DownLoadEvent e) {
				calls.add(new int[] { 0, e.getMaximum(), e.getValue() });
			}

			public void downLoadProgressChanged(DownLoadEvent e) {
				calls.add(new int[] { 1, e.getMaximum(), e.getValue() });
			}

			public void downLoadFinished(DownLoadEvent e) {
				calls.add(new int[] { 2, e.getMaximum(), e.getValue() });
			}
		});
		// Queued in the order the dialogs ask: Download And Upgrade accepts ConfirmUpgrade, and No
		// answers the next question.
		StudioFixture.answer("Download And Upgrade", null);
		StudioFixture.answer("No", null);
		try {
			loader.run();
			assertArrayEquals(newest, Files.readAllBytes(dest.toPath()));
		} finally {
			dest.delete();
		}

		// started with the length as maximum, a report every 10 KB and one at the end, finished
		assertEquals(5, calls.size());
		int[] kinds = { 0, 1, 1, 1, 2 };
		// -1 leaves the started event's value unchecked; the others trace 10240, 20480, then 25600
		// twice, once for the last progress report and once for the finish.
		int[] values = { -1, 10 * 1024, 20 * 1024, SIZE, SIZE };
		for (int i = 0; i < calls.size(); i++) {
			int[] call = (int[]) calls.get(i);
			assertEquals(kinds[i], call[0]);
			assertEquals(SIZE, call[1]);
			if (values[i] >= 0) {
				assertEquals(values[i], call[2]);
			}
		}
	}

	@Test(timeout = 60000)
	public void downloadMakesAMissingUpgradeFolder() throws Exception {
		File upgrade = new File("../upgrade");
		File moved = new File("../upgrade.moved");
		// The existing ../upgrade is moved aside first; the assertion fails if there is no folder
		// to move.
		assertTrue(upgrade.renameTo(moved));
		UpgradeDownLoader loader = new UpgradeDownLoader();
		loader.setCurrentVersion("5.3.100");
		StudioFixture.answer("Download And Upgrade", null);
		StudioFixture.answer("No", null);
		try {
			loader.run();
			assertArrayEquals(newest, Files.readAllBytes(new File(upgrade, "upgrade-5.3.120.zip").toPath()));
		} finally {
			// The folder the download created is deleted before the original is moved back.
			StudioFixture.delete(upgrade);
			moved.renameTo(upgrade);
		}
	}

	private static byte[] bytes(int size, long seed) {
		byte[] data = new byte[size];
		new Random(seed).nextBytes(data);
		return data;
	}
}
