/*
 * Checks the plain text editor. A GBK properties file is expected to load as text, typing marks
 * the tab dirty and Ctrl+Z clears it, a replaced selection undoes in one step, and the caret keys
 * reach the area. A second test expects UTF-8 content to decode in full even when file.encoding
 * names ISO-8859-1.
 */
package com.brivavia.designer.impl;

import static com.brivavia.designer.StudioFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivavia.designer.Application;
import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.Project;
import com.brivavia.syntax.JSyntaxTextArea;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTabbedPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextEditorsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void gbkTextLoadsTypedEditUndoesByKeyAReplacedSelectionIsOneStepAndCaretKeysMove() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "text");
		Document doc = open(project, project.getSourceFileInfo(), "app.properties", "\u540d=1\n".getBytes("GBK"));
		AbstractTextDocumentEditor editor = find(Application.getMainFrame(), AbstractTextDocumentEditor.class, doc);
		JSyntaxTextArea area = editor.editor;
		assertEquals("\u540d=1\n", area.getText());

		key(area, 0, KeyEvent.VK_X, 'x');
		assertEquals("x\u540d=1\n", area.getText());
		JTabbedPane tabs = (JTabbedPane) editor.getParent();
		assertEquals("app.properties[*]", tabs.getTitleAt(tabs.indexOfComponent(editor)));
		// the editor sets its marker again on each edit: it must not take the lines on again
		assertEquals(area.getLineCount(), area.getTokenMarker().getLineCount());
		key(area, InputEvent.CTRL_MASK, KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED);
		assertEquals("\u540d=1\n", area.getText());
		assertFalse(doc.isDirty());

		// The text is one non-ASCII character, '=', '1' and a newline, so offsets 2 to 3 select
		// the '1' and typing '2' replaces it. A single undo restores '1' and leaves nothing more
		// to undo, which shows the removal and the insert form one step.
		area.select(2, 3);
		key(area, 0, KeyEvent.VK_2, '2');
		assertEquals("\u540d=2\n", area.getText());
		editor.getUndoAction().actionPerformed(null);
		assertEquals("\u540d=1\n", area.getText());
		assertFalse(doc.getOperationHistory().canUndo(editor));

		// the split panes above the editor must leave the caret keys to it
		area.setCaretPosition(0);
		key(area, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		assertEquals(1, area.getCaretPosition());
		key(area, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		assertEquals(1, area.getCaretLine());
	}

	@Test
	public void utf8TextLoadsWholeWhateverTheDefaultEncodingSays() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "utf8");
		// The old value is restored in finally so later tests in the same JVM see the original
		// property.
		String encoding = System.getProperty("file.encoding");
		System.setProperty("file.encoding", "ISO-8859-1");
		try {
			Document doc = open(project, project.getSourceFileInfo(), "zh.properties", "\u540d=1\n".getBytes("UTF-8"));
			javax.swing.text.Document content = ((TextDocument) doc).getContent();
			assertEquals("\u540d=1\n", content.getText(0, content.getLength()));
		} finally {
			System.setProperty("file.encoding", encoding);
		}
	}
}
