/*
 * Chooses which rule describes each node of a view XML document and adjusts property metadata as
 * each rule is initialized. getRuleName builds most names as the element name plus "-" and a type
 * read from the node itself, its parent, its grandparent or its nearest Control ancestor; a
 * Dataset of type "Wrapper" resolves through its wrappedType. initRule removes three properties,
 * records wrapped dataset types in a set that the property inspector reads on paste, and gives
 * common properties fixed choices, required flags, id references or custom editors. The
 * wrapped-type set holds only the types of rules already initialized.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.rule.PropertyInfo;
import com.brivavia.designer.rule.XmlRule;
import com.brivavia.designer.rule.XmlRules;
import com.brivavia.designer.utils.XmlUtils;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewXmlRules extends XmlRules {

	/**
	 * Fixed choice lists that initRule assigns to properties with matching names.
	 */
	private static String[] DATATYPE_OPTIONS = { "string", "boolean", "int", "long", "float", "double", "date", "time", "datetime", "byte", "short", "bigdecimal" };
	private static String[] ALIGN_OPTIONS = { "left", "center", "right" };
	private static String[] VALIGN_OPTIONS = { "top", "middle", "bottom" };
	private static String[] VISIBILITY_OPTIONS = { "auto", "visible", "hidden" };

	/**
	 * Holds the wrappedType default of every initialized rule whose type default is "Wrapper".
	 */
	private Set wrappedDataSetTypes = new HashSet();

	public String getRuleName(XmlNode xmlNode) {
		String name = xmlNode.getName();
		// A view whose clazz loads and extends DropDownViewModel gets "CustomDropDownView". An
		// empty clazz or a class that cannot be found falls back to "view".
		if (name.equals("view")) {
			try {
				String clazz = xmlNode.getAttribute("clazz");
				if (!StringHelper.isNotEmpty(clazz))
					return name;

				Class viewClass = Class.forName(clazz);
				// loadClass turns a missing DropDownViewModel into NoClassDefFoundError, which the
				// ClassNotFoundException handler below does not catch.
				if (!loadClass("com.brivavia.dorado.view.control.dropdown.DropDownViewModel").isAssignableFrom(viewClass))
					return name;

				return "CustomDropDownView";
			} catch (ClassNotFoundException ex) {
				return name;
			}
		}

		// Example: type="Wrapper" wrappedType="Tree" gives "Dataset-Tree", and type="Base" gives
		// "Dataset-Base".
		if (name.equals("Dataset")) {
			String type = xmlNode.getAttribute("type");
			if ("Wrapper".equals(type)) {
				String wrappedType = xmlNode.getAttribute("wrappedType");
				return name + "-" + wrappedType;
			} else {
				return name + "-" + type;
			}
		}

		// The parent is taken to be the Dataset; a parent of any type other than "Wrapper" always
		// gives "Fields-Base".
		if (name.equals("Fields")) {
			XmlNode datasetNode = xmlNode.getParent();
			String type = datasetNode.getAttribute("type");
			if ("Wrapper".equals(type)) {
				String wrappedType = datasetNode.getAttribute("wrappedType");
				return name + "-" + wrappedType;
			} else {
				return "Fields-Base";
			}
		}
		// A Field's own type wins. Without one, the type is read from the grandparent (Field, then
		// Fields, then Dataset).
		if (name.equals("Field")) {
			String type = xmlNode.getAttribute("type");
			if (StringHelper.isEmpty(type)) {
				XmlNode datasetNode = xmlNode.getParent().getParent();
				if ("Wrapper".equals(datasetNode.getAttribute("type"))) {
					String wrappedType = datasetNode.getAttribute("wrappedType");
					return name + "-" + wrappedType;
				} else {
					return "Field-Base";
				}
			} else {
				return name + "-" + type;
			}
		}

		// Validator, Control and Element always combine the name with their own type attribute,
		// with no fallback for an empty type.
		if (name.equals("Validator")) {
			String type = xmlNode.getAttribute("type");
			return name + "-" + type;
		}

		if (name.equals("MatchRule")) {
			String type = xmlNode.getAttribute("type");
			if (StringHelper.isEmpty(type)) {
				return "MatchRule-Base";
			} else {
				return name + "-" + type;
			}
		}

		if (name.equals("Control")) {
			String type = xmlNode.getAttribute("type");
			return name + "-" + type;
		}

		// Uses the direct parent's type, e.g. Columns under a Control of type "DataTable" gives
		// "Columns-DataTable".
		if (name.equals("Columns")) {
			XmlNode datasetNode = xmlNode.getParent();
			String type = datasetNode.getAttribute("type");
			return name + "-" + type;
		}

		if (name.equals("Column") || name.equals("ColumnGroup")) {
			// Searches upward for the nearest Control ancestor, so nested Column and ColumnGroup
			// nodes share the grid's type.
			XmlNode controlNode = XmlUtils.findParentNode(xmlNode, "Control");
			if (controlNode != null) {
				String type = controlNode.getAttribute("type");
				return name + "-" + type;
			} else {
				return super.getRuleName(xmlNode);
			}
		}

		if (name.equals("Element")) {
			String type = xmlNode.getAttribute("type");
			return name + "-" + type;
		}

		if (name.equals("FieldLabel") || name.equals("DataLabel") ||
				name.equals("TextEditor") ||
				name.equals("CheckBox") || name.equals("RadioGroup")) {

			// These element controls map to a fixed "Element-Control-" prefix whatever their
			// attributes are.
			return "Element-Control-" + name;
		}

		if (name.equals("TreeLevels")) {
			XmlNode datasetNode = xmlNode.getParent();
			String type = datasetNode.getAttribute("type");
			return name + "-" + type;
		}
		if (name.equals("TreeLevel")) {
			String type = xmlNode.getAttribute("type");
			// A TreeLevel with no type uses the "TreeLevel-Simple" rule.
			if (StringHelper.isEmpty(type)) {
				return "TreeLevel-Simple";
			} else {
				return name + "-" + type;
			}
		}

		if (name.equals("Group") || name.equals("MenuGroup")) {
			XmlNode controlNode = XmlUtils.findParentNode(xmlNode, "Control");
			if (controlNode != null) {
				String type = controlNode.getAttribute("type");
				return name + "-" + type;
			} else {
				return super.getRuleName(xmlNode);
			}
		}

		// Any name not handled above uses the base lookup.
		return super.getRuleName(xmlNode);
	}

	public Set getWrappedDataSetTypes() {
		return wrappedDataSetTypes;
	}

	/**
	 * Runs after the base initialization so that it works on that rule's already-built property
	 * list.
	 */
	protected void initRule(XmlRule xmlRule) {
		super.initRule(xmlRule);

		// Removing these entries hides the three properties from every rule that defines them.
		ObjectCollection properties = xmlRule.getAllProperties();
		properties.remove("lazyCreate");
		properties.remove("recordState");
		properties.remove("possibleRecordCount");

		Map definedProperties = xmlRule.getDefinedProperties();
		PropertyInfo typePropertyInfo = (PropertyInfo)definedProperties.get("type");
		// A rule whose type defaults to "Wrapper" registers its wrappedType default, which enables
		// wrapping of pasted datasets of that type.
		if (typePropertyInfo != null && "Wrapper".equals(typePropertyInfo.getDefaultValue())) {
			PropertyInfo wrappedTypePropertyInfo = (PropertyInfo)definedProperties.get("wrappedType");
			if (wrappedTypePropertyInfo != null) {
				wrappedDataSetTypes.add(wrappedTypePropertyInfo.getDefaultValue());
			}
		}

		// Properties are matched by exact name; a name not listed below keeps whatever the base
		// initialization set.
		for (int j = 0, pcount = properties.size(); j < pcount; j++) {
			PropertyInfo propertyInfo = (PropertyInfo)properties.get(j);
			String name = propertyInfo.getName();
			if (name.equals("id")) {
				propertyInfo.setRequired(true);
			} else if (name.equals("dataType")) {
				propertyInfo.setOptions(DATATYPE_OPTIONS);
				propertyInfo.setOptionsFixed(true);
			} else if (name.equals("align")) {
				propertyInfo.setOptions(ALIGN_OPTIONS);
				propertyInfo.setOptionsFixed(true);
			} else if (name.equals("valign")) {
				propertyInfo.setOptions(VALIGN_OPTIONS);
				propertyInfo.setOptionsFixed(true);
			} else if (name.equals("labelAlign")) {
				propertyInfo.setOptions(ALIGN_OPTIONS);
				propertyInfo.setOptionsFixed(true);
			} else if (name.equals("labelVAlign")) {
				propertyInfo.setOptions(VALIGN_OPTIONS);
				propertyInfo.setOptionsFixed(true);
			} else if (name.equals("controlAlign")) {
				propertyInfo.setOptions(ALIGN_OPTIONS);
				propertyInfo.setOptionsFixed(true);
			} else if (name.equals("controlVAlign")) {
				propertyInfo.setOptions(VALIGN_OPTIONS);
				propertyInfo.setOptionsFixed(true);
			} else if (name.equals("visibility")) {
				propertyInfo.setOptions(VISIBILITY_OPTIONS);
				propertyInfo.setOptionsFixed(true);
			} else if (name.equals("dataset")) {
				// dataset is both required and an id reference, and it is edited by a class named
				// here as a string.
				propertyInfo.setIdRef(true);
				propertyInfo.setRequired(true);
				propertyInfo.setEditor("com.brivavia.designer.impl.view.DatasetEditor");
			} else if (name.equals("field")) {
				propertyInfo.setRequired(true);
				propertyInfo.setEditor("com.brivavia.designer.impl.view.FieldEditor");
			} else if (name.equals("dropDown")) {
				propertyInfo.setIdRef(true);
				propertyInfo.setEditor("com.brivavia.designer.impl.view.DropDownEditor");
			} else if (name.equals("menu")) {
				propertyInfo.setIdRef(true);
				propertyInfo.setEditor("com.brivavia.designer.impl.view.MenuEditor");
			} else if (name.equals("command")) {
				propertyInfo.setIdRef(true);
				propertyInfo.setEditor("com.brivavia.designer.impl.view.CommandEditor");
			}
		}
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError with the original as its cause, so callers
	 * need no checked catch.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
