/*
 * Exercises the view designer on one fixed view XML, VIEW, which holds a Form, an Sql-wrapped and
 * a Reference dataset plus one control of each type the tests touch. The first test walks the rule
 * tree alone. The others open VIEW as a document in a fresh project, drive the property or events
 * inspector through its buttons, and check either the in-memory XmlDocument or the file written on
 * save. Replies to option panes and dialogs are queued with answer before the click that opens
 * them, and saveDocuments after each test flushes whatever documents are still open.
 */
package com.brivavia.designer.impl.view;

import static com.brivavia.designer.StudioFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.Application;
import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.impl.role.RoleConfigDocument;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.rule.RulesManager;
import com.brivavia.designer.rule.Tag;
import com.brivavia.designer.rule.TagConfig;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViewJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void saveDocuments() throws Exception {
		StudioFixture.saveDocuments();
	}

	/**
	 * VIEW has eight controls, all with ids; "items" wraps an Sql dataset, so its Fields and Field
	 * map to Sql rules rather than Base ones.
	 */
	private static final String VIEW = "<view><Datasets>"
			+ "<Dataset id=\"orders\" type=\"Form\"><Fields><Field name=\"id\"/><Field name=\"paid\" dataType=\"boolean\"/></Fields></Dataset>"
			+ "<Dataset id=\"items\" type=\"Wrapper\" wrappedType=\"Sql\"><Fields><Field name=\"product\"/></Fields><MasterLink/></Dataset>"
			+ "<Dataset id=\"ref\" type=\"Reference\"><Fields/></Dataset></Datasets><Controls>"
			+ "<Control id=\"table\" type=\"DataTable\" dataset=\"orders\"><Column name=\"id\" field=\"id\"/></Control>"
			+ "<Control id=\"form\" type=\"AutoForm\" dataset=\"orders\"><Events><Event name=\"onElementChange\">x();</Event></Events>"
			+ "</Control><Control id=\"rpc\" type=\"RPCCommand\"/><Control id=\"queue\" type=\"CommandQueue\"><Command command=\"rpc\"/>"
			+ "</Control><Control id=\"menu\" type=\"PopupMenu\"><MenuItem name=\"a\"/></Control><Control id=\"ok\" type=\"Button\"/>"
			+ "<Control id=\"pick\" type=\"DatasetDropDown\"/><Control id=\"pilot\" type=\"DataPilot\"/></Controls></view>";

	@Test
	public void rulesMapEveryViewNodeAndNameLoadableClasses() throws Exception {
		ViewXmlRules rules = (ViewXmlRules) RulesManager.getXmlRules("view");
		XmlNode root = XmlFactory.createXmlBuilder().buildDocument(VIEW).getRootNode();
		List names = new ArrayList();
		// The expected names follow document order, one per node: both Field nodes of "orders" map
		// to Field-Base, and the Reference dataset's empty Fields also maps to Fields-Base.
		collectRuleNames(rules, root, names);
		assertEquals("[view, Datasets, Dataset-Form, Fields-Base, Field-Base, Field-Base, Dataset-Sql, Fields-Sql,"
				+ " Field-Sql, MasterLink, Dataset-Reference, Fields-Base, Controls, Control-DataTable, Column-DataTable,"
				+ " Control-AutoForm, Control-RPCCommand, Control-CommandQueue, Command, Control-PopupMenu, MenuItem,"
				+ " Control-Button, Control-DatasetDropDown, Control-DataPilot]", names.toString());
		// Sql must be listed as a wrapped type, which is what the items dataset depends on.
		assertTrue(rules.getWrappedDataSetTypes().contains("Sql"));
		checkRules(rules);
	}

	@Test(timeout = 120000)
	public void columnsAndFormElementsAreMadeFromTheDatasetFields() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "cols");
		ViewDocument doc = (ViewDocument) open(project, project.getSourceFileInfo(), "orders.view.xml", VIEW.getBytes());
		PropertyInspector inspector = inspector(doc);
		XmlDocument xml = doc.getXmlDoc();
		inspector.setSelectedXmlNodes(new XmlNode[] { xml.getNodeById("table") });
		// "orders" has fields id and paid and the table already has a column for id, so two
		// columns result and the new one takes paid as both name and field.
		button(inspector, "Create Columns").doClick();
		XmlNode[] columns = xml.getNodeById("table").getChildren();
		assertEquals(2, columns.length);
		assertEquals("paid", columns[1].getAttribute("name"));
		assertEquals("paid", columns[1].getAttribute("field"));

		// the form's Events child is no group: the elements go into a new FormGroup
		inspector.setSelectedXmlNodes(new XmlNode[] { xml.getNodeById("form") });
		// Elements follow field order: id gets a TextEditor, and paid, declared boolean, gets a
		// CheckBox.
		button(inspector, "Create Elements").doClick();
		XmlNode form = xml.getNodeById("form");
		// The existing Events child with its single Event is kept.
		assertEquals(1, form.getNodesByXPath("Events/Event").length);
		XmlNode[] elements = form.getNodesByXPath("FormGroup/Element");
		assertEquals(2, elements.length);
		assertEquals("id", elements[0].getAttribute("field"));
		assertEquals("TextEditor", elements[0].getAttribute("type"));
		assertEquals("CheckBox", elements[1].getAttribute("type"));
	}

	@Test(timeout = 120000)
	public void eventScriptIsStoredAndReadBack() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "evt");
		ViewDocument doc = (ViewDocument) open(project, project.getSourceFileInfo(), "orders.view.xml", VIEW.getBytes());
		// find picks the editor in the main frame whose document is doc.
		Container editor = (Container) find(Application.getMainFrame(), ViewDocumentEditor.class, doc);
		showingButton(editor, "Events Inspector").doClick();
		EventsInspector events = (EventsInspector) find(editor, EventsInspector.class, null);
		events.setSelectedXmlNodes(new XmlNode[] { doc.getXmlDoc().getNodeById("ok") });
		// Row 0 of the Button's event table is onClick, as the read-back below confirms.
		events.tableEvent.setRowSelectionInterval(0, 0);
		// The script typed into the dialog has a leading space and a trailing newline, but the
		// read-back expects "alert(button.id);", so surrounding whitespace is dropped between
		// edit, save and display.
		answer("OK", new Runnable() {
			public void run() {
				((EventScriptPanel) find(openDialog(), EventScriptPanel.class, null)).textScript.setText(" alert(button.id);\n");
			}
		});
		events.buttonEdit.doClick();
		doc.save();

		XmlNode ok = XmlFactory.createXmlBuilder().buildDocument(new File(doc.getFileInfo().getAbsolutePath())).getNodeById("ok");
		// A fresh EventTableModel rebuilt from the node parsed off disk checks what reached the
		// file, apart from the open editor.
		EventTableModel model = new EventTableModel();
		model.rebuildCells(ok, RulesManager.getXmlRules("view").getRule(ok));
		EventInfo info = (EventInfo) model.getValueAt(0, 0);
		assertEquals("onClick", info.getEvent().getName());
		assertEquals("alert(button.id);", new EventScriptPanel(info).textScript.getText());
	}

	@Test(timeout = 120000)
	public void controlAndFieldListsPassOverAControlWithoutIdAndAMissingDatasetOrFields() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "lists");
		// Adds a fieldless Custom dataset, a Button without an id, and an AutoForm whose group
		// points at "custom"; its elements are a control reference, a TextEditor using the group's
		// dataset, and a TextEditor naming the missing dataset "gone".
		ViewDocument doc = (ViewDocument) open(project, project.getSourceFileInfo(), "orders.view.xml", VIEW
				.replace("</Datasets>", "<Dataset id=\"custom\" type=\"Custom\"/></Datasets>")
				.replace("</Controls>", "<Control type=\"Button\"/><Control id=\"box\" type=\"AutoForm\"><FormGroup name=\"g\""
						+ " dataset=\"custom\"><Element name=\"c\" type=\"Control\"/><Element name=\"t\" type=\"TextEditor\"/>"
						+ "<Element name=\"u\" type=\"TextEditor\" dataset=\"gone\"/>"
						+ "</FormGroup></Control></Controls>").getBytes());
		XmlNode[] elements = doc.getXmlDoc().getNodeById("box").getNodesByXPath("FormGroup/Element");
		ControlEditor controls = new ControlEditor();
		// The list holds the eight VIEW control ids plus a blank entry; the id-less Button and the
		// added AutoForm add nothing to it.
		controls.setTableCellValue(value(doc, elements[0], "control"));
		// a blank entry and the eight ids of VIEW's controls
		assertEquals(9, controls.getItemCount());
		FieldEditor fields = new FieldEditor();
		fields.setTableCellValue(value(doc, elements[1], "field"));
		// Element "t" takes "custom" from its group, and that dataset has no fields, so only one
		// entry is left; element "u" names "gone", which does not exist, and also yields one
		// entry.
		assertEquals(1, fields.getItemCount());
		fields.setTableCellValue(value(doc, elements[2], "field"));
		assertEquals(1, fields.getItemCount());
	}

	@Test(timeout = 120000)
	public void eventsInspectorWithNothingSelectedEditsNothingAndSwitchesTabs() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "none");
		ViewDocument doc = (ViewDocument) open(project, project.getSourceFileInfo(), "orders.view.xml", VIEW.getBytes());
		Container editor = (Container) find(Application.getMainFrame(), ViewDocumentEditor.class, doc);
		showingButton(editor, "Events Inspector").doClick();
		EventsInspector events = (EventsInspector) find(editor, EventsInspector.class, null);
		events.setSelectedXmlNodes(new XmlNode[] { doc.getXmlDoc().getNodeById("ok") });
		// With the outline selection cleared there is no node to edit, so Edit is expected to be
		// disabled.
		events.treeOutline.clearSelection();
		assertFalse(events.buttonEdit.isEnabled());
		// Switching back to the properties tab must show the property inspector of the same
		// document.
		showingButton(editor, "Properties Inspector").doClick();
		assertTrue(inspector(doc).isShowing());
	}

	private static TableCellValue value(ViewDocument doc, XmlNode node, String name) {
		// Pairs the node with the property its view rule defines under name; setDocument gives the
		// editors the document their lists are read from.
		TableCellValue value = new TableCellValue(node, RulesManager.getXmlRules("view").getRule(node).getDefinedProperty(name));
		value.setDocument(doc);
		return value;
	}

	@Test(timeout = 120000)
	public void roleFileIsCreatedFromTheView() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "role");
		// The view is placed in a subfolder to show that the role file lands beside it and takes
		// its base name: orders.view.xml gives orders.role.xml.
		FileInfo sales = project.createFolder(project.getSourceFileInfo(), "sales");
		ViewDocument doc = (ViewDocument) open(project, sales, "orders.view.xml", VIEW.getBytes());
		PropertyInspector inspector = inspector(doc);
		inspector.setSelectedXmlNodes(new XmlNode[] { doc.getXmlDoc().getRootNode() });
		// Yes answers the confirmation pane that Show Role Configuration opens.
		answer("Yes", null);
		button(inspector, "Show Role Configuration").doClick();

		FileInfo role = sales.getChild("orders.role.xml");
		assertNotNull(role);
		assertTrue(project.getDocument(role) instanceof RoleConfigDocument);
	}

	@Test(timeout = 120000)
	public void sampleJspHoldsOneTagPerControlKnownToTaglib() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "jsp");
		ViewDocument doc = (ViewDocument) open(project, project.getSourceFileInfo(), "orders.view.xml",
				VIEW.replace("</Controls>", "<Control id=\"odd\" type=\"Odd\"/></Controls>").getBytes());
		PropertyInspector inspector = inspector(doc);
		inspector.setSelectedXmlNodes(new XmlNode[] { doc.getXmlDoc().getRootNode() });
		// Two panes are answered in order: a dialog with a tree, where row 0 is selected, and then
		// a plain OK pane.
		answer("OK", new Runnable() {
			public void run() {
				((JTree) find(openDialog(), JTree.class, null)).setSelectionRow(0);
			}
		});
		answer("OK", null);
		button(inspector, "Create Sample JSP").doClick();

		String jsp = read(new File(project.getWebFileInfo().getAbsolutePath(), "orders.jsp"), "UTF-8");
		XmlNode[] controls = doc.getXmlDoc().getNodesByXPath("/view/Controls/Control");
		int tags = 0;
		// Each control that TagConfig knows must appear as a self-closing tag carrying its id, and
		// an unknown one must not appear by id at all; VIEW's eight controls are all known, so the
		// count is 8.
		for (int i = 0; i < controls.length; i++) {
			Tag tag = (Tag) TagConfig.getTags().get(controls[i].getAttribute("type"));
			String id = " id=\"" + controls[i].getAttribute("id") + "\"";
			if (tag != null) {
				tags++;
				assertTrue(jsp, jsp.contains("<" + tag.getNamespace() + ":" + tag.getTagName() + id + " />"));
			} else {
				assertTrue(jsp, !jsp.contains(id));
			}
		}
		assertEquals(8, tags);
	}
}
