/*
 * Drives the JSP editor with simulated keystrokes: the editor helper writes the given bytes to a
 * file in the web root and opens it, and key sends a key event with the given modifiers, key code
 * and character to the text component. The tests cover decoding and saving in the charset named by
 * the page directive, the handling of a charset name that is not supported, pasting outline
 * control XML, and the four kinds of new JSP offered by JspCreateFileHandler.
 */
package com.brivavia.designer.impl.web;

import static com.brivavia.designer.StudioFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JspEditorsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 60000)
	public void jspRoundTripsInThePageCharset() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "page");
		// The page declares GBK and holds one non-ASCII character, so decoding with any other
		// charset would not round-trip.
		String page = "<%@ page contentType=\"text/html; charset=GBK\" %>\n<p>\u540d</p>\n";
		JspDocumentEditor editor = (JspDocumentEditor) editor(project, project.getWebFileInfo(), "a.jsp",
				page.getBytes("GBK"));
		assertEquals(page, editor.editor.getText());
		// Typing another non-ASCII character replaces the selected one; Ctrl+S then saves and must
		// clear the dirty flag.
		editor.editor.select(page.indexOf('\u540d'), page.indexOf('\u540d') + 1);
		key(editor.editor, 0, KeyEvent.VK_UNDEFINED, '\u5b57');
		key(editor.editor, InputEvent.CTRL_MASK, KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED);
		assertFalse(editor.getDocument().isDirty());
		File file = new File(editor.getDocument().getFileInfo().getAbsolutePath());
		assertEquals(page.replace('\u540d', '\u5b57'), read(file, "GBK"));
	}

	@Test(timeout = 60000)
	public void aMisspelledPageCharsetNeitherEmptiesTheFileOnSaveNorOpensThePageEmpty() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "charset");
		String page = "<%@ page contentType=\"text/html; charset=UTF-8\" %>\n<p>x</p>\n";
		JspDocumentEditor editor = (JspDocumentEditor) editor(project, project.getWebFileInfo(), "a.jsp",
				page.getBytes("UTF-8"));
		// Turning the 8 of "UTF-8" into 9 names a charset Java does not support.
		editor.editor.select(page.indexOf('8'), page.indexOf('8') + 1);
		key(editor.editor, 0, KeyEvent.VK_9, '9');
		// OK answers the error pane shown on save; the file on disk must keep its earlier content
		// rather than be emptied.
		answer("OK", null);
		key(editor.editor, InputEvent.CTRL_MASK, KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED);
		assertEquals(page, read(new File(editor.getDocument().getFileInfo().getAbsolutePath()), "UTF-8"));
		// Undo puts "UTF-8" back in the editor text.
		key(editor.editor, InputEvent.CTRL_MASK, KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED);

		answer("OK", null);
		// Opening a file whose directive names UTF-9 shows an error pane and yields no document.
		assertNull(open(project, project.getWebFileInfo(), "b.jsp", page.replace("UTF-8", "UTF-9").getBytes("UTF-8")));
	}

	@Test(timeout = 60000)
	public void pastedOutlineControlsBecomeTags() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "paste");
		JspDocumentEditor editor = (JspDocumentEditor) editor(project, project.getWebFileInfo(), "b.jsp", new byte[0]);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
				new StringSelection("<Control type=\"Button\" id=\"b1\"/><Control type=\"Odd\" id=\"o1\"/>"), null);
		key(editor.editor, InputEvent.CTRL_MASK, KeyEvent.VK_V, KeyEvent.CHAR_UNDEFINED);
		assertEquals("<d:Button id=\"b1\" />\n<d:Control type=\"Odd\" id=\"o1\" />", editor.editor.getText());
		key(editor.editor, InputEvent.CTRL_MASK, KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED);
	}

	@Test(timeout = 60000)
	public void eachNewJspKindWritesItsPageSettings() throws Exception {
		final Project project = StudioFixture.createProject(folder.getRoot(), "kinds");
		String[] expected = { "<body topMargin=\"5\" scroll=\"no\">\n<d:View config=\"\" layout=\"border\">",
				"<body>\n<d:View config=\"\" pageType=\"dorado\" layout=\"flow\">",
				"<body>\n<d:View config=\"\" pageType=\"customdropdown\" layout=\"flow\">",
				"<input type=\"password\" name=\"password\">" };
		for (int i = 0; i < expected.length; i++) {
			// createNewFile opens modal dialogs, so it runs through later while this thread
			// answers them as they show, and get then waits for its result.
			FutureTask<Object> create = later(new Callable<Object>() {
				public Object call() {
					return new JspCreateFileHandler().createNewFile(project, project.getWebFileInfo(),
							FileType.getFileType("jsp"));
				}
			});
			SelectJspTypePanel types = shown(SelectJspTypePanel.class);
			types.listType.setSelectedIndex(i);
			click(types, "OK");
			// Kinds 0 to 2 ask for a file name in NewJspPanel; kind 3 only confirms a pane and
			// always produces login.jsp.
			if (i < 3) {
				NewJspPanel panel = shown(NewJspPanel.class);
				panel.textFileName.setText("page" + i);
				// Kind 0 turns on the taglib, border layout, top margin 5 and no scroll, which
				// appear in expected[0] as topMargin="5", scroll="no" and layout="border".
				if (i == 0) {
					panel.checkboxTaglib.setSelected(true);
					panel.radioBorder.setSelected(true);
					panel.textTopMargin.setText("5");
					panel.checkboxScroll.setSelected(false);
				}
				click(panel, "OK");
			} else {
				click(shown(JOptionPane.class), "OK");
			}
			FileInfo file = (FileInfo) create.get();
			assertEquals(i < 3 ? "page" + i + ".jsp" : "login.jsp", file.getName());
			String text = read(new File(file.getAbsolutePath()), "UTF-8");
			assertTrue(text, text.startsWith("<%@ page contentType=\"text/html; charset=UTF-8\" %>\n"));
			assertTrue(text, text.contains(expected[i]));
		}
	}
}
