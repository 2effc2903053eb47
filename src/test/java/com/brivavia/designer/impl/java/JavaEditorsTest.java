/*
 * Checks the Java editor through the shared studio. Source is expected to round-trip in the
 * project's javaSourceEncoding, with a replaced selection undoing in one step. Further tests cover
 * Ctrl+F find and replace, an XInsert snippet that asks for a parameter, and the new-class wizard
 * for each class kind. Calls that open modal dialogs run on the event thread through later, while
 * the test thread waits with shown and presses buttons with click.
 */
package com.brivavia.designer.impl.java;

import static com.brivavia.designer.StudioFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.syntax.FindAndReplaceDialog;
import com.brivavia.syntax.JSyntaxTextArea;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JTable;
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
		// Set before the file is opened, so the GBK bytes below are expected to decode to the
		// quoted character.
		project.setAttribute("javaSourceEncoding", "GBK");
		JavaDocumentEditor editor = (JavaDocumentEditor) editor(project, project.getSourceFileInfo(), "A.java",
				"class A { String s = \"\u540d\"; }\n".getBytes("GBK"));
		JSyntaxTextArea area = editor.editor;
		assertEquals("class A { String s = \"\u540d\"; }\n", area.getText());

		// The opening quote sits at offset 21, so 22 to 23 selects the quoted character. Typing
		// the new one replaces it, and a single Ctrl+Z brings the old one back, so the replace is
		// one step.
		area.select(22, 23);
		key(area, 0, KeyEvent.VK_UNDEFINED, '\u5b57');
		key(area, InputEvent.CTRL_MASK, KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED);
		assertEquals("class A { String s = \"\u540d\"; }\n", area.getText());
		key(area, InputEvent.CTRL_MASK, KeyEvent.VK_Y, KeyEvent.CHAR_UNDEFINED);
		// Ctrl+Y redoes the replace and Ctrl+S saves; the file is then read back as GBK.
		key(area, InputEvent.CTRL_MASK, KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED);
		assertFalse(editor.getDocument().isDirty());
		File file = new File(editor.getDocument().getFileInfo().getAbsolutePath());
		assertEquals("class A { String s = \"\u5b57\"; }\n", read(file, "GBK"));
	}

	@Test(timeout = 60000)
	public void ctrlFFindsForwardAndBackwardAndReplacesAllAsOneStep() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "find");
		JSyntaxTextArea area = ((JavaDocumentEditor) editor(project, project.getSourceFileInfo(), "F.java",
				"Foo foo FOO\n".getBytes())).editor;
		// In "Foo foo FOO" the words start at 0, 4 and 8. A case-sensitive forward search from the
		// start skips Foo and selects foo at 4. A backward search from offset 11, ignoring case,
		// selects FOO at 8. Replace All ignoring case turns all three into bar, and one Ctrl+Z
		// restores them.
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
		JavaDocumentEditor editor = (JavaDocumentEditor) editor(project, project.getSourceFileInfo(), "X.java",
				new byte[0]);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) editor.treeXInsert.getModel().getRoot();
		// The snippet is the second child of the tree's first group; its label is checked before
		// it is used.
		DefaultMutableTreeNode snippet = (DefaultMutableTreeNode) root.getFirstChild().getChildAt(1);
		assertEquals("for (iterator)", snippet.toString());
		editor.treeXInsert.setSelectionPath(new TreePath(snippet.getPath()));

		// The double click runs on the event thread and blocks there in the modal parameter
		// dialog. Meanwhile the test thread fills row 0, column 1 with the variable name and
		// presses OK, then get() waits for the insert to finish.
		FutureTask<Object> insert = doubleClick(editor);
		JTable table = shown(JTable.class);
		table.setValueAt("items", 0, 1);
		click(table, "OK");
		insert.get();
		assertTrue(editor.editor.getText().startsWith("for (Iterator iter = items.iterator(); iter.hasNext();) {"));

		String text = editor.editor.getText();
		Thread.sleep(500);
		insert = doubleClick(editor);
		// Cancel must leave the text exactly as it was before the second insert.
		click(shown(JTable.class), "Cancel");
		insert.get();
		assertEquals(text, editor.editor.getText());
		// Saving keeps the next test's project from asking about this editor's unsaved text.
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
			// createNewFile shows two modal dialogs in turn, the class kind and then the class
			// name, so it runs on the event thread while this thread answers them. Index i of the
			// kind list is expected to give the header in extend[i]; for example, index 0 gives
			// "public class Kind0 {".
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
			// This project sets no javaSourceEncoding, and the new file is read back as UTF-8.
			String text = read(new File(file.getAbsolutePath()), "UTF-8");
			assertTrue(text, text.startsWith("package com.demo;\n\npublic class Kind" + i + " " + extend[i]));
		}
	}

	/** Ctrl+F in the area, then the dialog answered with these settings and that button. */
	private static void find(final JSyntaxTextArea area, String text, boolean matchCase, boolean backward, String button)
			throws Exception {
		// The dialog is one shared instance, so its settings are applied before Ctrl+F opens it;
		// the replace text is always bar.
		FindAndReplaceDialog dialog = FindAndReplaceDialog.getInstance();
		dialog.setFindText(text);
		dialog.setReplaceText("bar");
		dialog.setMatchCase(matchCase);
		dialog.setDirection(backward);
		// Ctrl+F goes through later because the modal dialog blocks the event thread until a
		// button is pressed; get() waits for that to finish.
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
					// Sends two separate clicks, each with a click count of 1, rather than one
					// event with a count of 2.
					editor.treeXInsert.dispatchEvent(new MouseEvent(editor.treeXInsert, MouseEvent.MOUSE_CLICKED,
							System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
				}
				return null;
			}
		});
	}
}
