/*
 * Runs the singleton TomcatDelegate against a real project opened from a temporary .dorado
 * properties file that names a free port and the web app path tdapp. setUp initialises Velocity
 * and Setting by hand before the project opens. tearDown stops the service and removes what the
 * runner wrote under work/, so each test starts with no server running. Listener callbacks are
 * turned into latches or semaphore permits so the test thread can wait, with a bound, for the
 * asynchronous start and stop events.
 */
package com.brivavia.designer.impl.server;

import static com.brivavia.designer.StudioFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivavia.designer.Setting;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.velocity.app.Velocity;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * startService on a test project writes work/server.xml, cleans the project's work directory and
 * starts the runner of sr.jar with the unpacked Tomcat of configs/studio.properties; stopService
 * ends it.
 */
public class TomcatDelegateTest {
	/**
	 * NAME names both the project file and the per-project work directory that server.xml is
	 * expected to point at.
	 */
	private static final String NAME = "tdtest";
	private static final String PAGE = "<html><body>tdtest page</body></html>";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final File workDir = new File("work/" + NAME);
	private Project project;
	private int port;

	@Before
	public void setUp() throws Exception {
		Properties velocity = new Properties();
		velocity.load(getClass().getResourceAsStream("/com/brivavia/designer/velocity.properties"));
		Velocity.init(velocity);
		Setting.load();

		// The project's port serves HTTP, and port + 1 is expected as the root port attribute of
		// server.xml, so both must be free.
		port = freePortPair();
		Properties properties = new Properties();
		properties.setProperty("port", Integer.toString(port));
		properties.setProperty("webApp", "tdapp");
		File file = temp.newFile(NAME + ".dorado");
		OutputStream out = new FileOutputStream(file);
		properties.store(out, null);
		out.close();
		project = DesignerModel.getInstance().openProject(file);
		// index.html is written into the web root so the served page can be compared with PAGE
		// exactly.
		write(new File(project.getWebFileInfo().getAbsolutePath(), "index.html"), PAGE);
	}

	@After
	public void tearDown() {
		TomcatDelegate.getInstance().stopService();
		DesignerModel.getInstance().closeProject(project);
		// Removing workDir and work/conf after each test keeps a later start from finding
		// leftovers; the first test puts stale.txt in workDir on purpose.
		delete(workDir);
		delete(new File("work/conf"));
		new File("work/server.xml").delete();
		new File("work/clean.xml").delete();
	}

	@Test(timeout = 120000)
	public void startServesTheWebRootAndStopEndsTheRunner() throws Exception {
		// Without bin/bootstrap.jar under tomcatHome the test is skipped, not failed.
		Assume.assumeTrue(new File(Setting.getString("tomcatHome"), "bin/bootstrap.jar").isFile());
		write(new File(workDir, "stale.txt"), "stale");
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch stopped = new CountDownLatch(1);
		TomcatDelegateListener listener = new TomcatDelegateListener() {
			public void serverStarted(TomcatDelegate source) {
				started.countDown();
			}

			public void serverStopped(TomcatDelegate source) {
				stopped.countDown();
			}
		};
		TomcatDelegate delegate = TomcatDelegate.getInstance();
		delegate.addTomcatDelegateListener(listener);
		try {
			delegate.startService();

			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File("work/server.xml"));
			// server.xml is parsed right after startService returns, so it must already be
			// written, while the started event arrives later.
			assertEquals(Integer.toString(port + 1), document.getDocumentElement().getAttribute("port"));
			Element context = (Element) document.getElementsByTagName("Context").item(0);
			assertEquals(project.getWebFileInfo().getAbsolutePath(), context.getAttribute("docBase"));
			assertEquals(workDir.getAbsolutePath(), context.getAttribute("workDir"));

			assertTrue("no started line", started.await(60, TimeUnit.SECONDS));
			InputStream in = new URL("http://localhost:" + port + "/tdapp/index.html").openStream();
			assertEquals(PAGE, read(in));
			String console = delegate.getConsoleDocument().getText(0,
					delegate.getConsoleDocument().getLength());
			assertTrue(console, console.indexOf(">>> Service Started!") >= 0);
			// the clean build runs in its own JVM and is not waited for
			File stale = new File(workDir, "stale.txt");
			// Polls for at most 150 × 200 ms = 30 s for stale.txt to disappear.
			for (int i = 0; i < 150 && stale.exists(); i++) {
				Thread.sleep(200);
			}
			assertFalse("work dir not cleaned", stale.exists());

			delegate.stopService();
			assertTrue("output did not end", stopped.await(30, TimeUnit.SECONDS));
			try {
				// A refused connection shows the HTTP port was released; any other IOException
				// fails the test.
				new Socket("localhost", port).close();
				fail("the port is still open");
			} catch (ConnectException ex) {
				// stopped
			}
		} finally {
			delegate.removeTomcatDelegateListener(listener);
		}
	}

	@Test(timeout = 60000)
	public void runnerThatEndedByItselfStartsAgain() throws Exception {
		// with no Tomcat in its home, the runner ends at once
		Setting.setString("tomcatHome", temp.newFolder("empty").getPath());
		final Semaphore stopped = new Semaphore(0);
		TomcatDelegateListener listener = new TomcatDelegateListener() {
			public void serverStarted(TomcatDelegate source) {
			}

			public void serverStopped(TomcatDelegate source) {
				stopped.release();
			}
		};
		TomcatDelegate delegate = TomcatDelegate.getInstance();
		delegate.addTomcatDelegateListener(listener);
		try {
			delegate.startService();
			// Each acquire waits for one serverStopped. The second start yields its own stop event
			// only if the delegate accepts a new start after the runner ended by itself; otherwise
			// the test runs into its timeout.
			stopped.acquire();
			delegate.startService();
			stopped.acquire();
		} finally {
			delegate.removeTomcatDelegateListener(listener);
			// Reloading the stored settings undoes the in-memory tomcatHome override for later
			// tests.
			Setting.load();
		}
	}

	/**
	 * Asks the OS for an ephemeral port, closes it and then checks that port + 1 can also be
	 * bound. For example, if 50000 is handed out but 50001 is busy, the loop draws a new port.
	 */
	private static int freePortPair() throws IOException {
		while (true) {
			ServerSocket socket = new ServerSocket(0);
			int port = socket.getLocalPort();
			socket.close();
			try {
				new ServerSocket(port + 1).close();
				return port;
			} catch (IOException ex) {
				// the shutdown port is taken: try another pair
			}
		}
	}

	/**
	 * Reads to end of stream in 8 KB chunks, closes the stream and decodes as UTF-8; PAGE is plain
	 * ASCII, so it compares equal.
	 */
	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
