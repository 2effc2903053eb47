/*
 * Refreshes the Field children of a Dataset from the server's field list. execute climbs from the
 * inspected node to the enclosing Dataset and sends a clone of it, with autoCreateFields set, as a
 * listDatasetFields request. It then merges each returned field into the existing Fields node
 * through the inspector, matching names case-insensitively. Subclasses can alter the request copy
 * in prepareDatasetNode and ask for extra attributes through getExtProperties.
 */
package com.brivavia.designer.impl.module;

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
     * Comma-separated attribute names to copy from each returned field onto its Field node. For
     * example, "a,b" sets properties a and b, and the empty default copies none.
     */
    protected String getExtProperties() {
		return "";
	}

    /**
     * Hook for editing the cloned request node before it is serialized; the document's own Dataset
     * is never passed here.
     */
    protected void prepareDatasetNode(XmlNode node) {
    }

	public boolean execute(PropertyInspector inspector, XmlNode node) {
		try {
            XmlNode datasetNode = node;
            // Stops at once when the inspected node is itself a Dataset. If the root is passed
            // without finding one, the throw goes to the catch below.
            while (!datasetNode.getName().equals("Dataset")) {
            	datasetNode = datasetNode.getParent();
                if (datasetNode == null) {
                    throw new IllegalArgumentException("Can't find a 'Dataset' node!");
                }
            }
        	
            Project project = inspector.getDocument().getProject();
			Client client = project.getClient();
            RequestMessage reqMsg = new RequestMessage("listDatasetFields");
            
            // Works on a clone so that autoCreateFields and any subclass changes never reach the
            // edited document.
            XmlNode requestNode = datasetNode.cloneNode();
            requestNode.setAttributeBoolean("autoCreateFields", true);
            prepareDatasetNode(requestNode);
            
            String xml = XmlFactory.createXmlOutputter().outputString(requestNode);
            reqMsg.addParameter("xml", xml);
            
            String extprops = getExtProperties();
            reqMsg.addParameter("extprops", extprops);
            
            ResponseMessage resMsg = client.send(reqMsg);
            XmlNode messageNode = resMsg.getMessage();

            XmlNode fieldsNode = datasetNode.getChild("Fields");
            
            // Existing fields are keyed by lower-cased name so server names match regardless of
            // case. If two names differ only in case, the later field wins the key.
            Map fieldNodeMap = new Hashtable();
            XmlNode[] oldFieldNodes = fieldsNode.getChildren();
            for (int i=0; i<oldFieldNodes.length; i++) {
                XmlNode oldField = oldFieldNodes[i];
                fieldNodeMap.put(StringHelper.validate(oldField.getAttribute("name")).toLowerCase(), oldField);
            }
            
            XmlBuilder xmlbuilder = XmlFactory.createXmlBuilder();
            XmlNode[] childNodes = messageNode.getChildren();
            for(int i=0; i<childNodes.length; i++) {
                XmlNode childNode = childNodes[i];
                String name = childNode.getAttribute("name");
                String type = childNode.getAttribute("type");
                // lookup and dummy fields are skipped
                if (LookupField.class.getName().equals(type)
                        || DummyField.class.getName().equals(type)) {
                	continue;
                }
                
                // An unmatched name gets a new Field appended and named through the inspector. A
                // matched field keeps every attribute that the code below does not overwrite.
                XmlNode fieldNode = (XmlNode) fieldNodeMap.get(name.toLowerCase());
                if (fieldNode == null) {
                    fieldNode = xmlbuilder.newNode("Field");
                    inspector.insertNode(fieldsNode, fieldNode);
                    inspector.setNodeProperty(fieldNode, "name", name);
                }
                
                // dataType is always overwritten, but label is set only when the server sends a
                // non-empty one, so an existing label survives an empty reply.
                inspector.setNodeProperty(fieldNode, "dataType", childNode.getAttribute("dataType"));
                
                String label = childNode.getAttribute("label");
                if (StringHelper.isNotEmpty(label)) {
                    inspector.setNodeProperty(fieldNode, "label", label);
                }
                
                String property = childNode.getAttribute("property");
                // The comparison is case-sensitive: name id with property ID writes property=ID,
                // while id with id leaves property unset.
                if (!property.equals(name)) {
                    inspector.setNodeProperty(fieldNode, "property", property);
                }
                
                String[] props = null;
                if (StringHelper.isNotEmpty(extprops)) {
                    props = StringUtils.split(extprops, ',');
                }
                
                if (props != null) {
                    for (int j=0; j<props.length; j++) {
                        String prop = props[j];
                        inspector.setNodeProperty(fieldNode, prop, childNode.getAttribute(prop));
                    }
                }
            }
        } catch(Exception ex) {
            // Any exception is handed to ExceptionHandler, and execute still returns true. Edits
            // made before the failure stay in place.
            ExceptionHandler.processException(ex);
        }
		return true;
	}
}
