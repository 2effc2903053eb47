/*
 * Maps module XML nodes to rule names and gives two property kinds fixed option lists. getRuleName
 * names Dataset, Fields, Field and MatchRule nodes by element name plus a type, taken from the
 * node or its enclosing Dataset, so one element can map to a different rule per dataset type;
 * other nodes use the inherited naming. initRule runs the inherited setup, then sets the choices
 * for properties named dataType or scope.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.rule.PropertyInfo;
import com.brivavia.designer.rule.XmlRule;
import com.brivavia.designer.rule.XmlRules;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.xml.XmlNode;

public class ModuleXmlRules extends XmlRules {

	@Override
	public String getRuleName(XmlNode node) {
		String name = node.getName();
		if (name.equals("Dataset")) {
			String type = node.getAttribute("type");
			// A Dataset with type "Sql" yields "Dataset-Sql".
			return new StringBuffer().append(name).append("-").append(type)
					.toString();
		} else if (name.equals("Fields")) {
			// Fields is read as a direct child of a Dataset, so the parent's type decides the
			// name, e.g. "Fields-Sql".
			XmlNode datasetNode = node.getParent();
			String type = datasetNode.getAttribute("type");
			return new StringBuffer().append(name).append("-").append(type)
					.toString();
		} else if (name.equals("Field")) {
			String type = node.getAttribute("type");
			if (StringHelper.isEmpty(type)) {
				// A Field without its own type takes the one from two levels up, the Dataset in a
				// Dataset, Fields, Field nesting.
				XmlNode datasetNode = node.getParent().getParent();
				type = datasetNode.getAttribute("type");
			}
			return new StringBuffer().append(name).append("-").append(type)
					.toString();
		} else if (name.equals("MatchRule")) {
			String type = node.getAttribute("type");
			if (StringHelper.isEmpty(type)) {
				// An untyped MatchRule gets the fixed name "MatchRule-Base" rather than a name
				// built from an empty type.
				return "MatchRule-Base";
			} else {
				return new StringBuffer().append(name).append("-").append(type)
						.toString();
			}
		}
		return super.getRuleName(node);
	}

	private static String[] DATATYPE_OPTIONS = new String[] { "string",
			"boolean", "int", "long", "float", "double", "date", "time",
			"datetime", "byte", "short", "bigdecimal" };

	private static String[] SCOPE_OPTIONS = new String[] { "request", "session", "application" };

	@Override
	protected void initRule(XmlRule rule) {
		// Inherited setup runs first; the loop then adjusts the properties it leaves on the rule.
		super.initRule(rule);

		ObjectCollection properties = rule.getAllProperties();
		int pcount = properties.size();
		for (int i = 0; i < pcount; i++) {
			PropertyInfo propertyInfo = (PropertyInfo) properties.get(i);
			String name = propertyInfo.getName();
			if (name.equals("dataType")) {
				propertyInfo.setOptions(DATATYPE_OPTIONS);
				// Both lists are marked fixed, and every rule's dataType and scope properties
				// share the same arrays.
				propertyInfo.setOptionsFixed(true);
			} else if (name.equals("scope")) {
				propertyInfo.setOptions(SCOPE_OPTIONS);
				propertyInfo.setOptionsFixed(true);
			}
		}
	}

}
