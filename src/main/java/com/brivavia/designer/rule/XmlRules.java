/*
 * Builds a name-keyed set of designer rules from XML rule documents, with event sets that the
 * rules refer to from separate event documents. load first indexes every eventSet node by its
 * name, then walks each rule document. Each child of a rule document's root becomes an XmlRule, or
 * extends the rule already loaded under that name. The rule is filled from its properties,
 * children, functions, palette, attributes and matching event set, and is then passed to the
 * initRule hook. Root-node attributes are loaded onto this object, so later documents can
 * overwrite treeModel, defaultTreeNode and showRoot.
 */
package com.brivavia.designer.rule;

import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.collection.ObjectList;
import com.brivavia.dorado.utils.xml.LoadXmlPropertyException;
import com.brivavia.dorado.utils.xml.XmlConfigUtils;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Xml规则对象
 */
public class XmlRules {
	/**
	 * Holds every loaded rule keyed by rule name, so getRule can look one up and loadRuleDoc can
	 * merge several documents into one rule.
	 */
	private ObjectCollection rules = new ObjectList();
	/**
	 * These three settings come from the rule document root's attributes through
	 * XmlConfigUtils.loadAttributies in loadRuleDoc.
	 */
	private String treeModel;
	private String defaultTreeNode;
	private boolean showRoot;
	
	/**
	 * 初始化规则，实现类按照个人需要对其进行处理
	 * @param rule
	 */
	protected void initRule(XmlRule rule) {}

	/**
	 * 初始化规则对象，接受xml文档中，解析对象中的节点信息
	 * @param ruleDocs
	 * @param eventDocs
	 * @throws LoadXmlPropertyException
	 */
	protected void load(XmlDocument[] ruleDocs, XmlDocument[] eventDocs) throws LoadXmlPropertyException {
		// 将事件节点加载到对象中
		Map eventMap = new Hashtable();
		// Event sets from all event documents go into one map before any rule is read, so a rule
		// can name an event set from any event document; a later set with the same name replaces
		// the earlier one.
		for (int i=0; i<eventDocs.length; i++) {
			XmlDocument eventDoc = eventDocs[i];
			XmlNode[] eventSetNodes = eventDoc.getNodesByXPath("//eventSets/eventSet");
			for (int j=0; j<eventSetNodes.length; j++) {
				XmlNode eventSetNode = eventSetNodes[j];
				eventMap.put(eventSetNode.getAttributeString("name"), eventSetNode);
			}
		}

		// 加载规则主节点
		for (int i=0; i<ruleDocs.length; i++) {
			XmlDocument ruleDoc = ruleDocs[i];
			loadRuleDoc(ruleDoc, eventMap);
		}
	}
	
	/**
	 * 加载单独的规则文档，构建Xml规则对象列表
	 * @param ruleDoc
	 * @param eventMap 事件列表
	 * @throws LoadXmlPropertyException
	 */
	private void loadRuleDoc(XmlDocument ruleDoc, Map eventMap) throws LoadXmlPropertyException {
		// 加载根节点配置
		XmlNode rootNode = ruleDoc.getRootNode();
		// Root attributes are copied onto this object, so with several rule documents the last
		// one's values win.
		XmlConfigUtils.loadAttributies(rootNode, this);
		
		// 加载规则节点
		XmlNode[] ruleNodes = rootNode.getChildren(); 
		// Every direct child of the root is treated as one rule definition, whatever its element
		// name.
		for (int i=0; i<ruleNodes.length; i++) {
			XmlNode ruleNode = ruleNodes[i];
			String ruleName = ruleNode.getAttribute("name");
			// 构建规则对象
			XmlRule rule = getRule(ruleName);
			// A rule already created by an earlier document under the same name is reused, and
			// that document's properties, children, functions and palette items are added to it.
			if (rule == null) {
				rule = new XmlRule(this, ruleNode.getAttribute("name"));
				addRule(rule);
			}
			// The palette node is looked up before the children are loaded, because its absence
			// tells loadChildNodes to build a default palette.
			XmlNode paletteNode = ruleNode.getChild("palette");

			// 加载规则节点的属性，以及子属性，函数等
			loadProperties(ruleNode, rule);
			loadChildNodes(ruleNode, rule, paletteNode!=null);
			loadFunctions(ruleNode, rule);
			loadPalette(paletteNode, rule);
			// name is excluded because it was already given to the XmlRule constructor; the other
			// attributes of the rule node are applied after its parts are loaded.
			XmlConfigUtils.loadAttributies(ruleNode, rule, "name");
			// Called only after the defined properties and attributes are in place.
			rule.loadProperties();
			
			// The eventSet attribute picks an event set loaded in load; with no match the rule
			// gets no events.
			XmlNode eventSetNode = (XmlNode)eventMap.get(ruleNode.getAttributeString("eventSet"));
			if (eventSetNode != null) {
				loadEvents(eventSetNode, rule);
			}
			
			// 交给子类进行处理
			initRule(rule);
		}
	}
	
	/**
	 * 加载规则的子规则
	 * @param ruleNode 
	 * @param rule 
	 * @param hasPalette
	 * @throws LoadXmlPropertyException
	 */
	protected void loadChildNodes(XmlNode ruleNode, XmlRule rule, boolean hasPalette) throws LoadXmlPropertyException {
		// With no palette node, each child gets one PaletteItem with the child's name, appended to
		// the rule's palette list in the order of the child nodes.
		List palette = rule.getPalette();
		XmlNode[] childNodes = ruleNode.getNodesByXPath("children/child");
		for (int j=0; j<childNodes.length; j++) {
			XmlNode node = childNodes[j];
			ChildInfo child = new ChildInfo(this, node.getAttribute("name"));
			rule.addChild(child);
			if (!hasPalette) {
				PaletteItem item = new PaletteItem();
				item.setName(child.getName());
				palette.add(item);
			}			
			// Attributes other than name are applied after the child is already registered on the
			// rule and in the palette.
			XmlConfigUtils.loadAttributies(node, child, "name");
		}		
	}
	
	/**
	 * 加载规则函数
	 * @param ruleNode 
	 * @param rule
	 * @throws LoadXmlPropertyException
	 */
	protected void loadFunctions(XmlNode ruleNode, XmlRule rule) throws LoadXmlPropertyException {
		XmlNode[] functionNodes = ruleNode.getNodesByXPath("functions/function");
		for (int j=0; j<functionNodes.length; j++) {
			XmlNode node = functionNodes[j];
			Function function = new Function();
			rule.addFunction(function);
			XmlConfigUtils.loadAttributies(node, function);
		}		
	}
	
	/**
	 * 加载规则的列属性
	 * @param ruleNode 
	 * @param rule
	 * @throws LoadXmlPropertyException
	 */
	protected void loadProperties(XmlNode ruleNode, XmlRule rule) throws LoadXmlPropertyException {
		XmlNode[] properties = ruleNode.getNodesByXPath("properties/property");
		for (int j=0; j<properties.length; j++) {
			XmlNode property = properties[j];
			// name and type go to the constructor, and the same attributes are skipped in the
			// generic load below.
			PropertyInfo propertyInfo = new PropertyInfo(property.getAttribute("name"), property.getAttribute("type"));
			rule.addDefinedProperty(propertyInfo);
			String optionsText  = property.getAttribute("options"); 
			if (StringHelper.isNotEmpty(optionsText)) {
				// options is a semicolon list, for example "left;center;right" gives three
				// options; commons-lang split also drops empty tokens, so "a;;b" gives two.
				propertyInfo.setOptions(StringUtils.split(optionsText, ";"));
			}
			XmlConfigUtils.loadAttributies(property, propertyInfo, new String[]{"name", "type", "options"}); 
		}				
	}
	
	/**
	 * 加载palette节点
	 * @param node 
	 * @param rule
	 * @throws LoadXmlPropertyException
	 */
	protected void loadPalette(XmlNode node, XmlRule rule) throws LoadXmlPropertyException {
		if (node != null) {
			loadPalette(rule.getPalette(), node);			
		}		
	}

	
	/**
	 * 加载palette子节点
	 * @param items
	 * @param node 
	 * @throws LoadXmlPropertyException
	 */	
	protected void loadPalette(List items, XmlNode node) throws LoadXmlPropertyException {
		// Each child element becomes a PaletteItem, and its own children are loaded into that
		// item's nested list by recursion, so the palette tree mirrors the XML tree.
		XmlNode[] children = node.getChildren(); 
		for (int i=0; i<children.length; i++) {
			PaletteItem item = new PaletteItem();
			XmlNode child = children[i];
			XmlConfigUtils.loadAttributies(child, item);
			loadPalette(item.getItems(), child);
			// An item is added only after its whole subtree is loaded.
			items.add(item);
		}
	}
	
	/**
	 * 加载事件
	 * @param ruleNode 
	 * @param rule
	 * @throws LoadXmlPropertyException
	 */
	protected void loadEvents(XmlNode ruleNode, XmlRule rule) throws LoadXmlPropertyException {
		// The node passed here is an eventSet node, not a rule node; only its direct event
		// children are read.
		XmlNode[] eventNodes = ruleNode.getNodesByXPath("event");
		for (int j=0; j<eventNodes.length; j++) {
			XmlNode node = eventNodes[j];
			Event event = new Event();
			XmlConfigUtils.loadAttributies(node, event);
			// Both attributes and child nodes of each event element are loaded onto the Event
			// before it is added to the rule.
			XmlConfigUtils.loadChildNodes(node, event);
			rule.addEvent(event);
		}		
	}
	
	/**
	 * 返回规则名字
	 * @param node xml节点对象
	 * @return
	 */
	public String getRuleName(XmlNode node) {
		// Uses the element name of the node, whereas loadRuleDoc keys rules by their name
		// attribute.
		return node.getName();
	}	
	
	/**
	 * 添加规则
	 * @param rule
	 */
	public void addRule(XmlRule rule) {
		// The rule's own name is its key in the collection.
		rules.add(rule.getName(), rule);
	}	
	
	/**
	 * 获取规则
	 * @param name
	 * @return
	 */
	public XmlRule getRule(String name) {
		return (XmlRule)rules.get(name);
	}  
	
	/**
	 * 获取规则
	 * @param node
	 * @return
	 */
	public XmlRule getRule(XmlNode node) {
		return getRule(getRuleName(node));
	}  
	
	/**
	 * 返回规则列表
	 * @return
	 */
	public ObjectCollection getRules() {
		return rules;
	}

	/**
	 * 获取树模型
	 * @return
	 */
	public String getTreeModel() {
		return treeModel;
	}

	/**
	 * 设置树模型
	 * @param treeModel
	 */
	public void setTreeModel(String treeModel) {
		this.treeModel = treeModel;
	}

	/**
	 * 获取默认的树节点
	 * @return
	 */
	public String getDefaultTreeNode() {
		return defaultTreeNode;
	}

	/**
	 * 设置默认的树节点
	 * @param defaultTreeNode
	 */
	public void setDefaultTreeNode(String defaultTreeNode) {
		this.defaultTreeNode = defaultTreeNode;
	}
	
	/**
	 * @return 是否显示根节点
	 */
	public boolean isShowRoot() {
		return this.showRoot;
	}
	
	/**
	 * 设置是否显示根节点
	 * @param showRoot
	 */
	public void setShowRoot(boolean showRoot) {
		this.showRoot = showRoot;
	}
}
