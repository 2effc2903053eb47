package com.brivavia.designer.impl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.Application;
import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.impl.role.RoleConfigDocument;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.rule.ChildInfo;
import com.brivavia.designer.rule.Function;
import com.brivavia.designer.rule.PropertyInfo;
import com.brivavia.designer.rule.RulesManager;
import com.brivavia.designer.rule.Tag;
import com.brivavia.designer.rule.TagConfig;
import com.brivavia.designer.rule.XmlRule;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViewJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Saves what a test changed, so opening the next test's project asks nothing. */
	@After
	public void saveDocuments() throws Exception {
		if (Application.getMainFrame() != null)
			DesignerModel.getInstance().getProjectManager().getCurrentProject().saveAllOpenedDocuments();
	}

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
		collectRuleNames(rules, root, names);
		assertEquals("[view, Datasets, Dataset-Form, Fields-Base, Field-Base, Field-Base, Dataset-Sql, Fields-Sql,"
				+ " Field-Sql, MasterLink, Dataset-Reference, Fields-Base, Controls, Control-DataTable, Column-DataTable,"
				+ " Control-AutoForm, Control-RPCCommand, Control-CommandQueue, Command, Control-PopupMenu, MenuItem,"
				+ " Control-Button, Control-DatasetDropDown, Control-DataPilot]", names.toString());
		assertTrue(rules.getWrappedDataSetTypes().contains("Sql"));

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

	@Test(timeout = 120000)
	public void columnsAndFormElementsAreMadeFromTheDatasetFields() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "cols");
		ViewDocument doc = open(project, project.getSourceFileInfo(), VIEW);
		PropertyInspector inspector = inspector(doc);
		XmlDocument xml = doc.getXmlDoc();
		inspector.setSelectedXmlNodes(new XmlNode[] { xml.getNodeById("table") });
		button(inspector, "Create Columns").doClick();
		XmlNode[] columns = xml.getNodeById("table").getChildren();
		assertEquals(2, columns.length);
		assertEquals("paid", columns[1].getAttribute("name"));
		assertEquals("paid", columns[1].getAttribute("field"));

		// the form's Events child is no group: the elements go into a new FormGroup
		inspector.setSelectedXmlNodes(new XmlNode[] { xml.getNodeById("form") });
		button(inspector, "Create Elements").doClick();
		XmlNode form = xml.getNodeById("form");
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
		ViewDocument doc = open(project, project.getSourceFileInfo(), VIEW);
		Container editor = (Container) find(Application.getMainFrame(), ViewDocumentEditor.class, doc);
		text(editor, "Events Inspector").doClick();
		EventsInspector events = (EventsInspector) find(editor, EventsInspector.class, null);
		events.setSelectedXmlNodes(new XmlNode[] { doc.getXmlDoc().getNodeById("ok") });
		events.tableEvent.setRowSelectionInterval(0, 0);
		answer("OK", new Runnable() {
			public void run() {
				((EventScriptPanel) find(openDialog(), EventScriptPanel.class, null)).textScript.setText(" alert(button.id);\n");
			}
		});
		events.buttonEdit.doClick();
		doc.save();

		XmlNode ok = XmlFactory.createXmlBuilder().buildDocument(new File(doc.getFileInfo().getAbsolutePath())).getNodeById("ok");
		EventTableModel model = new EventTableModel();
		model.rebuildCells(ok, RulesManager.getXmlRules("view").getRule(ok));
		EventInfo info = (EventInfo) model.getValueAt(0, 0);
		assertEquals("onClick", info.getEvent().getName());
		assertEquals("alert(button.id);", new EventScriptPanel(info).textScript.getText());
	}

	@Test(timeout = 120000)
	public void roleFileIsCreatedFromTheView() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "role");
		FileInfo sales = project.createFolder(project.getSourceFileInfo(), "sales");
		ViewDocument doc = open(project, sales, VIEW);
		PropertyInspector inspector = inspector(doc);
		inspector.setSelectedXmlNodes(new XmlNode[] { doc.getXmlDoc().getRootNode() });
		answer("Yes", null);
		button(inspector, "Show Role Configuration").doClick();

		FileInfo role = sales.getChild("orders.role.xml");
		assertNotNull(role);
		assertTrue(project.getDocument(role) instanceof RoleConfigDocument);
	}

	@Test(timeout = 120000)
	public void sampleJspHoldsOneTagPerControlKnownToTaglib() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "jsp");
		ViewDocument doc = open(project, project.getSourceFileInfo(),
				VIEW.replace("</Controls>", "<Control id=\"odd\" type=\"Odd\"/></Controls>"));
		PropertyInspector inspector = inspector(doc);
		inspector.setSelectedXmlNodes(new XmlNode[] { doc.getXmlDoc().getRootNode() });
		answer("OK", new Runnable() {
			public void run() {
				((JTree) find(openDialog(), JTree.class, null)).setSelectionRow(0);
			}
		});
		answer("OK", null);
		button(inspector, "Create Sample JSP").doClick();

		String jsp = new String(Files.readAllBytes(new File(project.getWebFileInfo().getAbsolutePath(), "orders.jsp").toPath()));
		XmlNode[] controls = doc.getXmlDoc().getNodesByXPath("/view/Controls/Control");
		int tags = 0;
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

	/** Writes xml as folder/orders.view.xml and opens it in its editor. */
	private static ViewDocument open(Project project, FileInfo folder, String xml) {
		FileInfo file = project.createFile(folder, "orders.view.xml", new ByteArrayInputStream(xml.getBytes()));
		return (ViewDocument) project.openDocument(file, true);
	}

	private static void collectRuleNames(ViewXmlRules rules, XmlNode node, List names) {
		if (!"Events".equals(node.getName())) {
			assertNotNull(node.getName(), rules.getRule(node));
			names.add(rules.getRuleName(node));
			XmlNode[] children = node.getChildren();
			for (int i = 0; i < children.length; i++) {
				collectRuleNames(rules, children[i], names);
			}
		}
	}

	private static PropertyInspector inspector(ViewDocument doc) {
		return (PropertyInspector) find(Application.getMainFrame(), PropertyInspector.class, doc);
	}

	/** The first component of type inside container, and of doc when doc is given. */
	private static Component find(Container container, Class type, Object doc) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]) && (doc == null
					|| ((com.brivavia.designer.editor.DocumentEditor) children[i]).getDocument() == doc)) {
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

	/** The button whose action is named name, as the inspector's function buttons are. */
	private static AbstractButton button(Container container, String name) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof AbstractButton) {
				Action action = ((AbstractButton) children[i]).getAction();
				if (action != null && name.equals(action.getValue(Action.NAME))) {
					return (AbstractButton) children[i];
				}
			}
			if (children[i] instanceof Container) {
				AbstractButton button = button((Container) children[i], name);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	/** The showing button labelled text. */
	private static AbstractButton text(Container container, String text) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())
					&& children[i].isShowing()) {
				return (AbstractButton) children[i];
			}
			if (children[i] instanceof Container) {
				AbstractButton button = text((Container) children[i], text);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	private static JDialog openDialog() {
		Window[] windows = Window.getWindows();
		for (int i = windows.length - 1; i >= 0; i--) {
			if (windows[i] instanceof JDialog && windows[i].isShowing()) {
				return (JDialog) windows[i];
			}
		}
		return null;
	}

	private static Thread last;

	/**
	 * Waits on another thread for the next modal dialog with a button labelled text, runs act on the
	 * event thread, then presses the button. Calls queue up: each waits for the previous one.
	 */
	private static void answer(final String text, final Runnable act) {
		final Thread previous = last;
		last = new Thread() {
			public void run() {
				try {
					if (previous != null) {
						previous.join();
					}
					AbstractButton button = null;
					while (button == null) {
						Thread.sleep(100);
						JDialog dialog = openDialog();
						button = dialog == null ? null : text(dialog, text);
					}
					if (act != null) {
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
		last.start();
	}
}
