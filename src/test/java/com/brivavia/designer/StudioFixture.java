/*
 * Tests drive the shared studio through these helpers. start builds one Application per JVM, and
 * createProject opens a fresh project on it. open, editor and find locate editors and buttons in
 * the Swing component tree. later, answer, click and shown work together so that a test thread can
 * start a modal dialog on the event thread and answer it from another thread. The static last
 * thread chains answer calls, so dialogs are answered in the order the test queued them.
 */
package com.brivavia.designer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.main.MainFrame;
import com.brivavia.designer.main.ProjectHelper;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.rule.ChildInfo;
import com.brivavia.designer.rule.Function;
import com.brivavia.designer.rule.PropertyInfo;
import com.brivavia.designer.rule.XmlRule;
import com.brivavia.designer.rule.XmlRules;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Starts the studio once per test JVM, as Application.main does, and creates projects the way File
 * > Create a New Project does once its dialogs are answered; and the helpers the tests share.
 */
public final class StudioFixture {
	private StudioFixture() {
	}

	public static MainFrame start() {
		// The Application constructor runs only while no main frame exists, so every test class in
		// the JVM reuses the first frame and its state.
		if (Application.getMainFrame() == null) {
			new Application("");
		}
		return Application.getMainFrame();
	}

	/**
	 * Creates dir/name.dorado with the default properties, runs the create-project build and opens
	 * the project.
	 */
	public static Project createProject(File dir, String name) throws Exception {
		start();
		dir.mkdirs();
		File file = new File(dir, name + ".dorado");
		// createNewFile leaves an existing file untouched and returns false, which is ignored
		// here.
		file.createNewFile();
		Project project = Project.createProject(file);
		project.save();
		// A false result from the create-project build fails the test at this point. The project
		// returned is the one openProject loads from the saved file, not the instance built above.
		assertTrue(ProjectHelper.createProject(project));
		return DesignerModel.getInstance().openProject(file);
	}

	/** Saves what a test changed, so opening the next test's project asks nothing. */
	public static void saveDocuments() throws Exception {
		// Without a main frame no project was opened in this JVM, so there is nothing to save.
		if (Application.getMainFrame() != null)
			DesignerModel.getInstance().getProjectManager().getCurrentProject().saveAllOpenedDocuments();
	}

	/** Writes content as folder/name and opens it in its editor. */
	public static Document open(Project project, FileInfo folder, String name, byte[] content) {
		return project.openDocument(project.createFile(folder, name, new ByteArrayInputStream(content)), true);
	}

	/** Writes content as folder/name, opens it on the event thread and returns its editor. */
	public static DocumentEditor editor(final Project project, final FileInfo folder, final String name,
			final byte[] content) throws Exception {
		// get() blocks the calling thread until the task has run on the event thread. This must
		// therefore not be called from the event thread, where the task would wait behind its own
		// caller. An exception in the task reaches the caller wrapped in an ExecutionException.
		return (DocumentEditor) later(new Callable<Object>() {
			public Object call() {
				return find(Application.getMainFrame(), DocumentEditor.class, open(project, folder, name, content));
			}
		}).get();
	}

	/** The inspector of doc in the main frame. */
	public static PropertyInspector inspector(Document doc) {
		return find(Application.getMainFrame(), PropertyInspector.class, doc);
	}

	/**
	 * The first component of type under parent whose key is key, or any if key is null: an editor's
	 * document, a button's action name or else its text.
	 */
	public static <T> T find(Container parent, Class<T> type, Object key) {
		return find(parent, type, key, false);
	}

	/** The button named name under container (see find). */
	public static AbstractButton button(Container container, String name) {
		return find(container, AbstractButton.class, name);
	}

	/** The showing button named text under container (see find). */
	public static AbstractButton showingButton(Container container, String text) {
		return find(container, AbstractButton.class, text, true);
	}

	/**
	 * The search is depth-first and pre-order: each child is tested before its own descendants, in
	 * getComponents order, so the outermost and earliest match wins. parent itself is never
	 * tested. With a non-null key, a component whose keyOf is null never matches.
	 */
	private static <T> T find(Container parent, Class<T> type, Object key, boolean showing) {
		Component[] children = parent.getComponents();
		for (int i = 0; i < children.length; i++) {
			Component c = children[i];
			if (type.isInstance(c) && (key == null || key.equals(keyOf(c))) && (!showing || c.isShowing())) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, key, showing);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A button with an action is keyed only by its action's NAME, so its visible text is ignored.
	 * Other component types have no key and match only a null key.
	 */
	private static Object keyOf(Component c) {
		if (c instanceof DocumentEditor) {
			return ((DocumentEditor) c).getDocument();
		}
		if (c instanceof AbstractButton) {
			Action action = ((AbstractButton) c).getAction();
			return action != null ? action.getValue(Action.NAME) : ((AbstractButton) c).getText();
		}
		return null;
	}

	/** The last opened dialog that shows. */
	public static JDialog openDialog() {
		// Scans the window list from its end and returns the first JDialog that shows, or null
		// when none does; dialogs that are hidden are passed over.
		Window[] windows = Window.getWindows();
		for (int i = windows.length - 1; i >= 0; i--) {
			if (windows[i] instanceof JDialog && windows[i].isShowing()) {
				return (JDialog) windows[i];
			}
		}
		return null;
	}

	/** Waits for a dialog to show that is or holds a component of that type. */
	public static <T> T shown(Class<T> type) throws InterruptedException {
		// Polls every 50 ms with no limit, so only the test's timeout ends a wait for a dialog
		// that never appears. A window that is itself of the type is returned directly, because
		// find looks only below its parent. Any AWT Dialog counts, not only a JDialog.
		while (true) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof Dialog && windows[i].isShowing()) {
					if (type.isInstance(windows[i])) {
						return type.cast(windows[i]);
					}
					T found = find(windows[i], type, null);
					if (found != null) {
						return found;
					}
				}
			}
			Thread.sleep(50);
		}
	}

	/** Presses, on the event thread, the button labelled text in the window of inDialog. */
	public static void click(Component inDialog, String text) throws Exception {
		// The lookup runs on the calling thread; only the press moves to the event thread, and
		// invokeAndWait returns once the button's listeners have run.
		final JButton button = find(SwingUtilities.getWindowAncestor(inDialog), JButton.class, text);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/**
	 * Holds the newest answer thread so the next answer call can wait for it; it is static and
	 * shared by all tests in the JVM.
	 */
	private static Thread last;

	/**
	 * Waits on another thread for the next modal dialog with a showing button named text, runs act
	 * (if any) on the event thread, then presses the button, as a user would. Calls queue up: each
	 * waits for the previous one. Returns the waiting thread.
	 */
	public static Thread answer(final String text, final Runnable act) {
		// This is read before last is replaced, so each new thread joins the one queued just
		// before it. For example, answer("OK") followed by answer("Cancel") presses OK first and
		// only then starts looking for Cancel.
		final Thread previous = last;
		last = new Thread() {
			public void run() {
				try {
					if (previous != null) {
						previous.join();
					}
					AbstractButton button = null;
					// Polls every 100 ms. Only the dialog that openDialog picks is searched, and
					// the button must be showing there.
					while (button == null) {
						Thread.sleep(100);
						JDialog dialog = openDialog();
						button = dialog == null ? null : showingButton(dialog, text);
					}
					if (act != null) {
						// act runs to completion on the event thread before the press, so whatever
						// it fills in is in place when the button fires. An error in act or in the
						// press ends this thread with a RuntimeException.
						SwingUtilities.invokeAndWait(act);
					}
					final AbstractButton pressed = button;
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							pressed.doClick();
						}
					});
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			}
		};
		// Because the thread is a daemon, one still waiting for a dialog that never opened does
		// not keep the JVM alive after the tests end.
		last.setDaemon(true);
		last.start();
		return last;
	}

	/** Runs call on the event thread; get() on the result waits for it. */
	public static FutureTask<Object> later(Callable<Object> call) {
		// invokeLater queues the task and returns at once, so the caller can go on to answer a
		// modal dialog that the call opens. get() then returns the call's result or throws its
		// exception wrapped.
		FutureTask<Object> task = new FutureTask<Object>(call);
		SwingUtilities.invokeLater(task);
		return task;
	}

	/** Sends a key press (and, for a character, the typed key) to area. */
	public static void key(Component area, int modifiers, int code, char ch) {
		// dispatchEvent delivers each event synchronously on the calling thread. A KEY_TYPED event
		// must have VK_UNDEFINED as its code and a defined char. A shortcut such as Ctrl+Z, sent
		// with CHAR_UNDEFINED, therefore produces only the press.
		area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, ch));
		if (ch != KeyEvent.CHAR_UNDEFINED) {
			area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, System.currentTimeMillis(), modifiers,
					KeyEvent.VK_UNDEFINED, ch));
		}
	}

	/** Asserts that every child of each rule has a rule and that its function, editor and wizard classes load. */
	public static void checkRules(XmlRules rules) throws Exception {
		// Each function, editor and wizard class is loaded and built with its no-argument
		// constructor, so a missing class or constructor fails the test with an exception.
		for (int i = 0; i < rules.getRules().size(); i++) {
			XmlRule rule = (XmlRule) rules.getRules().get(i);
			for (int j = 0; j < rule.getChildren().size(); j++) {
				assertNotNull(((ChildInfo) rule.getChildren().get(j)).getRule());
			}
			for (int j = 0; j < rule.getFunctions().size(); j++) {
				Class.forName(((Function) rule.getFunctions().get(j)).getClazz()).newInstance();
			}
			for (int j = 0; j < rule.getAllProperties().size(); j++) {
				String editor = ((PropertyInfo) rule.getAllProperties().get(j)).getEditor();
				if (editor != null) {
					Class.forName(editor).newInstance();
				}
			}
			if (rule.getWizard() != null) {
				Class.forName(rule.getWizard()).newInstance();
			}
		}
	}

	/** Adds the rule names of node and its descendants (Events nodes left out), asserting each has a rule. */
	public static void collectRuleNames(XmlRules rules, XmlNode node, List names) {
		// An Events node is skipped together with everything below it. Names are added in
		// pre-order, and the assertion message names the node that has no rule.
		if (!"Events".equals(node.getName())) {
			assertNotNull(node.getName(), rules.getRule(node));
			names.add(rules.getRuleName(node));
			XmlNode[] children = node.getChildren();
			for (int i = 0; i < children.length; i++) {
				collectRuleNames(rules, children[i], names);
			}
		}
	}

	/** Writes text to file in UTF-8, making its folder first. */
	public static void write(File file, String text) throws Exception {
		// file must have a parent folder. Files.write creates the file or truncates an existing
		// one.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/** The text of file in that charset. */
	public static String read(File file, String charset) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), charset);
	}

	/** Deletes file, and a folder with all it holds. */
	public static void delete(File file) {
		// Children are deleted first because File.delete does not remove a folder that still holds
		// anything. listFiles returns null for a plain file, which ends the recursion. A failed
		// delete is ignored.
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}
}
