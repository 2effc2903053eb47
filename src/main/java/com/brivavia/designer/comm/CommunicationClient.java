/*
 * Serves one local socket connection. A reader thread takes newline-terminated commands and hands
 * each one to the event thread. Each command is routed by its first semicolon-separated field: it
 * opens a project, opens a file in the current project, or shows the raw text in a dialog. The
 * client registers with the server when it is constructed and unregisters when it closes, so the
 * server's set holds only live connections. Outgoing messages are written to the same socket under
 * this object's lock.
 */
package com.brivavia.designer.comm;

import com.brivavia.designer.Application;
import com.brivavia.designer.ExtTools;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.model.ProjectManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CommunicationClient extends Thread {
	private CommunicationServer server;
	private Socket socket;
	private OutputStreamWriter writer;
	private boolean closed;

	/**
	 * Registration happens before start(), so the client is already in the server's set before its
	 * thread can reach close() and unregister it.
	 */
	public CommunicationClient(CommunicationServer server, Socket socket) {
		this.server = server;
		this.socket = socket;
		server.registerClient(this);
		start();
	}

	public boolean isClosed() {
		return closed;
	}

	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			// The loop ends on end of stream, on close() from another thread, or on any exception,
			// and every path falls through to close().
			while (!closed) {
				String line = in.readLine();
				if (line == null) {
					break;
				}
				// A line that is exactly "test" is dropped without being dispatched.
				if ("test".equals(line)) {
					continue;
				}
				final String message = line;
				// the model and the dialogs are changed on the event thread
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						processMessage(message);
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		close();
	}

	public synchronized void processMessage(String message) {
		try {
			// For example, "openFile;/w/p.prj;/w/p/src/a.x" splits into three sections. A command
			// that lacks its fields throws inside invokeAndWait, and that exception reaches the
			// catch in run, which ends the connection.
			String[] sections = message.split(";");
			if ("activate".equals(sections[0])) {
				processActivateMessage();
			} else if ("registerProject".equals(sections[0])) {
				processRegisterProjectMessage(sections[1]);
			} else if ("openFile".equals(sections[0])) {
				processOpenFileMessage(sections[1], sections[2]);
			} else {
				JOptionPane.showMessageDialog(Application.getMainFrame(),
						message);
			}
		} finally {
			// The finally block runs after every message, including unknown or failing ones.
			ExtTools.actionWindow(Application.getMainFrame().getTitle());
		}
	}

	public synchronized void processActivateMessage() {

	}

	public synchronized void processRegisterProjectMessage(String path) {
		DesignerModel dm = DesignerModel.getInstance();
		dm.openProject(new File(path));
	}

	public synchronized void processOpenFileMessage(String project, String path) {
		DesignerModel dm = DesignerModel.getInstance();
		ProjectManager pm = dm.getProjectManager();
		Project currentProject = pm.getCurrentProject();

		File projectFile = new File(project);
		// The named project is reopened only when there is no current project or when the current
		// project's file differs. File.equals compares path strings, so the same file spelled
		// differently counts as different.
		if (currentProject == null
				|| !currentProject.getFile().equals(projectFile)) {
			currentProject = dm.openProject(projectFile);
		}

		File file = new File(path);
		// The path is made absolute so the prefix tests against the project's absolute roots can
		// match.
		String absolutePath = file.getAbsolutePath();
		FileInfo fileInfo = findChildFileInfo(currentProject, absolutePath);
		if (fileInfo != null) {
			currentProject.openDocument(fileInfo, true);
		} else {
			JOptionPane.showMessageDialog(Application.getMainFrame(), "\""
					+ path + "\" not found!");
		}
	}

	private FileInfo findChildFileInfo(Project currentProject,
			String absolutePath) {
		FileInfo fileInfo = null;
		// The source folder is tested before the project root. Appending the separator keeps a
		// sibling such as "/p/srcx/a" from matching "/p/src". A path under neither root gives
		// null.
		if (absolutePath.startsWith(currentProject.getSourceFileInfo()
				.getAbsolutePath() + File.separator)) {
			fileInfo = findChildFileInfo(currentProject,
					currentProject.getSourceFileInfo(), absolutePath);
		} else if (absolutePath.startsWith(currentProject.getRootFileInfo()
				.getAbsolutePath() + File.separator)) {
			fileInfo = findChildFileInfo(currentProject,
					currentProject.getRootFileInfo(), absolutePath);
		}
		return fileInfo;
	}

	private FileInfo findChildFileInfo(Project project, FileInfo root,
			String path) {
		String rootPath = root.getAbsolutePath();
		// The root and one separator are stripped: root "/p/src" and path "/p/src/a/b.x" give
		// "a/b.x".
		String subPath = path.substring(rootPath.length() + 1);
		FileInfo fileInfo = root.findChild(subPath);
		// On a miss the project's files are refreshed once and the lookup is repeated. Observers
		// are notified only when the refresh turned up the file.
		if (fileInfo == null) {
			project.refreshAllFiles();
			fileInfo = root.findChild(subPath);
			if (fileInfo != null) {
				project.setChanged();
				project.notifyObservers();
			}
		}
		return fileInfo;
	}

	/**
	 * The method is synchronized so that concurrent broadcasts write whole lines. A write failure
	 * closes this connection.
	 */
	public synchronized void sendMessage(String message) {
		try {
			writer = new OutputStreamWriter(socket.getOutputStream());
			writer.write(message + "\n");
			writer.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
			close();
		}
	}

	/**
	 * closed is set before the socket closes so the reader loop stops. unregisterClient then sees
	 * isClosed() as true and does not call close again.
	 */
	public void close() {
		try {
			closed = true;
			socket.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		server.unregisterClient(this);
	}
}
