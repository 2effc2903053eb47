package com.brivavia.designer.impl.server;

import static com.brivavia.designer.StudioFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.ServiceRunner;
import com.brivavia.designer.Setting;
import com.brivavia.designer.main.SyncStreamReader;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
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
 * startService on a test project writes work/server.xml and cleans the project's work directory;
 * on Linux it starts no runner. ServiceRunner is then run on that server.xml as the delegate
 * would run it on Windows, with the unpacked Tomcat of configs/studio.properties.
 */
public class TomcatDelegateTest {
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

		port = freePortPair();
		Properties properties = new Properties();
		properties.setProperty("port", Integer.toString(port));
		properties.setProperty("webApp", "tdapp");
		File file = temp.newFile(NAME + ".dorado");
		OutputStream out = new FileOutputStream(file);
		properties.store(out, null);
		out.close();
		project = DesignerModel.getInstance().openProject(file);
		write(new File(project.getWebFileInfo().getAbsolutePath(), "index.html"), PAGE);
	}

	@After
	public void tearDown() {
		TomcatDelegate.getInstance().stopService();
		DesignerModel.getInstance().closeProject(project);
		delete(workDir);
		delete(new File("work/conf"));
		new File("work/server.xml").delete();
		new File("work/clean.xml").delete();
	}

	@Test(timeout = 60000)
	public void startWritesServerXmlAndCleansWorkDir() throws Exception {
		write(new File(workDir, "stale.txt"), "stale");
		startService();

		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("work/server.xml"));
		assertEquals(Integer.toString(port + 1), document.getDocumentElement().getAttribute("port"));
		Element connector = (Element) document.getElementsByTagName("Connector").item(0);
		assertEquals(Integer.toString(port), connector.getAttribute("port"));
		Element context = (Element) document.getElementsByTagName("Context").item(0);
		assertEquals("/tdapp", context.getAttribute("path"));
		assertEquals(project.getWebFileInfo().getAbsolutePath(), context.getAttribute("docBase"));
		assertEquals(workDir.getAbsolutePath(), context.getAttribute("workDir"));

		// the clean build runs in its own JVM and is not waited for
		for (int i = 0; i < 150 && workDir.exists(); i++) {
			Thread.sleep(200);
		}
		assertFalse("work dir not cleaned", workDir.exists());
	}

	@Test(timeout = 120000)
	public void runnerServesWebRootAndStops() throws Exception {
		File tomcatHome = new File(Setting.getString("tomcatHome")).getAbsoluteFile();
		Assume.assumeTrue(new File(tomcatHome, "bin/bootstrap.jar").isFile());
		startService();

		String classPath = new File(ServiceRunner.class.getProtectionDomain().getCodeSource()
				.getLocation().toURI()).getPath();
		ProcessBuilder builder = new ProcessBuilder(new String[] {
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-classpath", classPath, "com.brivavia.designer.ServiceRunner",
				tomcatHome.getPath(), new File("work/server.xml").getAbsolutePath(),
				new File("work").getAbsolutePath() });
		builder.redirectError(temp.newFile("runner.err"));
		Process process = builder.start();

		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch stopped = new CountDownLatch(1);
		TomcatDelegateListener listener = new TomcatDelegateListener() {
			public void serverStarted(TomcatDelegate source) {
				started.countDown();
			}

			public void serverStoped(TomcatDelegate source) {
				stopped.countDown();
			}
		};
		TomcatDelegate delegate = TomcatDelegate.getInstance();
		delegate.addTomcatDelegateListener(listener);
		try {
			// read as the delegate reads the runner's output
			SyncStreamReader reader = new SyncStreamReader(process.getInputStream(),
					delegate.getConsoleDocument());
			reader.addSyncStreamReaderListener(new ServiceListener(delegate));
			assertTrue("no started line", started.await(60, TimeUnit.SECONDS));

			InputStream in = new URL("http://localhost:" + port + "/tdapp/index.html").openStream();
			assertEquals(PAGE, read(in));

			OutputStream out = process.getOutputStream();
			out.write("stop".getBytes());
			out.flush();
			out.close();
			assertTrue("output did not end", stopped.await(30, TimeUnit.SECONDS));
			assertEquals(0, process.waitFor());
			String console = delegate.getConsoleDocument().getText(0,
					delegate.getConsoleDocument().getLength());
			assertTrue(console, console.indexOf(">>> Service Started!") >= 0);
		} finally {
			delegate.removeTomcatDelegateListener(listener);
			process.destroy();
		}
	}

	/**
	 * Runs startService on its own thread: on Linux it starts no runner, and its exception dialog
	 * (process is null) is closed here.
	 */
	private void startService() throws Exception {
		Thread thread = new Thread() {
			public void run() {
				TomcatDelegate.getInstance().startService();
			}
		};
		thread.start();
		while (thread.isAlive()) {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] instanceof JDialog && windows[i].isShowing()) {
							windows[i].dispose();
						}
					}
				}
			});
			thread.join(100);
		}
		assertTrue("no work/server.xml", new File("work/server.xml").isFile());
	}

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
