package com.brivavia.designer.impl.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.Application;
import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.syntax.FindAndReplaceDialog;
import com.brivavia.syntax.JSyntaxTextArea;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaEditorsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 60000)
	public void javaSourceRoundTripsInTheProjectEncodingAndAReplacedSelectionIsOneUndoStep() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "enc");
		project.setAttribute("javaSourceEncoding", "GBK");
		JavaDocumentEditor editor = open(project, "A.java", "class A { String s = \"\u540d\"; }\n".getBytes("GBK"));
		JSyntaxTextArea area = editor.editor;
		assertEquals("class A { String s = \"\u540d\"; }\n", area.getText());

		area.select(22, 23);
		key(area, 0, KeyEvent.VK_UNDEFINED, '\u5b57');
		key(area, InputEvent.CTRL_MASK, KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED);
		assertEquals("class A { String s = \"\u540d\"; }\n", area.getText());
		key(area, InputEvent.CTRL_MASK, KeyEvent.VK_Y, KeyEvent.CHAR_UNDEFINED);
		key(area, InputEvent.CTRL_MASK, KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED);
		assertFalse(editor.getDocument().isDirty());
		File file = new File(editor.getDocument().getFileInfo().getAbsolutePath());
		assertEquals("class A { String s = \"\u5b57\"; }\n", new String(Files.readAllBytes(file.toPath()), "GBK"));
	}

	@Test(timeout = 60000)
	public void ctrlFFindsForwardAndBackwardAndReplacesAllAsOneStep() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "find");
		JSyntaxTextArea area = open(project, "F.java", "Foo foo FOO\n".getBytes()).editor;
		find(area, "foo", true, false, "Find");
		assertEquals(4, area.getSelectionStart());
		area.select(11, 11);
		find(area, "foo", false, true, "Find");
		assertEquals(8, area.getSelectionStart());
		find(area, "foo", false, false, "Replace All");
		assertEquals("bar bar bar\n", area.getText());
		key(area, InputEvent.CTRL_MASK, KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED);
		assertEquals("Foo foo FOO\n", area.getText());
	}

	@Test(timeout = 60000)
	public void xInsertSnippetAsksItsParameterAndCancelInsertsNothing() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "xinsert");
		JavaDocumentEditor editor = open(project, "X.java", new byte[0]);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) editor.treeXInsert.getModel().getRoot();
		DefaultMutableTreeNode snippet = (DefaultMutableTreeNode) root.getFirstChild().getChildAt(1);
		assertEquals("for (iterator)", snippet.toString());
		editor.treeXInsert.setSelectionPath(new TreePath(snippet.getPath()));

		FutureTask<Object> insert = doubleClick(editor);
		JTable table = shown(JTable.class);
		table.setValueAt("items", 0, 1);
		click(table, "OK");
		insert.get();
		assertTrue(editor.editor.getText().startsWith("for (Iterator iter = items.iterator(); iter.hasNext();) {"));

		String text = editor.editor.getText();
		Thread.sleep(500);
		insert = doubleClick(editor);
		click(shown(JTable.class), "Cancel");
		insert.get();
		assertEquals(text, editor.editor.getText());
		key(editor.editor, InputEvent.CTRL_MASK, KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED);
	}

	@Test(timeout = 60000)
	public void eachNewJavaKindWritesItsClassInThePackageFolderAndOpensIt() throws Exception {
		final Project project = StudioFixture.createProject(folder.getRoot(), "kinds");
		final FileInfo pkg = project.createFolder(project.createFolder(project.getSourceFileInfo(), "com"), "demo");
		String[] extend = { "{", "extends com.brivavia.dorado.action.Controller {",
				"extends com.brivavia.dorado.action.impl.AbstractAccessController {",
				"extends com.brivavia.dorado.security.AccessChecker {",
				"extends com.brivavia.dorado.module.AbstractModule {",
				"extends com.brivavia.dorado.view.DefaultViewModel {" };
		for (int i = 0; i < extend.length; i++) {
			FutureTask<Object> create = later(new Callable<Object>() {
				public Object call() {
					return new JavaCreateFileHandler().createNewFile(project, pkg, FileType.getFileType("java"));
				}
			});
			SelectClassTypePanel types = shown(SelectClassTypePanel.class);
			types.listType.setSelectedIndex(i);
			click(types, "OK");
			NewClassPanel panel = shown(NewClassPanel.class);
			panel.textClassName.setText("Kind" + i);
			click(panel, "OK");
			FileInfo file = (FileInfo) create.get();
			assertEquals("Kind" + i + ".java", file.getName());
			assertNotNull(project.getDocument(file));
			String text = new String(Files.readAllBytes(new File(file.getAbsolutePath()).toPath()));
			assertTrue(text, text.startsWith("package com.demo;\n\npublic class Kind" + i + " " + extend[i]));
		}
	}

	private static JavaDocumentEditor open(final Project project, final String name, final byte[] text) throws Exception {
		return (JavaDocumentEditor) later(new Callable<Object>() {
			public Object call() {
				Document doc = project.openDocument(project.createFile(project.getSourceFileInfo(), name,
						new ByteArrayInputStream(text)), true);
				return find(Application.getMainFrame(), DocumentEditor.class, doc);
			}
		}).get();
	}

	private static void key(Component area, int modifiers, int code, char ch) {
		area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, ch));
		if (ch != KeyEvent.CHAR_UNDEFINED) {
			area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, System.currentTimeMillis(), modifiers,
					KeyEvent.VK_UNDEFINED, ch));
		}
	}

	/** Ctrl+F in the area, then the dialog answered with these settings and that button. */
	private static void find(final JSyntaxTextArea area, String text, boolean matchCase, boolean backward, String button)
			throws Exception {
		FindAndReplaceDialog dialog = FindAndReplaceDialog.getInstance();
		dialog.setFindText(text);
		dialog.setReplaceText("bar");
		dialog.setMatchCase(matchCase);
		dialog.setDirection(backward);
		FutureTask<Object> task = later(new Callable<Object>() {
			public Object call() {
				key(area, InputEvent.CTRL_MASK, KeyEvent.VK_F, KeyEvent.CHAR_UNDEFINED);
				return null;
			}
		});
		click(shown(FindAndReplaceDialog.class).getContentPane(), button);
		task.get();
	}

	private static FutureTask<Object> doubleClick(final JavaDocumentEditor editor) {
		return later(new Callable<Object>() {
			public Object call() {
				for (int i = 0; i < 2; i++) {
					editor.treeXInsert.dispatchEvent(new MouseEvent(editor.treeXInsert, MouseEvent.MOUSE_CLICKED,
							System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
				}
				return null;
			}
		});
	}

	private static FutureTask<Object> later(Callable<Object> call) {
		FutureTask<Object> task = new FutureTask<Object>(call);
		SwingUtilities.invokeLater(task);
		return task;
	}

	/** Waits for a dialog to show that is or holds a component of that type. */
	private static <T> T shown(Class<T> type) throws InterruptedException {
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

	private static void click(Component inDialog, String text) throws Exception {
		final JButton button = find(SwingUtilities.getWindowAncestor(inDialog), JButton.class, text);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** The first component of that type below parent whose button text or editor document is key. */
	private static <T> T find(Container parent, Class<T> type, Object key) {
		Component[] children = parent.getComponents();
		for (int i = 0; i < children.length; i++) {
			Component c = children[i];
			if (type.isInstance(c) && (key == null || key.equals(c instanceof AbstractButton
					? ((AbstractButton) c).getText() : ((DocumentEditor) c).getDocument()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, key);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
