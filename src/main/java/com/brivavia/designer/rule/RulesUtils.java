package com.brivavia.designer.rule;

import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * 标签集的辅助工具
 */
public final class RulesUtils {

	/**
	 * <code>RulesUtils</code>的构造函数
	 */
	private RulesUtils() {
	}

	/**
	 * 更新树型结构
	 * @param node 树型结构元素
	 * @param elmt 元素
	 * @param rules 标签集
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws ClassNotFoundException
	 */
	public static void updateTreeNode(ExTreeNode node, XmlNode elmt,
			XmlRules rules) throws InstantiationException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException,
			SecurityException, ClassNotFoundException {
		// buildFixedTreeNode runs first, so missing fixed children are added to the XML before the
		// children are listed below.
		node.setNode(elmt);
		buildFixedTreeNode(elmt, rules);
		Enumeration childNodes = node.children();
		// Old child tree nodes are keyed by their XmlNode. A child whose element is still present
		// keeps its tree node object, and the others are dropped.
		Map childMap = new Hashtable();
		while (childNodes.hasMoreElements()) {
			ExTreeNode childNode = (ExTreeNode) childNodes.nextElement();
			childMap.put(childNode.getNode(), childNode);
		}
		node.removeAllChildren();
		XmlRule rule = rules.getRule(elmt);

		ObjectCollection childInfos = null;
		if (rule != null) {
			childInfos = rule.getChildren();
		}
		XmlNode[] childElmts = elmt.getChildren();
		for (int i = 0; i < childElmts.length; i++) {
			XmlNode childElmt = childElmts[i];
			ChildInfo childInfo;
			// A child with no rule entry, or with a visible ChildInfo, is shown. A hidden child is
			// skipped together with its whole subtree.
			if (childInfos == null
					|| (childInfo = (ChildInfo) childInfos.get(childElmt
							.getName())) == null || childInfo.isVisible()) {
				ExTreeNode childNode = (ExTreeNode) childMap.get(childElmt);
				if (childNode == null) {
					childNode = buildTreeNode(childElmt, rules);
				}
				// buildTreeNode returns null for an element with no rule or an ignored rule, so
				// that element is left out.
				if (childNode != null) {
					refreshTreeNode(childNode);
					node.add(childNode);
					// Recursion goes as deep as the XML nesting.
					updateTreeNode(childNode, childNode.getNode(), rules);
				}
			}
		}
	}

	/**
	 * 创建树型结构的数据模型
	 * @param xmlDoc XML 文档
	 * @param rules 标签集
	 * @return 树型结构的数据模型
	 * @throws ClassNotFoundException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static ExTreeModel createTreeModel(XmlDocument xmlDoc,
			XmlRules rules) throws ClassNotFoundException, SecurityException,
			NoSuchMethodException, InvocationTargetException,
			IllegalArgumentException, IllegalAccessException,
			InstantiationException {
		// Both class names are required even here. The treeModel class needs a public constructor
		// taking ExTreeNode. A root element with no rule, or with an ignored rule, produces a null
		// root.
		String treeModel = rules.getTreeModel();
		String defaultTreeNode = rules.getDefaultTreeNode();
		if (StringHelper.isEmpty(treeModel)) {
			throw new IllegalArgumentException("'treeModel' can not be empty!");
		}
		if (StringHelper.isEmpty(defaultTreeNode)) {
			throw new IllegalArgumentException(
					"'defaultTreeNode' can not be empty!");
		}
		XmlNode rootElmt = xmlDoc.getRootNode();
		ExTreeNode rootNode = buildTreeNode(rootElmt, rules);
		Class cl = Class.forName(treeModel);
		Constructor contr = cl.getConstructor(ExTreeNode.class);
		ExTreeModel model = (ExTreeModel) contr
				.newInstance(new Object[] { rootNode });
		return model;
	}

	/**
	 * 创建固定元素的设置
	 * @param elmt 元素
	 * @param rules 标签集
	 */
	public static void buildFixedTreeNode(XmlNode elmt, XmlRules rules) {
		// For each fixed child, this takes the first element with the child's tag whose rule is
		// that child rule, or appends a new one. It then writes every non-null default onto an
		// element it just added; an element that was found keeps its values.
		XmlRule rule = rules.getRule(elmt);
		if (rule != null) {
			ObjectCollection children = rule.getChildren();
			int ccount = children.size();
			if (ccount > 0) {
				for (int i = 0; i < ccount; i++) {
					ChildInfo child = (ChildInfo) children.get(i);
					XmlRule childrule = rules.getRule(child.getName());
					String childTag = childrule.getTagName();
					if (child.isFixed()) {
						XmlNode childElmt = null;
						XmlNode[] childElmts = elmt
								.getNodesByXPath(childTag);
						for (int j = 0; j < childElmts.length; j++) {
							// The identity check tells apart rules that share one tag name.
							if (childrule == rules.getRule(childElmts[j])) {
								childElmt = childElmts[j];
								break;
							}
						}
						if (childElmt == null) {
							childElmt = elmt.addChild(childTag);
						} else {
							continue;
						}
						Map definedProperties = childrule.getDefinedProperties();
						Iterator iter = definedProperties.values().iterator();
						while (iter.hasNext()) {
							PropertyInfo propertyInfo = (PropertyInfo) iter.next();
							String defaultValue = propertyInfo.getDefaultValue();
							if (defaultValue != null) {
								// useContent properties are stored as child element content, the
								// rest as attributes.
								if (propertyInfo.isUseContent()) {
									childElmt.setChildContent(
												propertyInfo.getName(),
												defaultValue);
								} else {
									childElmt.setAttribute(
											propertyInfo.getName(),
											defaultValue);
								}
							}
						}
					}
				}

			}
		}
	}

	/**
	 * 创建树型结构元素
	 * @param elmt 元素
	 * @param rules 标签集
	 * @return 树型结构元素
	 * @throws ClassNotFoundException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static ExTreeNode buildTreeNode(XmlNode elmt, XmlRules rules)
			throws ClassNotFoundException, SecurityException,
			NoSuchMethodException, InvocationTargetException,
			IllegalArgumentException, IllegalAccessException,
			InstantiationException {
		XmlRule rule = rules.getRule(elmt);
		if (rule == null) {
			return null;
		}
		if (rule.isIgnored()) {
			return null;
		}

		// A rule's own treeNode takes precedence. The rule set's default class is used only when
		// the rule names none.
		String clazz = rule.getTreeNode();
		if (StringHelper.isEmpty(clazz)) {
			clazz = rules.getDefaultTreeNode();
		}
		if (StringHelper.isEmpty(clazz)) {
			throw new IllegalArgumentException(
					"'defaultTreeNode' and 'TreeNode' can not both be empty!");
		}
		Class cl = Class.forName(clazz);
		Constructor contr = cl.getConstructor(XmlNode.class, XmlRule.class);
		ExTreeNode treeNode = (ExTreeNode) contr
				.newInstance(new Object[] { elmt, rule });
		refreshTreeNode(treeNode);
		return treeNode;
	}

	/**
	 * 刷新树型结构
	 * @param treeNode 树型结构
	 */
	public static void refreshTreeNode(ExTreeNode treeNode) {
		XmlNode elmt = treeNode.getNode();
		XmlRule rule = treeNode.getRule();
		// Only rules with a nameAttribute change the label. If that attribute is empty the tag is
		// shown instead, e.g. "<button>".
		if (StringHelper.isNotEmpty(rule.getNameAttribute())) {
			String label = elmt.getAttribute(rule.getNameAttribute());
			if (StringHelper.isEmpty(label)) {
				label = new StringBuffer().append("<").append(elmt.getName())
						.append(">").toString();
			}
			treeNode.setLabel(label);
		}
	}
}
