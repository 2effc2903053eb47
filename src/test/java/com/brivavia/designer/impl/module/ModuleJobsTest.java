/*
 * Checks the module rules and the designer's module actions. Two tests need no project: they parse
 * sample XML and ask the module XmlRules which rule name each node gets and which items each combo
 * editor offers. The other tests create a project in a fresh folder, answer upcoming dialogs in
 * advance, press an inspector button, and assert the nodes, attributes and files the action
 * produced. After every test, saveDocuments writes the documents that are still open.
 */
package com.brivavia.designer.impl.module;

import static com.brivavia.designer.StudioFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.impl.view.ViewDocument;
import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.designer.main.DefaultCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.rule.PropertyInfo;
import com.brivavia.designer.rule.RulesManager;
import com.brivavia.designer.rule.XmlRules;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModuleJobsTest {
	/**
	 * Per-test rule: each test creates its own project in its own folder, so projects never
	 * collide.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void saveDocuments() throws Exception {
		StudioFixture.saveDocuments();
	}

	/**
	 * orders carries customerId, which the lookup test uses as its source key; lines is an AutoSql
	 * dataset with no content, there so the sample view gets a second reference.
	 */
	private static final String ORDERS = "<module><Datasets>"
			+ "<Dataset id=\"orders\" type=\"Sql\"><Fields><Field name=\"customerId\"/></Fields></Dataset>"
			+ "<Dataset id=\"lines\" type=\"AutoSql\"/></Datasets></module>";

	@Test
	public void rulesFileMapsEveryModuleNodeAndNamesLoadableClasses() throws Exception {
		XmlRules rules = RulesManager.getXmlRules("module");
		// The sample contains one node of every kind, including each typed variant of Dataset,
		// Field and MatchRule, so the expected list covers every rule.
		XmlNode root = XmlFactory.createXmlBuilder().buildDocument("<module><Datasets>"
				+ "<Dataset type=\"Sql\"><Fields><Field/><Field type=\"Lookup\"/></Fields></Dataset>"
				+ "<Dataset type=\"AutoSql\"><Fields><Field/></Fields><Joins><Join/></Joins><MatchRules>"
				+ "<MatchRule/><MatchRule type=\"Sql\"/><MatchRule type=\"AndOr\"/></MatchRules>"
				+ "<SortRules><SortRule/></SortRules></Dataset><Dataset type=\"DO\"><Fields><Field/></Fields>"
				+ "<NestedDatasets><NestedDataset/></NestedDatasets></Dataset></Datasets></module>").getRootNode();
		List names = new ArrayList();
		collectRuleNames(rules, root, names);
		// Children of a dataset take the dataset's type as a suffix, as in Fields-Sql and
		// Field-DO, a Lookup field is Field-Lookup, and a MatchRule with no type is
		// MatchRule-Base.
		assertEquals("[module, Datasets, Dataset-Sql, Fields-Sql, Field-Sql, Field-Lookup, Dataset-AutoSql,"
				+ " Fields-AutoSql, Field-AutoSql, Joins, Join, MatchRules, MatchRule-Base, MatchRule-Sql,"
				+ " MatchRule-AndOr, SortRules, SortRule, Dataset-DO, Fields-DO, Field-DO, NestedDatasets,"
				+ " NestedDataset]", names.toString());
		checkRules(rules);
	}

	@Test
	public void comboEditorsOfferTheNamesTheDesignerUses() throws Exception {
		XmlRules rules = RulesManager.getXmlRules("module");
		XmlNode datasets = XmlFactory.createXmlBuilder().buildDocument("<module><Datasets>"
				+ "<Dataset id=\"orders\" type=\"AutoSql\" originTable=\"ORDERS\"><Fields><Field name=\"id\"/></Fields>"
				+ "<Joins><Join name=\"c\" originTable=\"CUSTOMERS\"/><Join name=\"p\" originTable=\"PRODUCTS\"/></Joins>"
				+ "</Dataset><Dataset id=\"person\" type=\"DO\"><Fields><Field name=\"kids\"/></Fields>"
				+ "<NestedDatasets><NestedDataset/></NestedDatasets></Dataset></Datasets></module>").getNodesByXPath("Datasets")[0];
		XmlNode orders = datasets.getChildren()[0];
		XmlNode nested = datasets.getChildren()[1].getChild("NestedDatasets").getChildren()[0];
		// The table editor offers the main table first and then each join name in document order.
		assertEquals("[ORDERS, c, p]", items(rules, orders.getChild("Fields").getChildren()[0], "table"));
		// For the second join, p, sourceTable offers an empty item, the main table and the earlier
		// join c, but not p itself.
		assertEquals("[, ORDERS, c]", items(rules, orders.getChild("Joins").getChildren()[1], "sourceTable"));
		assertEquals("[kids]", items(rules, nested, "field"));
		// Offers an empty item and person, but not the AutoSql dataset orders.
		assertEquals("[, person]", items(rules, nested, "dataset"));
	}

	/** The items the rules file's editor for property offers on node. */
	private static String items(XmlRules rules, XmlNode node, String property) throws Exception {
		PropertyInfo info = rules.getRule(node).getDefinedProperty(property);
		// The editor class is named in the rules file and built by reflection, so its public
		// no-argument constructor is required.
		AbstractComboField editor = (AbstractComboField) Class.forName(info.getEditor()).newInstance();
		editor.initEditor(null);
		// initEditor comes first; the items are read only after the cell value ties the editor to
		// the node and property.
		editor.setTableCellValue(new TableCellValue(node, info));
		List items = new ArrayList();
		for (int i = 0; i < editor.getItemCount(); i++) {
			items.add(editor.getItemAt(i));
		}
		return items.toString();
	}

	@Test(timeout = 120000)
	public void insertingSqlDatasetGivesItsDefaults() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "ins");
		// Answered in advance because createNewFile asks for the file name, which is given as
		// fresh.
		answer("OK", new Runnable() {
			public void run() {
				((JTextField) find(openDialog(), JTextField.class, null)).setText("fresh");
			}
		});
		FileInfo file = new DefaultCreateFileHandler().createNewFile(project, project.getSourceFileInfo(),
				FileType.getFileType("module"));
		XmlBasedDocument doc = (XmlBasedDocument) project.getDocument(file);
		PropertyInspector inspector = inspector(doc);
		XmlNode datasets = doc.getXmlDoc().getRootNode().getChild("Datasets");
		inspector.setSelectedXmlNodes(new XmlNode[] { datasets });
		// Sql Dataset on the Datasets node appends a dataset with id dataset1, type Sql and an
		// empty Fields child.
		button(inspector, "Sql Dataset").doClick();

		XmlNode dataset = datasets.getChildren()[0];
		assertEquals("dataset1", dataset.getAttribute("id"));
		assertEquals("Sql", dataset.getAttribute("type"));
		assertNotNull(dataset.getChild("Fields"));
		assertEquals("Dataset-Sql", inspector.getXmlRules().getRuleName(dataset));
	}

	@Test(timeout = 120000)
	public void lookupWizardWritesTheLookupField() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "look");
		project.createFile(project.getSourceFileInfo(), "customers.module.xml", new ByteArrayInputStream(
				("<module><Datasets><Dataset id=\"customers\" type=\"Sql\"><Fields>"
						+ "<Field name=\"id\"/><Field name=\"title\"/></Fields></Dataset></Datasets></module>").getBytes()));
		XmlBasedDocument doc = (XmlBasedDocument) open(project, project.getSourceFileInfo(), "orders.module.xml",
				ORDERS.getBytes());
		PropertyInspector inspector = inspector(doc);
		XmlNode fields = doc.getXmlDoc().getNodeById("orders").getChild("Fields");
		inspector.setSelectedXmlNodes(new XmlNode[] { fields });

		// The dialog picks the customers module and its title field, then pairs customerId with id
		// through Add.
		answer("OK", new Runnable() {
			public void run() {
				LookupPanel panel = (LookupPanel) find(openDialog(), LookupPanel.class, null);
				select(panel.treeModule, "customers");
				select(panel.treeField, "title");
				panel.listSourceField.setSelectedValue("customerId", false);
				panel.listLookupField.setSelectedValue("id", false);
				panel.buttonAdd.doClick();
			}
		});
		button(inspector, "Lookup Field").doClick();

		// The lookup field is appended after customerId, at index 1.
		XmlNode field = fields.getChildren()[1];
		assertEquals("title", field.getAttribute("name"));
		assertEquals("Lookup", field.getAttribute("type"));
		assertEquals("customers", field.getAttribute("lookupModule"));
		assertEquals("customers", field.getAttribute("lookupDataset"));
		assertEquals("title", field.getAttribute("lookupField"));
		assertEquals("customerId", field.getAttribute("keyFields"));
		assertEquals("id", field.getAttribute("lookupKeyFields"));

		// opened again on the field, as the lookup editor does, OK keeps the settings
		field.setAttribute("keyFields", "customerId,title");
		field.setAttribute("lookupKeyFields", "id,title");
		new LookupPanel(inspector, field).doOK();
		assertEquals("customers customers title customerId,title id,title", field.getAttribute("lookupModule") + " "
				+ field.getAttribute("lookupDataset") + " " + field.getAttribute("lookupField") + " "
				+ field.getAttribute("keyFields") + " " + field.getAttribute("lookupKeyFields"));
	}

	@Test(timeout = 120000)
	public void listenerClassIsCreatedAndNamedOnTheDataset() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "lsn");
		FileInfo sales = project.createFolder(project.getSourceFileInfo(), "sales");
		XmlBasedDocument doc = (XmlBasedDocument) open(project, sales, "orders.module.xml", ORDERS.getBytes());
		PropertyInspector inspector = inspector(doc);
		XmlNode dataset = doc.getXmlDoc().getNodeById("orders");
		inspector.setSelectedXmlNodes(new XmlNode[] { dataset });

		// Two dialogs are answered in turn, first with Yes and then with OK.
		answer("Yes", null);
		answer("OK", null);
		button(inspector, "Show Listener").doClick();

		assertEquals("sales.orders_ordersListener", dataset.getAttribute("listener"));
		// The listener source is written into the module's folder sales, which also serves as its
		// package.
		File java = new File(sales.getAbsolutePath(), "orders_ordersListener.java");
		String text = read(java, "UTF-8");
		assertTrue(text, text.startsWith("package sales;"));
		assertTrue(text, text.contains("class orders_ordersListener extends com.brivavia.dorado.data.AbstractDatasetListener {"));
		// The new Java file is registered as a file of the project, so a document can be obtained
		// for it.
		assertNotNull(project.getDocument(sales.getChild("orders_ordersListener.java")));
	}

	@Test(timeout = 120000)
	public void sampleViewHasOneReferencePerModuleDataset() throws Exception {
		Project project = StudioFixture.createProject(folder.getRoot(), "smp");
		FileInfo sales = project.createFolder(project.getSourceFileInfo(), "sales");
		XmlBasedDocument doc = (XmlBasedDocument) open(project, sales, "orders.module.xml", ORDERS.getBytes());
		PropertyInspector inspector = inspector(doc);
		inspector.setSelectedXmlNodes(new XmlNode[] { doc.getXmlDoc().getRootNode() });

		answer("OK", null);
		button(inspector, "Create Sample View").doClick();

		// The sample view is named after the module and placed beside it in sales.
		FileInfo view = sales.getChild("orders.view.xml");
		ViewDocument viewDoc = (ViewDocument) project.getDocument(view);
		XmlNode[] datasets = viewDoc.getXmlDoc().getNodesByXPath("/view/Datasets/Dataset");
		// One Reference per module dataset in module order, so index 1 is lines.
		assertEquals(2, datasets.length);
		assertEquals("lines", datasets[1].getAttribute("id"));
		assertEquals("Reference", datasets[1].getAttribute("type"));
		assertEquals("sales.orders", datasets[1].getAttribute("sourceModule"));
		assertEquals("lines", datasets[1].getAttribute("sourceDataset"));
		assertNotNull(inspector(viewDoc).getXmlRules().getRule(datasets[1]));
	}

	/** Selects the tree node whose text is text, searching all rows and expanding as it goes. */
	private static void select(JTree tree, String text) {
		for (int row = 0; row < tree.getRowCount(); row++) {
			TreePath path = tree.getPathForRow(row);
			// Expanding each row as it is visited inserts its children as the following rows,
			// which lets the same loop reach nested nodes.
			tree.expandPath(path);
			if (text.equals(String.valueOf(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()))) {
				tree.setSelectionPath(path);
				return;
			}
		}
		// Fails with the text that was looked for when no row matches.
		throw new AssertionError(text);
	}
}
