/*
 * Adds missing form elements to an auto-form's groups, one for each field of the bound dataset
 * that no existing element already covers. execute finds the group or groups to fill, and the
 * enclosing Control node that acts as the form. createGroupElements resolves the dataset, records
 * the names and field bindings of the group's existing elements, then inserts a new Element for
 * each unbound field. All edits go through the PropertyInspector, and any failure is handed to
 * ExceptionHandler rather than thrown to the caller.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlBuilder;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.HashMap;
import java.util.Map;

public class AutoFormCreateElementFunction extends DynamicFunction {
	/**
	 * The group's own dataset attribute takes precedence, and the form's is the fallback. If
	 * neither names a node in the document, it throws before anything is inserted.
	 */
	protected void createGroupElements(PropertyInspector inspector,
			XmlNode formNode, XmlNode groupNode) {
		String datasetId = groupNode.getAttribute("dataset");
		if (StringHelper.isEmpty(datasetId)) {
			datasetId = formNode.getAttribute("dataset");
		}

		XmlNode datasetNode = null;
		if (StringHelper.isNotEmpty(datasetId)) {
			XmlBasedDocument doc = (XmlBasedDocument) inspector.getDocument();
			datasetNode = doc.getXmlDoc().getNodeById(datasetId);
		}
		if (datasetNode == null) {
			throw new IllegalArgumentException("Can't find banding 'Dataset'!");
		}

		// nameMap holds every element name in the group, so generated names stay unique. fieldMap
		// only holds elements bound to this dataset, keyed by field, or by name when field is
		// empty.
		Map nameMap = new HashMap();
		Map fieldMap = new HashMap();
		XmlNode[] oldElementNodes = groupNode.getNodesByXPath("Element");
		for (int i = 0; i < oldElementNodes.length; i++) {
			XmlNode oldElement = oldElementNodes[i];
			String name = StringHelper.validate(oldElement.getAttribute("name"));
			nameMap.put(name, oldElement);

			String elementDataset = oldElement.getAttribute("dataset");
			if (StringHelper.isEmpty(elementDataset)
					|| datasetId.equals(elementDataset)) {
				String field = oldElement.getAttribute("field");
				if (StringHelper.isEmpty(field)) {
					field = name;
				}
				fieldMap.put(field, oldElement);
			}
		}

		XmlBuilder xmlbuilder = XmlFactory.createXmlBuilder();
		XmlNode fieldsNode = datasetNode.getChild("Fields");
		// A dataset with no Fields child yields an empty array, so nothing is added.
		XmlNode[] fieldNodes = (fieldsNode == null) ? new XmlNode[0] : fieldsNode.getChildren();
		int index = 0;
		for (int i = 0; i < fieldNodes.length; i++) {
			XmlNode fieldNode = fieldNodes[i];
			String name = fieldNode.getAttribute("name");
			XmlNode elementNode = (XmlNode) fieldMap.get(name);

			// Fields already covered by an element are skipped, so running this again adds only
			// new fields.
			if (elementNode == null) {
				String dataType = fieldNode.getAttribute("dataType");
				String editorType = fieldNode.getAttribute("editorType");
				String dropDown = fieldNode.getAttribute("dropDown");

				// editorType "CheckBox" with no dropDown gives CheckBox, and any other editorType
				// gives TextEditor. With no editorType, only dataType "boolean" gives CheckBox.
				String elementType = "TextEditor";
				if (StringHelper.isNotEmpty(editorType)) {
					if ("CheckBox".equals(editorType)
							&& StringHelper.isEmpty(dropDown)) {
						elementType = "CheckBox";
					}
				} else {
					if ("boolean".equals(dataType)) {
						elementType = "CheckBox";
					}
				}

				elementNode = xmlbuilder.newNode("Element");

				inspector.setNodeProperty(elementNode, "field", name);
				inspector.setNodeProperty(elementNode, "type", elementType);
				// The field name is used as the element name unless taken. If "amount" and
				// "element1" are both taken, index goes 1, 2 and the name becomes "element2".
				// index is kept across fields within one call.
				while (nameMap.containsKey(name)) {
					index++;
					name = new StringBuffer().append("element").append(index)
							.toString();
				}
				inspector.setNodeProperty(elementNode, "name", name);
				// Registering the new name stops a later field from reusing it.
				nameMap.put(name, elementNode);

				inspector.insertNode(groupNode, elementNode);
			}
		}
	}

	public boolean execute(PropertyInspector inspector, XmlNode node) {
		try {
			XmlNode groupNode = null;
			// A FormGroup node limits the work to that group; any other node means every group of
			// the form.
			if (node.getName().equals("FormGroup")) {
				groupNode = node;
			}

			XmlNode formNode = node;
			// Walks up to the nearest Control ancestor, starting from the node itself, and throws
			// if the root is passed first.
			while (!formNode.getName().equals("Control")) {
				formNode = formNode.getParent();
				if (formNode == null) {
					throw new IllegalArgumentException(
							"Can't find a 'AutoForm' node!");
				}
			}

			XmlBuilder xmlbuilder = XmlFactory.createXmlBuilder();
			if (groupNode == null) {
				XmlNode[] groupNodes = formNode.getNodesByXPath("FormGroup");
				// A form with no groups gets a new "group1", and the array is read again so the
				// new group gets filled.
				if (groupNodes.length == 0) {
					groupNode = xmlbuilder.newNode("FormGroup");
					groupNode.setAttribute("name", "group1");
					inspector.insertNode(formNode, groupNode);
					groupNodes = formNode.getNodesByXPath("FormGroup");
				}

				for (int i = 0; i < groupNodes.length; i++) {
					groupNode = groupNodes[i];
					createGroupElements(inspector, formNode, groupNode);
				}
			} else {
				createGroupElements(inspector, formNode, groupNode);
			}
		} catch (Exception ex) {
			// Errors, including a missing dataset, are reported here; the method still returns
			// true.
			ExceptionHandler.processException(ex);
		}

		return true;
	}
}
