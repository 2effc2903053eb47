/*
 * Drives a role configuration editor through its Swing buttons. A new role file is created for a
 * project, and the editor showing it is found in the main frame. A role is added with a name typed
 * into an input pane, two EL rows are edited and checked, and the document is saved and read back
 * as XML. The static answer helper queues a reply for the next option pane and records that pane's
 * message in a shared static field, so each answer call must come before the click that opens its
 * pane.
 */
package com.brivavia.designer.impl.role;

import static com.brivavia.designer.StudioFixture.*;
import static org.junit.Assert.assertEquals;

import com.brivavia.designer.Application;
import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.impl.view.RoleCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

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

		// The input pane that Add opens is answered with the role name "admin".
		answer("admin");
		editor.buttonAdd.doClick();
		edit(editor, 0, "user.age > 10");
		// The second row holds an expression that the check is expected to reject by name in its
		// message.
		edit(editor, 1, "a + * (");
		answer(null);
		editor.buttonCheck.doClick();
		assertEquals("\"a + * (\" is not a valid EL expression!", message);
		// After the bad row is cleared to an empty string the check passes, and the saved file
		// holds exactly one el element, so the blank row is not written.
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
		// The edit goes through the cell editor and ends with stopCellEditing so the text is
		// committed to the table model as a user edit would be; setting the text alone leaves it
		// only in the editor component.
		editor.tableEL.editCellAt(row, 0);
		((JTextField) editor.tableEL.getEditorComponent()).setText(text);
		editor.tableEL.getCellEditor().stopCellEditing();
	}

	/** The message of the last option pane answered. */
	private static String message;

	/** Answers the next option pane: types input (if any), keeps its message and presses OK. */
	private static void answer(final String input) {
		StudioFixture.answer("OK", new Runnable() {
			public void run() {
				JOptionPane pane = find(openDialog(), JOptionPane.class, null);
				if (input != null) {
					find(pane, JTextField.class, null).setText(input);
				}
				// String.valueOf turns a null message into "null" instead of failing inside the
				// dialog callback.
				message = String.valueOf(pane.getMessage());
			}
		});
	}
}
