/*
 * Reads configs/taglib.xml once and keeps a static list of Tag objects, each added under its name.
 * Every tag element under a tags element becomes a Tag named by its name attribute.
 * XmlConfigUtils.loadAttributies copies the element's remaining attributes onto it, with name
 * excluded.
 */
package com.brivavia.designer.rule;

import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.collection.ObjectList;
import com.brivavia.dorado.utils.xml.LoadXmlPropertyException;
import com.brivavia.dorado.utils.xml.XmlBuilder;
import com.brivavia.dorado.utils.xml.XmlConfigUtils;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.brivavia.dorado.utils.xml.XmlParseException;

import java.io.File;
import java.io.IOException;

/**
 * 标签的配置信息
 */
public final class TagConfig {

	private static ObjectCollection tags;

	/**
	 * <code>TagConfig</code>的私有构造函数
	 */
	private TagConfig() {
	}

	/**
	 * 读取标签
	 * @return 标签集
	 */
	public static ObjectCollection getTags() {
		if (tags == null) {
			try {
				// tags is assigned before loading, so when loading throws, the partly filled list
				// stays and later calls return it without reloading.
				tags = new ObjectList();
				loadConfig(tags);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return tags;
	}

	/**
	 * 加载标签
	 * @param configs 标签集
	 * @throws XmlParseException
	 * @throws IOException
	 * @throws LoadXmlPropertyException
	 */
	private static void loadConfig(ObjectCollection configs)
			throws XmlParseException, IOException, LoadXmlPropertyException {
		XmlBuilder builder = XmlFactory.createXmlBuilder();
		XmlDocument xmlDoc = builder
				.buildDocument(new File("configs/taglib.xml"));
		// The leading // matches tags elements at any depth, not only at the root.
		XmlNode[] tagNodes = xmlDoc.getNodesByXPath("//tags/tag");
		for (int i = 0; i < tagNodes.length; i++) {
			XmlNode tagNode = tagNodes[i];
			Tag tag = new Tag(tagNode.getAttributeString("name"));
			XmlConfigUtils.loadAttributies(tagNode, tag, "name");
			configs.add(tag.getName(), tag);
		}
	}

}
