/*
 * Inserts a controller under the given node, named through inspector.getNewName, with three
 * actions: an unnamed one forwarding success to /login.jsp, login forwarding success to /main.jsp
 * and failure to /login.jsp, and logout forwarding success back to the controller's own path.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.dorado.utils.xml.XmlNode;

public class AccessControllerWizardFunction extends DynamicFunction {

	public boolean execute(PropertyInspector inspector, XmlNode node) {
		XmlNode controllerNode = inspector.insertNode(node, "controller");
		String name = inspector.getNewName(controllerNode, "name", 
				"access", "access");
		inspector.setNodeProperty(controllerNode, "name", name);
		
		// This first action gets no name, so ActionPathDialog leaves it out of its tree and
		// reaches it only through the controller's own path.
		XmlNode actionNode = inspector.insertNode(controllerNode, "action");
		XmlNode forwardNode = inspector.insertNode(actionNode, "forward");
		inspector.setNodeProperty(forwardNode, "name", "success");
		inspector.setNodeProperty(forwardNode, "path", "/login.jsp");
		
		actionNode = inspector.insertNode(controllerNode, "action");
		inspector.setNodeProperty(actionNode, "name", "login");
		forwardNode = inspector.insertNode(actionNode, "forward");
		inspector.setNodeProperty(forwardNode, "name", "success");
		inspector.setNodeProperty(forwardNode, "path", "/main.jsp");
		forwardNode = inspector.insertNode(actionNode, "forward");
		inspector.setNodeProperty(forwardNode, "name", "failure");
		inspector.setNodeProperty(forwardNode, "path", "/login.jsp");
		
		actionNode = inspector.insertNode(controllerNode, "action");
		inspector.setNodeProperty(actionNode, "name", "logout");
		forwardNode = inspector.insertNode(actionNode, "forward");
		inspector.setNodeProperty(forwardNode, "name", "success");
		// With the name "access" this gives "/access.d", the same path the action dialog builds for
		// the controller alone.
		inspector.setNodeProperty(forwardNode, "path", "/" + name + ".d");
		
		// Always reports success; no step here checks a result.
		return true;
	}

}
