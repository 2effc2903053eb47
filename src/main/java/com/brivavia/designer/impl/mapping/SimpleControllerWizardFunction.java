/*
 * Inserts a controller under the given node with a name supplied by the inspector, then gives it
 * one action holding a forward named success.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.dorado.utils.xml.XmlNode;

public class SimpleControllerWizardFunction extends DynamicFunction {
    public boolean execute(PropertyInspector propertyInspector, XmlNode xmlNode) {
        XmlNode controllerNode = propertyInspector.insertNode(xmlNode, "controller");
        String name = propertyInspector.getNewName(controllerNode, "name", "controller1", "controller");
        propertyInspector.setNodeProperty(controllerNode, "name", name);

        XmlNode actionNode = propertyInspector.insertNode(controllerNode, "action");
        XmlNode forwardNode = propertyInspector.insertNode(actionNode, "forward");
        propertyInspector.setNodeProperty(forwardNode, "name", "success");
        // Always returns true; no step here reports failure.
        return true;
    }

}
