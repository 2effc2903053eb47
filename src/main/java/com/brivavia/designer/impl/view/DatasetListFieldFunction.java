/*
 * Fills a dataset's Fields from a server reply. It sends a tweaked copy of the Dataset XML as a
 * "listDatasetFields" request, then merges each field returned into the existing Field nodes
 * through the PropertyInspector. Subclasses can pick extra attributes to copy with
 * getExtProperties, and can adjust the sent copy with prepareDatasetNode.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.RequestMessage;
import com.brivavia.designer.service.ResponseMessage;
import com.brivavia.dorado.data.DummyField;
import com.brivavia.dorado.data.LookupField;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlBuilder;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DatasetListFieldFunction extends DynamicFunction {
	/**
	 * Comma-separated attribute names copied from each returned field; empty means none.
	 */
	protected String getExtProperties() {
		return "";
	}

	/**
	 * Applied only to the clone sent to the server: Form becomes Custom and DropDown becomes
	 * Dynamic-DropDown.
	 */
	protected void prepareDatasetNode(XmlNode node) {
		if ("Form".equals(node.getAttribute("type")))
			node.setAttribute("type", "Custom");
		else if ("DropDown".equals(node.getAttribute("type")))
			node.setAttribute("type", "Dynamic-DropDown");
	}

	public boolean execute(PropertyInspector inspector, XmlNode node) {
		try {
			XmlNode datasetNode = getDatasetNode(node);

			Project project = inspector.getDocument().getProject();
			Client client = project.getClient();
			RequestMessage reqMsg = new RequestMessage("listDatasetFields");

			// The request uses a clone, so autoCreateFields and the type change never touch the
			// document.
			XmlNode _datasetNode = datasetNode.cloneNode();
			_datasetNode.setAttributeBoolean("autoCreateFields", true);
			prepareDatasetNode(_datasetNode);
			String xml = XmlFactory.createXmlOutputter().outputString(
					_datasetNode);
			reqMsg.addParameter("type", "view");
			reqMsg.addParameter("xml", xml);

			String extprops = getExtProperties();
			reqMsg.addParameter("extprops", extprops);

			ResponseMessage resMsg = client.send(reqMsg);
			XmlNode messageNode = resMsg.getMessage();

			XmlNode fieldsNode = datasetNode.getChild("Fields");
			Map fieldNodeMap = new Hashtable();
			// Existing fields are keyed by lower-cased name, so "Amount" and "amount" match. With
			// duplicate names, the later node wins.
			XmlNode[] oldFieldNodes = fieldsNode.getChildren();
			for (int i = 0; i < oldFieldNodes.length; ++i) {
				XmlNode oldField = oldFieldNodes[i];
				fieldNodeMap
						.put(StringHelper
								.validate(oldField.getAttribute("name"))
								.toLowerCase(), oldField);
			}

			XmlBuilder xmlbuilder = XmlFactory.createXmlBuilder();
			XmlNode[] childNodes = messageNode.getChildren();
			for (int i = 0; i < childNodes.length; ++i) {
				XmlNode childNode = childNodes[i];
				String name = childNode.getAttribute("name");
				String type = childNode.getAttribute("type");

				// Lookup and dummy fields in the reply are ignored and never added.
				if (LookupField.class.getName().equals(type)) {
					continue;
				}
				if (DummyField.class.getName().equals(type)) {
					continue;
				}

				XmlNode fieldNode = (XmlNode) fieldNodeMap
						.get(name.toLowerCase());
				// Returned fields with no match are appended as new Field nodes named after the
				// reply.
				if (fieldNode == null) {
					fieldNode = xmlbuilder.newNode("Field");
					inspector.insertNode(fieldsNode, fieldNode);

					inspector.setNodeProperty(fieldNode, "name", name);
				}

				// dataType is always overwritten from the reply; label only when it is non-empty.
				inspector.setNodeProperty(fieldNode, "dataType",
						childNode.getAttribute("dataType"));

				String label = childNode.getAttribute("label");
				if (StringHelper.isNotEmpty(label)) {
					inspector.setNodeProperty(fieldNode, "label", label);
				}

				String property = childNode.getAttribute("property");
				// property is stored only when it differs from the name.
				if (!(property.equals(name))) {
					inspector.setNodeProperty(fieldNode, "property", property);
				}

				String[] props = null;
				if (StringHelper.isNotEmpty(extprops)) {
					props = StringUtils.split(extprops, ',');
				}
				if (props != null) {
					for (int j = 0; j < props.length; ++j) {
						String prop = props[j];
						inspector.setNodeProperty(fieldNode, prop, childNode
								.getAttribute(prop));
					}
				}
			}
		} catch (Exception ex) {
			// Failures are reported here, and the method still returns true.
			ExceptionHandler.processException(ex);
		}

		return true;
	}

	/**
	 * Walks up from the node to the nearest Dataset, including the node itself, and throws if none
	 * is found.
	 */
	protected XmlNode getDatasetNode(XmlNode node)
			throws IllegalArgumentException {
		XmlNode datasetNode = node;
		while (!(datasetNode.getName().equals("Dataset"))) {
			datasetNode = datasetNode.getParent();
			if (datasetNode == null) {
				throw new IllegalArgumentException(
						"Can't find a 'Dataset' node!");
			}
		}
		return datasetNode;
	}
}
