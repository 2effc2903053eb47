/*
 * Tests the project model: creating and remembering projects, creating and deleting folders and
 * files, mapping file names to types by the parent folder's type, reloading a document changed on
 * disk, and opening a project from a message sent over a local socket. Two tests check that
 * notifications arrive on the Swing event thread by having the observer put
 * SwingUtilities.isEventDispatchThread into a blocking queue, which the test thread then takes
 * from.
 */
package com.brivavia.designer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.Setting;
import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.DesignerModelObserver;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.DocumentObserver;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileInfoFactoryImpl;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.model.ProjectManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.SequenceInputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void createdProjectOpensWithItsRootsAndIsRemembered() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "demo");
		assertTrue(project.isOpened());
		FileInfo home = project.getRootFileInfo();
		// A new project holds mapping/global.map.xml and i18n under its home, WEB-INF under the
		// web root, and a src folder on disk.
		assertNotNull(home.getChild("mapping").getChild("global.map.xml"));
		assertNotNull(home.getChild("i18n"));
		assertNotNull(project.getWebFileInfo().getChild("WEB-INF"));
		assertTrue(new File(folder.getRoot(), "demo/src").isDirectory());

		// the recent list is written at exit and read at the next start
		Setting.save();
		Setting.load();
		// After a save and load, the newly created project is first in the recent list.
		assertEquals(project.getFile(), new ProjectManager().getProjects().get(0));
		// clearProjects empties the list, and the empty state must also survive a save and load.
		DesignerModel.getInstance().clearProjects();
		Setting.save();
		Setting.load();
		assertTrue(new ProjectManager().getProjects().isEmpty());
	}

	@Test
	public void newFolderAndFileFromTemplateThenDelete() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "files");
		FileInfo mapping = project.getRootFileInfo().getChild("mapping");
		DefaultCreateFileHandler handler = new DefaultCreateFileHandler();
		FileInfo sub = project.createFolder(mapping, "sub");
		assertTrue(new File(sub.getAbsolutePath()).isDirectory());
		// Created from the mapping type's template, the file must be non-empty.
		FileInfo file = handler.doCreateFile("orders", "orders.map.xml", project, sub,
				FileType.getFileType("mapping"));
		assertNotNull(sub.getChild("orders.map.xml"));
		assertTrue(new File(file.getAbsolutePath()).length() > 0);
		// a template stream that has more than it says is available is copied whole
		FileInfo two = project.createFile(sub, "two.map.xml", new SequenceInputStream(
				new ByteArrayInputStream("<a>".getBytes()), new ByteArrayInputStream("</a>".getBytes())));
		// The two streams are joined, so the file reads "<a></a>".
		assertEquals("<a></a>", StudioFixture.read(new File(two.getAbsolutePath()), "UTF-8"));

		// Deleting a folder removes it with its content from disk and from its parent's children.
		assertTrue(project.deleteFile(sub));
		assertFalse(new File(sub.getAbsolutePath()).exists());
		assertNull(mapping.getChild("sub"));
	}

	@Test
	public void fileNamesMapToTheirTypes() throws Exception {
		FileInfoFactoryImpl factory = new FileInfoFactoryImpl();
		File dir = folder.getRoot();
		FileInfo source = factory.createFileInfo(null, dir, FileType.getFileType("root-source-folder"));
		// Under a source root the suffix decides the type: .java, .module.xml, .view.xml and other
		// .xml each map to their own type, and .svn gets no FileInfo.
		assertEquals("java", factory.createFileInfo(source, new File(dir, "A.java"), null).getType().getName());
		assertEquals("module", factory.createFileInfo(source, new File(dir, "m.module.xml"), null).getType().getName());
		assertEquals("view", factory.createFileInfo(source, new File(dir, "v.view.xml"), null).getType().getName());
		assertEquals("xml", factory.createFileInfo(source, new File(dir, "c.xml"), null).getType().getName());
		assertNull(factory.createFileInfo(source, new File(dir, ".svn"), null));
		FileInfo web = factory.createFileInfo(null, dir, FileType.getFileType("root-web-folder"));
		assertEquals("jsp", factory.createFileInfo(web, new File(dir, "index.jsp"), null).getType().getName());
		// Under a web root .jsp is jsp and .css is unknown, while .js yields null.
		assertEquals("unknown", factory.createFileInfo(web, new File(dir, "site.css"), null).getType().getName());
		assertNull(factory.createFileInfo(web, new File(dir, "site.js"), null));
		// With no parent and no type the folder becomes cfg-folder, and datasource.xml inside it
		// maps to datasource.
		FileInfo home = factory.createFileInfo(null, dir, null);
		assertEquals("cfg-folder", home.getType().getName());
		assertEquals("datasource", factory.createFileInfo(home, new File(dir, "datasource.xml"), null).getType().getName());
	}

	@Test(timeout = 60000)
	public void aChangeOnDiskIsReloadedOnTheEventThread() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "disk");
		Document doc = StudioFixture.open(project, project.getSourceFileInfo(), "app.properties", "a=1\n".getBytes());
		final BlockingQueue<Boolean> reloads = new LinkedBlockingQueue<Boolean>();
		doc.addObserver(new DocumentObserver() {
			public void update(Document document, Object arg) {
				if ("reload".equals(arg)) {
					reloads.add(SwingUtilities.isEventDispatchThread());
				}
			}
		});
		File file = new File(doc.getFileInfo().getAbsolutePath());
		StudioFixture.write(file, "a=2\n");
		// Moving the modification time 10 s ahead makes the change visible even if the rewrite
		// fell within the same timestamp tick as the first write.
		file.setLastModified(file.lastModified() + 10000);
		// Yes answers the reload question; the observer then gets "reload", and take blocks until
		// it does.
		StudioFixture.answer("Yes", null);
		assertTrue(reloads.take());
	}

	@Test(timeout = 60000)
	public void registerProjectMessageOpensTheProject() throws Exception {
		Project created = StudioFixture.createProject(folder.getRoot(), "remote");
		File file = created.getFile();
		// The project is closed first so the socket message has to open it again.
		DesignerModel.getInstance().closeProject(created);
		final BlockingQueue<Boolean> onEventThread = new LinkedBlockingQueue<Boolean>();
		DesignerModelObserver observer = new DesignerModelObserver() {
			public void update(DesignerModel model, Object arg) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
			}
		};
		DesignerModel.getInstance().addObserver(observer);
		// Clearing drops notifications from earlier steps, so the first value taken comes from the
		// reopening.
		onEventThread.clear();
		Socket socket = null;
		while (socket == null) {
			try {
				// Retries every 200 ms until something accepts on port 15735; the test timeout
				// bounds the wait.
				socket = new Socket("localhost", 15735);
			} catch (java.net.ConnectException ex) {
				Thread.sleep(200);
			}
		}
		Writer writer = new OutputStreamWriter(socket.getOutputStream());
		// The message is one line: registerProject, a semicolon, the absolute path of the project
		// file, then a newline.
		writer.write("registerProject;" + file.getAbsolutePath() + "\n");
		writer.flush();
		ProjectManager manager = DesignerModel.getInstance().getProjectManager();
		// Polls until the current project is the one at that file.
		while (manager.getCurrentProject() == null || !file.equals(manager.getCurrentProject().getFile())) {
			Thread.sleep(100);
		}
		// The first notification after the clear must have been delivered on the event thread.
		assertTrue("opened off the event thread", onEventThread.take());
		DesignerModel.getInstance().removeObserver(observer);
		socket.close();
	}
}
