/*
 * Loads rule sets from XML text and checks what they yield: the property list of a rule, the
 * inspector field that a property's type or options pick through ValueTableCellEditorRenderer, and
 * a tree model built from a document and then refreshed. Each test builds its own XmlRules through
 * rules(), so no rule set is shared between tests.
 */
package com.brivavia.designer.rule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivavia.designer.StudioFixture;
import com.brivavia.designer.impl.view.ViewTreeNode;
import com.brivavia.designer.inspector.BooleanField;
import com.brivavia.designer.inspector.ComboField;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.designer.inspector.TextField;
import com.brivavia.designer.inspector.ValueTableCellEditorRenderer;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import org.junit.Test;

public class XmlRulesTest {
	/**
	 * One editable rule named item with five properties: a boolean type, an options list split on
	 * semicolons, a plain text property, a hidden one and an editor class that cannot be found.
	 */
	private static final String RULES = "<rules clazz=\"com.brivavia.designer.rule.XmlRules\" treeModel=\"m\" defaultTreeNode=\"n\">"
			+ "<rule name=\"item\" nameAttribute=\"name\" editable=\"true\" eventSet=\"none\"><properties>"
			+ "<property name=\"enabled\" type=\"boolean\"/><property name=\"align\" options=\"left;right\"/>"
			+ "<property name=\"name\"/><property name=\"note\" visible=\"false\"/><property name=\"look\" editor=\"no.Such\"/>"
			+ "</properties></rule></rules>";
	/**
	 * A root rule with a fixed box child, and a box rule that names ViewTreeNode as its own tree
	 * node class and gives kind a default of plain.
	 */
	private static final String TREE = "<rules treeModel=\"com.brivavia.designer.impl.mapping.MappingTreeModel\""
			+ " defaultTreeNode=\"com.brivavia.designer.impl.mapping.MappingTreeNode\"><rule name=\"root\"><children>"
			+ "<child name=\"box\" fixed=\"true\"/></children></rule><rule name=\"box\" treeNode=\"" + ViewTreeNode.class.getName()
			+ "\"><properties><property name=\"kind\" defaultValue=\"plain\"/></properties></rule></rules>";

	@Test
	public void propertyTypesAndOptionsChooseTheInspectorField() throws Exception {
		XmlRules rules = rules(RULES);
		XmlRule rule = rules.getRule("item");
		assertEquals("m", rules.getTreeModel());
		assertTrue(rule.isEditable());
		// The hidden note property is left out of getAllProperties, and names() sorts the rest, so
		// the order in which they are declared does not matter.
		assertEquals("[align, enabled, look, name]", names(rule));
		assertArrayEquals(new String[] { "left", "right" }, ((PropertyInfo) rule.getAllProperties().get("align")).getOptions());

		XmlNode node = XmlFactory.createXmlBuilder().newNode("item");
		ValueTableCellEditorRenderer cell = new ValueTableCellEditorRenderer(null);
		assertTrue(cell.getTableCellEditorComponent(null, value(node, rule, "enabled"), false, 0, 0) instanceof BooleanField);
		assertTrue(cell.getTableCellEditorComponent(null, value(node, rule, "align"), false, 0, 0) instanceof ComboField);
		assertTrue(cell.getTableCellEditorComponent(null, value(node, rule, "name"), false, 0, 0) instanceof TextField);
		// an editor class that does not load is reported and leaves the cell without an editor
		StudioFixture.answer("OK", null);
		assertNull(cell.getTableCellEditorComponent(null, value(node, rule, "look"), false, 0, 0));
	}

	@Test
	public void refreshKeepsAFixedChildsValuesAndUsesTheRulesOwnTreeNode() throws Exception {
		XmlRules rules = rules(TREE);
		// The document sets kind to fancy while the rule's default is plain, so the assertion
		// below can tell a kept value from a reset one.
		XmlDocument doc = XmlFactory.createXmlBuilder().buildDocument("<root><box kind=\"fancy\"/></root>");
		ExTreeModel model = RulesUtils.createTreeModel(doc, rules);
		// Refreshes the model built just above from the same document; the fixed child and its
		// attribute must survive this.
		RulesUtils.updateTreeNode(model.getRootNode(), doc.getRootNode(), rules);
		ExTreeNode box = (ExTreeNode) model.getRootNode().getChildAt(0);
		assertEquals("fancy", box.getNode().getAttribute("kind"));
		assertTrue(box instanceof ViewTreeNode);
	}

	private static XmlRules rules(String text) throws Exception {
		final XmlDocument doc = XmlFactory.createXmlBuilder().buildDocument(text);
		// load is called from an instance initializer of an anonymous subclass, with the given
		// document as the only entry of the first array and an empty second array.
		return new XmlRules() {
			{
				load(new XmlDocument[] { doc }, new XmlDocument[0]);
			}
		};
	}

	private static TableCellValue value(XmlNode node, XmlRule rule, String name) {
		return new TableCellValue(node, (PropertyInfo) rule.getAllProperties().get(name));
	}

	private static String names(XmlRule rule) {
		java.util.Set names = new java.util.TreeSet();
		for (int i = 0; i < rule.getAllProperties().size(); i++) {
			names.add(((PropertyInfo) rule.getAllProperties().get(i)).getName());
		}
		return names.toString();
	}
}
