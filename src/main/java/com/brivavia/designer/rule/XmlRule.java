/*
 * Holds everything configured for one tag in a rule set: the tag name, the object classes it maps
 * to, its defined properties, its child settings, functions, events and palette, and its tree
 * display settings. loadProperties merges bean properties reflected from the object classes with
 * the defined properties into allProperties. It must run after object and the defined properties
 * are set, because allProperties stays empty until then.
 */
package com.brivavia.designer.rule;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.collection.ObjectList;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 标签的设置
 */
public class XmlRule {
	/** 所属的标签集 */
	private XmlRules rules;

	/** 标签名称 */
	private String name;

	/** 标签 */
	private String tagName;

	/** 标签对应的对象 */
	private String object;

	/** 标签所有属性的配置集 */
	private Map definedProperties;

	/** 树型视图标签需要同步的属性 */
	private String nameAttribute;

	/** 树型视图的元素 */
	private String treeNode;

	/** 是否可编辑 */
	private boolean editable;

	/** 显示模式 */
	private int viewMode;
	
	/** 在树形结构中是否显示下层的细节 */
	private boolean showDetail;

	/** 子标签的设置 */
	private ObjectCollection children;

	/** 自定义函数的集合 */
	private List functions;

	/** 事件的设置 */
	private ObjectCollection events;

	/** 本标签所有属性的集合 */
	private ObjectCollection allProperties;

	/** Palette命令集合 */
	private List palette;

	/** 此标签在树型面板的图标 */
	private String icon;

	/** 标签在树型面板是否默认展开 */
	private boolean expanded;

	/** 显示文本，未设置时为标签名称 */
	private String text;

	/** 应用的向导 */
	private String wizard;
	
	/** 是否忽略此标签 */
	private boolean ignored;

	/** 是否过时 */
	private boolean deprecated;

	/**
	 * <code>XmlRule</code>的构造函数
	 * @param rules 标签集
	 * @param name 标签名称
	 */
	public XmlRule(XmlRules rules, String name) {
		this.rules = rules;
		this.name = name;
		// tagName starts equal to name; a rule whose tag differs from its name needs setTagName.
		this.tagName = name;
		this.children = new ObjectList();
		this.functions = new Vector();
		this.palette = new Vector();
		this.definedProperties = new HashMap();
		this.allProperties = new ObjectList();
		this.events = new ObjectList();
		// showDetail defaults to true, while the other boolean flags start false.
		this.showDetail = true;
	}

	public XmlRules getRules() {
		return rules;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		// Only null falls back to the name; an empty text is returned as is.
		if (text == null) {
			return name;
		}
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	/**
	 * 加载属性集
	 */
	public void loadProperties() {
		try {
			Map properties = new Hashtable();
			if (object != null) {
				// object may list several class names separated by commas, e.g. "a.B,a.C" reflects
				// both, and a later class overwrites an earlier entry of the same property name.
				String[] clazz = StringUtils.split(object, ",");
				for (int i = 0; i < clazz.length; i++) {
					reflectProperties(properties, clazz[i]);
				}
			}
			// Defined properties that reflection did not find are added when visible. Ones it did
			// find were already kept or hidden in reflectProperties, so an invisible defined
			// property is left out either way.
			Iterator iterator = definedProperties.keySet().iterator();
			while (iterator.hasNext()) {
				String name = (String) iterator.next();
				PropertyInfo propertyInfo = getDefinedProperty(name);
				PropertyInfo desc = (PropertyInfo) properties.get(name);
				if (desc == null) {
					if (propertyInfo.isVisible()) {
						properties.put(name, propertyInfo);
					}
				}
			}
			// allProperties is cleared and rebuilt, so calling again after changes refreshes it;
			// its order follows Hashtable key iteration, not declaration order.
			allProperties.removeAll();
			iterator = properties.keySet().iterator();
			while (iterator.hasNext()) {
				String name = (String) iterator.next();
				allProperties.add(name, properties.get(name));
			}
		} catch (ClassNotFoundException ex) {
			// The exception is raised before removeAll, so a missing class leaves allProperties
			// with its previous contents.
			ExceptionHandler.processException(ex);
		}

	}

	/**
	 * 反射属性集
	 * @param properties 属性集
	 * @param clazz 类名
	 * @throws ClassNotFoundException
	 */
	protected void reflectProperties(Map properties, String clazz)
			throws ClassNotFoundException {
		// Keeps only properties that have both a no-argument getter and a one-argument setter and
		// whose type is primitive or String. For example, int getWidth() with setWidth(int) is
		// kept, while a List property is skipped.
		Class cl = Class.forName(clazz);
		PropertyDescriptor[] descs = PropertyUtils.getPropertyDescriptors(cl);
		for (int i = 0; i < descs.length; i++) {
			PropertyDescriptor desc = descs[i];
			Method readMethod = desc.getReadMethod();
			Method writeMethod = desc.getWriteMethod();
			if (readMethod != null && writeMethod != null) {
				Class[] readParams = readMethod.getParameterTypes();
				Class[] writeParams = writeMethod.getParameterTypes();
				if (readParams.length == 0 && writeParams.length == 1) {
					Class pt = desc.getPropertyType();
					if (pt.isPrimitive() || pt.equals(String.class)) {
						String name = desc.getName();
						PropertyInfo propertyInfo = getDefinedProperty(name);
						// A defined property replaces the reflected descriptor, or hides it when
						// not visible. An undefined one is wrapped in a new PropertyInfo.
						if (propertyInfo != null) {
							if (propertyInfo.isVisible()) {
								properties.put(name, propertyInfo);
							}
						} else {
							properties.put(name, new PropertyInfo(desc));
						}
					}
				}
			}
		}
	}

	public ObjectCollection getAllProperties() {
		return allProperties;
	}

	/**
	 * RulesUtils.refreshTreeNode uses this attribute's value as the tree label, or "<tag>" when
	 * the value is empty.
	 */
	public String getNameAttribute() {
		return nameAttribute;
	}

	public void setNameAttribute(String nameAttribute) {
		this.nameAttribute = nameAttribute;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * Class name for this tag's tree node; RulesUtils.buildTreeNode prefers it over the rule set's
	 * defaultTreeNode.
	 */
	public String getTreeNode() {
		return treeNode;
	}

	public void setTreeNode(String treeNode) {
		this.treeNode = treeNode;
	}

	/**
	 * 添加已定义的属性
	 * @param property 属性信息
	 */
	public void addDefinedProperty(PropertyInfo property) {
		// Keyed by property name, so a second property with the same name replaces the first.
		definedProperties.put(property.getName(), property);
	}

	/**
	 * 读取已定义的属性
	 * @param name 属性名称
	 * @return 属性信息
	 */
	public PropertyInfo getDefinedProperty(String name) {
		return (PropertyInfo) definedProperties.get(name);
	}

	public Map getDefinedProperties() {
		// Returns the live map, whose values RulesUtils.buildFixedTreeNode walks to write default
		// values onto new fixed children.
		return definedProperties;
	}

	/**
	 * 添加子元素列表
	 * @param child 子元素信息
	 */
	public void addChild(ChildInfo child) {
		// Keyed by child name; RulesUtils.updateTreeNode looks up a ChildInfo by a child element's
		// name to decide whether it is visible.
		children.add(child.getName(), child);
	}

	public ObjectCollection getChildren() {
		return children;
	}

	/**
	 * 添加自定义函数
	 * @param function 自定义函数
	 */
	public void addFunction(Function function) {
		functions.add(function);
	}

	public List getFunctions() {
		return functions;
	}

	/**
	 * 添加事件信息
	 * @param event 事件信息
	 */
	public void addEvent(Event event) {
		// Keyed by event name, so an event with a repeated name goes through the collection's add
		// under the same key.
		events.add(event.getName(), event);
	}

	public ObjectCollection getEvents() {
		return events;
	}

	public List getPalette() {
		// There is no add method for the palette here, so callers fill the returned list directly.
		return palette;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getWizard() {
		return wizard;
	}

	public void setWizard(String wizard) {
		this.wizard = wizard;
	}

	public boolean isIgnored() {
		// RulesUtils.buildTreeNode returns null for an ignored rule, so its elements get no tree
		// node.
		return ignored;
	}

	public void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}

	public boolean isShowDetail() {
		return showDetail;
	}

	public void setShowDetail(boolean showDetail) {
		this.showDetail = showDetail;
	}
	
	public void setDeprecated(boolean deprecated) {
		this.deprecated = deprecated;
	}
	
	public boolean isDeprecated() {
		return deprecated;
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// Rethrows ClassNotFoundException as NoClassDefFoundError, with the original as cause,
			// so callers need no checked-exception handling.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
