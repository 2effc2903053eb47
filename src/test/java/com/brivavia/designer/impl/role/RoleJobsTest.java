package com.brivavia.designer.impl.role;

import static org.junit.Assert.assertEquals;

import com.brivavia.designer.Application;
import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.impl.view.RoleCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RoleJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 120000)
	public void roleIsAddedItsElCheckedAndSaved() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "roles");
		FileInfo file = new RoleCreateFileHandler("orders").createNewFile(project, project.getSourceFileInfo(),
				FileType.getFileType("role"));
		NestedRoleConfigEditor editor = (NestedRoleConfigEditor) find(Application.getMainFrame(),
				NestedRoleConfigEditor.class, project.getDocument(file));

		answer("admin");
		editor.buttonAdd.doClick();
		edit(editor, 0, "user.age > 10");
		edit(editor, 1, "a + * (");
		answer(null);
		editor.buttonCheck.doClick();
		assertEquals("\"a + * (\" is not a valid EL expression!", message);
		edit(editor, 1, "");
		answer(null);
		editor.buttonCheck.doClick();
		assertEquals("No syntax error found!", message);
		editor.saveActionPerformed(null);

		XmlNode role = XmlFactory.createXmlBuilder().buildDocument(new File(file.getAbsolutePath())).getRootNode().getChild("role");
		assertEquals("admin", role.getAttribute("name"));
		assertEquals(1, role.getNodesByXPath("el").length);
		assertEquals("user.age > 10", role.getChildContent("el"));
	}

	private static void edit(NestedRoleConfigEditor editor, int row, String text) {
		editor.tableEL.editCellAt(row, 0);
		((JTextField) editor.tableEL.getEditorComponent()).setText(text);
		editor.tableEL.getCellEditor().stopCellEditing();
	}

	private static Component find(Container container, Class type, Object doc) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]) && (doc == null || ((DocumentEditor) children[i]).getDocument() == doc)) {
				return children[i];
			}
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type, doc);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The message of the last option pane answered. */
	private static String message;

	/** Answers the next option pane on another thread: types input (if any) and presses its first button. */
	private static void answer(final String input) {
		new Thread() {
			public void run() {
				try {
					JOptionPane pane = null;
					while (pane == null) {
						Thread.sleep(100);
						Window[] windows = Window.getWindows();
						for (int i = 0; i < windows.length; i++) {
							if (windows[i] instanceof JDialog && windows[i].isShowing()) {
								pane = (JOptionPane) find((Container) windows[i], JOptionPane.class, null);
							}
						}
					}
					final JOptionPane shown = pane;
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							if (input != null) {
								((JTextField) find(shown, JTextField.class, null)).setText(input);
							}
							message = String.valueOf(shown.getMessage());
							((JButton) find(shown, JButton.class, null)).doClick();
						}
					});
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			}
		}.start();
	}
}
