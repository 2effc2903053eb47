// Stands in for the runtime utility library's com.brivavia.dorado.utils.xml.XmlConfigUtils (bean properties from XML through commons-beanutils).
package com.brivavia.dorado.utils.xml;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.ArrayUtils;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class XmlConfigUtils {
	private XmlConfigUtils() {
	}

	public static void loadAttributies(XmlNode node, Object bean) throws LoadXmlPropertyException {
		loadAttributies(node, bean, new String[0]);
	}

	public static void loadAttributies(XmlNode node, Object bean, String exclude) throws LoadXmlPropertyException {
		loadAttributies(node, bean, new String[] {exclude});
	}

	/** Sets each attribute not excluded to the bean property of that name; attributes with no writable property are skipped. */
	public static void loadAttributies(XmlNode node, Object bean, String[] excludes) throws LoadXmlPropertyException {
		NamedNodeMap attributes = node.getElement().getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			if (!ArrayUtils.contains(excludes, attribute.getNodeName())) {
				setProperty(bean, attribute.getNodeName(), attribute.getNodeValue());
			}
		}
	}

	/** Each child element's tag names a property and its text is the value. */
	public static void loadChildNodes(XmlNode node, Object bean) throws LoadXmlPropertyException {
		XmlNode[] children = node.getChildren();
		for (int i = 0; i < children.length; i++) {
			setProperty(bean, children[i].getName(), children[i].getContent());
		}
	}

	/** Reads each <property name=".." value=".."/> child. */
	public static void loadChildProperties(XmlNode node, Properties properties) throws LoadXmlPropertyException {
		XmlNode[] children = node.getNodesByXPath("property");
		for (int i = 0; i < children.length; i++) {
			String name = children[i].getAttribute("name");
			if (name != null) {
				properties.setProperty(name, children[i].getAttributeString("value"));
			}
		}
	}

	private static void setProperty(Object bean, String name, String value) throws LoadXmlPropertyException {
		try {
			BeanUtils.setProperty(bean, name, value);
		} catch (IllegalAccessException ex) {
			throw new LoadXmlPropertyException("Can not set property \"" + name + "\" of " + bean.getClass().getName(), ex);
		} catch (InvocationTargetException ex) {
			throw new LoadXmlPropertyException("Can not set property \"" + name + "\" of " + bean.getClass().getName(), ex);
		}
	}
}
