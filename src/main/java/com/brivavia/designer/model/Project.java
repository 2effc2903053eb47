/*
 * Models one project stored as a properties file. Loading sets default settings and then overrides
 * them from the file. open turns the configured home, source and web paths into FileInfo trees.
 * The project tracks opened documents keyed by FileInfo, creates and deletes files on disk while
 * keeping the trees in step and broadcasting a refresh message, and holds a Client for the
 * configured server. Observers are notified only after setChanged, so each changing method sets
 * the flag and then calls notifyObservers. createProject loads at once, but the file trees exist
 * only after open.
 */
package com.brivavia.designer.model;

import com.brivavia.designer.Application;
import com.brivavia.designer.Setting;
import com.brivavia.designer.comm.CommunicationServer;
import com.brivavia.designer.common.AbortException;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.ClientListener;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.codec.Encrypt;
import com.brivavia.dorado.utils.codec.SafeCode;
import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.collection.ObjectList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

public class Project implements ClientListener {
	public static final String PROJECTS_HOME = "projects";
	public static final String PROJECT_EXT = "dorado";
	/**
	 * Placeholder inside stored paths; toRealFile replaces it with the directory that holds the
	 * project file.
	 */
	private final String PROJECT_ROOT = "${project.root}";

	/**
	 * Fixed key pair passed to Encrypt for stored passwords.
	 */
	private static final int KEY1 = 59;
	private static final int KEY2 = 722;

	/**
	 * Shared by all projects and created once, while each project builds its own FileInfoFactory.
	 */
	private static DocumentFactory documentFactory;

	private FileInfoFactory fileInfoFactory;
	private File file;
	private String name;
	private boolean changed;
	private List observers;
	private FileInfo projectFileInfo;
	private FileInfo rootFileInfo;

	private FileInfo sourceFileInfo;
	private FileInfo webFileInfo;
	private ObjectCollection documents;
	private boolean opened;
	private Properties _properties;

	private Client client;

	/**
	 * Takes the text before the first dot: "demo.dorado" gives "demo" and "a.b.c" gives "a". A
	 * name with no dot, or one starting with a dot, gives "<Unknown>".
	 */
	public static String extractProjectName(File file) {
		String fileName = file.getName();
		int index = fileName.indexOf('.');
		String name;
		if (index > 0) {
			name = fileName.substring(0, index);
		} else {
			name = "<Unknown>";
		}
		return name;
	}

	/**
	 * On any failure the stack trace is printed and an empty string is returned.
	 */
	public static String encodePassword(String password) {
		try {
			return SafeCode.encode(Encrypt.encode(password, KEY1, KEY2));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public static String decodePassword(String password) {
		try {
			// Null or empty input decodes to an empty string, as does any failure.
			if (!StringHelper.isNotEmpty(password)) {
				return "";
			}
			return Encrypt.decode(SafeCode.decode(password), KEY1, KEY2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public static Project createProject(File file) throws FileNotFoundException,
			IOException {
		return new Project(file);
	}

	protected Project(File file) throws FileNotFoundException, IOException {
		this.file = file;
		name = extractProjectName(file);

		observers = new Vector();
		documents = new ObjectList();

		_properties = new Properties();

		// Loading runs in the constructor, so an unreadable file makes construction fail with the
		// IO exception.
		load();

	}

	/**
	 * Instantiates the class named by the fileInfoFactory setting on first use. On failure the
	 * error is reported and null returned, so the next call tries again.
	 */
	private FileInfoFactory getFileInfoFactory() {
		try {
			if (fileInfoFactory == null) {
				String clazz = Setting.getString("fileInfoFactory");
				Class cl = Class.forName(clazz);
				fileInfoFactory = (FileInfoFactory) cl.newInstance();
				fileInfoFactory.setProject(this);
			}
			return fileInfoFactory;
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
			return null;
		}
	}

	private static DocumentFactory getDocumentFactory() {
		try {
			if (documentFactory == null) {
				String clazz = Setting.getString("documentFactory");
				Class cl = Class.forName(clazz);
				documentFactory = (DocumentFactory) cl.newInstance();
			}
			return documentFactory;
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
			return null;
		}
	}

	public void load() throws FileNotFoundException, IOException {
		load(file);
	}

	private void load(File file) throws FileNotFoundException, IOException {
		// Defaults are set before the file is read, so keys present in it override them. For a
		// project named demo, the default source path is "${project.root}/demo/src".
		String name = getName();
		setPort("8180");
		setServer("localhost");
		setLocalHome(PROJECT_ROOT + "/" + name + "/home");
		setSourcePath(PROJECT_ROOT + "/" + name + "/src");
		setWebRoot(PROJECT_ROOT + "/" + name + "/web");
		setWebApp(name);

		setAttribute("autoBrowse", Boolean.toString(false));
		setAttribute("autoBuildProject", Boolean.toString(true));
		setAttribute("autoCheckUpgrade", Boolean.toString(true));
		setAttribute("defaultURI", "/");
		setAttribute("service.autoLogin", Boolean.toString(true));
		setAttribute("service.user", "dev");
		setAttribute("service.password", encodePassword("dorado"));

		projectFileInfo = getFileInfoFactory().createFileInfo(null, file, null);

		FileInputStream in = new FileInputStream(file);
		try {
			_properties.load(in);
		} finally {
			in.close();
		}

		Map types = FileType.types();
		Iterator iter = types.values().iterator();
		while (iter.hasNext()) {
			FileType type = (FileType) iter.next();
			if (type.isDummy()) {
				FileInfo dummyFileInfo = new FileInfo(type.getName());
				dummyFileInfo.setType(type);
				dummyFileInfo.setText(type.getText());
				// The project node gets one child per dummy file type.
				projectFileInfo.addChild(dummyFileInfo);
			}
		}
		setChanged();
		notifyObservers();
	}

	public void save() throws FileNotFoundException, IOException {
		save(file);
		// The client is rebuilt only when server, port or webApp differ from its own. ObjectUtils
		// treats two nulls as equal.
		if (client != null
				&& (!ObjectUtils.equals(getServer(), client.getServer())
						|| !ObjectUtils.equals(getPort(), client.getPort()) || !ObjectUtils
						.equals(getWebApp(), client.getWebApp()))) {
			createClient();
		}
	}

	private void save(File file) throws FileNotFoundException, IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			_properties.store(out, "Dorado Project");
		} finally {
			out.close();
		}
	}

	public void saveAllOpenedDocuments() throws Exception {
		int dcount = documents.size();
		for (int i = 0; i < dcount; i++) {
			Document document = (Document) documents.get(i);
			document.save();
		}
	}

	public File getFile() {
		return file;
	}

	public String getName() {
		return name;
	}

	public Properties properties() {
		return _properties;
	}

	/**
	 * Example: with the project file at /work/demo.dorado, "${project.root}/demo/src" becomes
	 * "/work/demo/src". An empty path yields the project directory itself.
	 */
	public File toRealFile(String path) {
		String projectRoot = file.getParent();
		String realPath;
		if (StringHelper.isNotEmpty(path)) {
			realPath = StringUtils.replace(path, PROJECT_ROOT, projectRoot);
		} else {
			realPath = projectRoot;
		}
		return new File(realPath);
	}

	public String getLocalHome() {
		return _properties.getProperty("localHome");
	}

	public void setLocalHome(String localHome) {
		_properties.setProperty("localHome", localHome);
	}

	public String getSourcePath() {
		return _properties.getProperty("sourcePath");
	}

	public void setSourcePath(String sourcePath) {
		_properties.setProperty("sourcePath", sourcePath);
	}

	public String getWebRoot() {
		return _properties.getProperty("webRoot");
	}

	public void setWebRoot(String webRoot) {
		_properties.setProperty("webRoot", webRoot);
	}

	public String getServer() {
		return _properties.getProperty("server");
	}

	public void setServer(String server) {
		_properties.setProperty("server", server);
	}

	public String getPort() {
		return _properties.getProperty("port");
	}

	public void setPort(String port) {
		_properties.setProperty("port", port);
	}

	public String getWebApp() {
		return _properties.getProperty("webApp");
	}

	public void setWebApp(String webApp) {
		_properties.setProperty("webApp", webApp);
	}

	public boolean hasChanged() {
		return changed;
	}

	public void setChanged() {
		changed = true;
	}

	public void addObserver(ProjectObserver observer) {
		// A new observer is updated at once with a null argument so it can sync with the current
		// state. Adding the same observer again does nothing.
		if (!observers.contains(observer)) {
			observers.add(observer);
			observer.update(this, null);
		}
	}

	public void removeObserver(ProjectObserver observer) {
		observers.remove(observer);
	}

	public void removeAllObserver() {
		observers.clear();
	}

	public void notifyObservers() {
		notifyObservers(null);
	}

	public void notifyObservers(Object arg) {
		// Without a prior setChanged nothing is sent. The flag is reset after each broadcast, so
		// the next one needs another setChanged.
		if (changed) {
			int count = observers.size();
			for (int i = 0; i < count; i++) {
				ProjectObserver observer = (ProjectObserver) observers.get(i);
				observer.update(this, arg);
			}
			changed = false;
		}
	}

	public FileInfo getProjectFileInfo() {
		return projectFileInfo;
	}

	public FileInfo getRootFileInfo() {
		return rootFileInfo;
	}

	public FileInfo getSourceFileInfo() {
		return sourceFileInfo;
	}

	public FileInfo getWebFileInfo() {
		return webFileInfo;
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	public void open() throws Exception {
		// The client is created first, so it exists even if a folder check below throws.
		createClient();

		File homeFile = null;
		String localHome = _properties.getProperty("localHome");
		if (StringHelper.isNotEmpty(localHome)) {
			homeFile = toRealFile(localHome);
			// A missing folder is created with its parents. If that fails, or the setting is
			// empty, open throws IllegalArgumentException before opened is set.
			if (!homeFile.exists() && !homeFile.mkdirs()) {
				throw new IllegalArgumentException(
						"Can not make directory '"
								+ homeFile.getAbsolutePath() + "'!");
			}
			rootFileInfo = getFileInfoFactory().createFileInfo(null, homeFile,
					null);
			refreshChildrenFile(rootFileInfo, homeFile);
		} else {
			throw new IllegalArgumentException("'localHome' can not be empty!");
		}

		File sourceFile = null;
		String sourcePath = _properties.getProperty("sourcePath");
		if (StringHelper.isNotEmpty(sourcePath)) {
			sourceFile = toRealFile(sourcePath);
			if (!sourceFile.exists() && !sourceFile.mkdirs()) {
				throw new IllegalArgumentException(
						"Can not make directory '"
								+ sourceFile.getAbsolutePath() + "'!");
			}
			// The source and web roots get explicit root folder types, while the home root passes
			// null to the factory.
			sourceFileInfo = getFileInfoFactory().createFileInfo(null,
					sourceFile, FileType.getFileType("root-source-folder"));
			refreshChildrenFile(sourceFileInfo, sourceFile);
		} else {
			throw new IllegalArgumentException("'SourcePath' can not be empty!");
		}

		File webFile = null;
		String webPath = _properties.getProperty("webRoot");
		if (StringHelper.isNotEmpty(webPath)) {
			webFile = toRealFile(webPath);
			if (!webFile.exists() && !webFile.mkdirs()) {
				throw new IllegalArgumentException("Can not make directory '"
						+ webFile.getAbsolutePath() + "'!");
			}
			webFileInfo = getFileInfoFactory().createFileInfo(null, webFile,
					FileType.getFileType("root-web-folder"));
			refreshChildrenFile(webFileInfo, webFile);
		} else {
			throw new IllegalArgumentException("'WebRoot' can not be empty!");
		}

		opened = true;

		// Started only after all three trees are built and opened is true.
		DocumentModificationChecker.startThread(this);
	}

	private void createClient() {
		client = new Client(getServer(), getPort(), getWebApp());
		client.addClientListener(this);
	}

	public void refreshFile(FileInfo fileInfo) {
		File file = new File(fileInfo.getAbsolutePath());
		if (file.exists()) {
			refreshChildrenFile(fileInfo, file);
		} else {
			fileInfo.removeFromParent();
		}
	}

	public void refreshAllFiles() {
		refreshFile(getSourceFileInfo());
		refreshFile(getWebFileInfo());
		refreshFile(getRootFileInfo());
	}

	private void refreshChildrenFile(FileInfo fileInfo, File file) {
		// Detach all known children, then re-attach those still present on disk
		Map children = fileInfo.getChildren();
		// The copy keeps the old children by name after they are detached, so existing FileInfo
		// objects are reused rather than recreated.
		Map map = new Hashtable(children);
		Object[] childfiles = children.values().toArray();
		for (int i = childfiles.length - 1; i >= 0; i--) {
			((FileInfo) childfiles[i]).removeFromParent();
		}

		File[] files = file.listFiles();
		// A null listing leaves the node without children.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File child = files[i];
				if (!child.isHidden()) {
					FileInfo childInfo = (FileInfo) map.get(child.getName());
					// A name not seen before gets a new node from the factory with this folder as
					// parent; a known one is re-attached. Directories are then refreshed
					// recursively.
					if (childInfo == null) {
						childInfo = getFileInfoFactory().createFileInfo(
								fileInfo, child, null);
					} else {
						fileInfo.addChild(childInfo);
					}
					if (childInfo != null && child.isDirectory()) {
						refreshChildrenFile(childInfo, child);
					}
				}
			}
		}
	}

	public void setAttribute(String key, String value) {
		_properties.setProperty(key, value);
	}

	public String getAttribute(String key) {
		return _properties.getProperty(key);
	}

	public void close() throws Exception {
		// Documents close from last to first without force, so a dirty one prompts. Choosing
		// cancel throws AbortException, which leaves the project open with its remaining
		// documents.
		for (int i = documents.size() - 1; i >= 0; i--) {
			Document document = (Document) documents.get(i);
			closeDocument(document, false);
		}
		opened = false;
		setChanged();
		notifyObservers();

		// Only the home tree is dropped here; the source and web trees stay referenced.
		rootFileInfo = null;
		observers.clear();
	}

	public String toString() {
		return name;
	}

	private void addDocument(Document document) {
		// Documents are keyed by their FileInfo, the same key getDocument and removeDocument use.
		documents.add(document.getFileInfo(), document);
	}

	private void removeDocument(Document document) {
		documents.remove(document.getFileInfo());
	}

	public Document getDocument(FileInfo fileInfo) {
		return (Document) documents.get(fileInfo);
	}

	public ObjectCollection getDocuments() {
		return documents;
	}

	public Document openDocument(FileInfo fileInfo, boolean showInEditor) {
		// An open document is reused. A new one comes from the factory; if that gives null or
		// throws, null is returned and nothing is notified.
		Document document = getDocument(fileInfo);
		if (document == null) {
			try {
				document = getDocumentFactory().createDocument(this, fileInfo);
				if (document == null) {
					return null;
				}
				addDocument(document);
			} catch (Exception ex) {
				ExceptionHandler.processException(ex);
				return null;
			}
		}
		document.setShowInEditor(showInEditor);
		setChanged();
		// Observers get code 1 with the document here, and closeDocument sends code 2.
		ProjectObserverArg arg = new ProjectObserverArg(1);
		arg.setDocument(document);
		notifyObservers(arg);
		return document;
	}

	public void closeDocument(Document document, boolean force)
			throws Exception {
		// A forced close skips the prompt and discards unsaved changes. Yes saves first, no closes
		// without saving, and cancel throws AbortException before the document is removed.
		if (!force && document.isDirty()) {
			int result = JOptionPane.showConfirmDialog(Application
					.getMainFrame(), "Save '" + document.getFileInfo()
					+ "' before closing?", "Confirmation",
					JOptionPane.YES_NO_CANCEL_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				document.save();
			} else if (result == JOptionPane.CANCEL_OPTION) {
				throw new AbortException();
			}
		}

		removeDocument(document);
		setChanged();
		ProjectObserverArg arg = new ProjectObserverArg(2);
		arg.setDocument(document);
		notifyObservers(arg);
	}

	public FileInfo createFolder(FileInfo parentFile, String name) {
		try {
			String absolutePath = parentFile.getAbsolutePath();
			// A parent without an absolute path yields null, and nothing is created.
			if (!StringHelper.isNotEmpty(absolutePath)) {
				return null;
			}
			File file = new File(absolutePath + "/" + name);
			file.mkdirs();
			FileInfo fileInfo = getFileInfoFactory().createFileInfo(
					parentFile, file, null);
			// Listeners learn which path changed through a message of the form
			// "refresh;<project>;<path>".
			CommunicationServer.sendMessage("refresh;" + getName() + ";"
					+ file.getAbsolutePath());
			return fileInfo;
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
			return null;
		}
	}

	public FileInfo createFile(FileInfo parentFile, String name,
			InputStream template) {
		try {
			String absolutePath = parentFile.getAbsolutePath();
			if (!StringHelper.isNotEmpty(absolutePath)) {
				return null;
			}
			String newFileName = absolutePath + "/" + name;
			File file = new File(newFileName);
			// This IllegalStateException is reported by the catch below, so the caller only gets
			// null.
			if (file.exists()) {
				throw new IllegalStateException("File \"" + newFileName
						+ "\" exists!");
			}
			file.createNewFile();
			// The template is copied in 4096-byte chunks. Without a template, the new file stays
			// empty.
			if (template != null) {
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] b = new byte[4096];
					for (int n; (n = template.read(b)) != -1;) {
						out.write(b, 0, n);
					}
				} finally {
					out.close();
				}
			}
			FileInfo fileInfo = getFileInfoFactory().createFileInfo(
					parentFile, file, null);
			CommunicationServer.sendMessage("refresh;" + getName() + ";"
					+ file.getAbsolutePath());
			return fileInfo;
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
			return null;
		}
	}

	public boolean deleteFile(FileInfo fileInfo) throws Exception {
		int dcount = documents.size();
		// Open documents for this node are closed with force first, so no save prompt appears
		// during deletion.
		for (int i = dcount - 1; i >= 0; i--) {
			Document document = (Document) documents.get(i);
			if (document.getFileInfo() == fileInfo) {
				closeDocument(document, true);
			}
		}
		String absolutePath = fileInfo.getAbsolutePath();
		if (StringHelper.isNotEmpty(absolutePath)) {
			File file = new File(absolutePath);
			Map children = fileInfo.getChildren();
			Object[] childInfos = children.values().toArray();
			// Children go first because File.delete cannot remove a non-empty directory. The first
			// child that fails stops the walk with false, and children deleted before it stay
			// deleted.
			for (int i = 0; i < childInfos.length; i++) {
				FileInfo childInfo = (FileInfo) childInfos[i];
				if (!deleteFile(childInfo)) {
					return false;
				}
			}
			boolean deleted = file.delete();
			// The node is detached and the refresh sent only if the delete on disk succeeded.
			if (deleted) {
				fileInfo.removeFromParent();
				CommunicationServer.sendMessage("refresh;" + getName() + ";"
						+ fileInfo.getAbsolutePath());
			}
			return deleted;
		} else {
			// A node without a disk path is just detached and counts as deleted.
			fileInfo.removeFromParent();
			return true;
		}
	}

	public Client getClient() {
		return client;
	}

	/**
	 * Client state changes reach observers as a plain change with a null argument.
	 */
	public void stateChanged(Client client) {
		setChanged();
		notifyObservers();
	}

}
