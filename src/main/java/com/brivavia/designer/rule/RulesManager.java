/*
 * Loads rule sets by category and caches them in a static map. On a miss, getXmlRules calls
 * createXmlRules, which gathers the category's rules files and events files from the configs
 * directory. It instantiates the XmlRules class named by the clazz attribute of the first rules
 * document and loads it with both arrays of documents. Any exception during creation goes to
 * ExceptionHandler and leaves null in the map.
 */
package com.brivavia.designer.rule;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.dorado.utils.xml.LoadXmlPropertyException;
import com.brivavia.dorado.utils.xml.XmlBuilder;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.brivavia.dorado.utils.xml.XmlParseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签集的管理器
 */
public final class RulesManager {
	/**
	 * Maps a category name to its XmlRules, or to null after a failed creation.
	 */
	private static Map rulesMap = new HashMap();

	/**
	 * <code>RulesManager</code>的构造函数
	 */
	private RulesManager() {
	}

	/**
	 * 读取标签集
	 * @param category 标签集类型
	 * @return 标签集
	 */
	public static XmlRules getXmlRules(String category) {
		XmlRules xmlRules = (XmlRules) rulesMap.get(category);
		// get returns null both for a missing key and for a stored null, so a category whose
		// creation failed is tried again on the next call.
		if (xmlRules == null) {
			try {
				xmlRules = createXmlRules(category);
			} catch (Exception ex) {
				ExceptionHandler.processException(ex);
			}
			rulesMap.put(category, xmlRules);
		}
		return xmlRules;
	}

	/**
	 * 读取配置文件
	 * @param fileNameSuffix 配置文件名称后缀
	 * @return 配置文件列表
	 * @throws XmlParseException
	 * @throws IOException
	 */
	private static XmlDocument[] getXmlDoc(String fileNameSuffix)
			throws XmlParseException, IOException {
		// Tries four files in a fixed order: configs/<suffix>, then
		// configs/marmot-framework-<suffix>, configs/marmot-extension-<suffix> and
		// configs/user-<suffix>. Each file that fails to load is printed and skipped.
		List docs = new ArrayList();
		XmlBuilder builder = XmlFactory.createXmlBuilder();

		try {
			docs.add(builder.buildDocument(new File(new StringBuffer()
					.append("configs/").append(fileNameSuffix).toString())));
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			docs
					.add(builder.buildDocument(new File(new StringBuffer()
							.append("configs/marmot-framework-").append(
									fileNameSuffix).toString())));
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			docs
					.add(builder.buildDocument(new File(new StringBuffer()
							.append("configs/marmot-extension-").append(
									fileNameSuffix).toString())));
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			docs.add(builder.buildDocument(new File(new StringBuffer()
					.append("configs/user-").append(fileNameSuffix).toString())));
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The array holds only the files that loaded, in the order tried, and it is empty when
		// none loaded.
		XmlDocument[] xmlDoc = new XmlDocument[docs.size()];
		docs.toArray(xmlDoc);
		return xmlDoc;
	}

	/**
	 * 创建标签集
	 * @param category 标签集类型
	 * @return 标签集
	 * @throws XmlParseException
	 * @throws IOException
	 * @throws LoadXmlPropertyException
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	private static XmlRules createXmlRules(String category)
			throws XmlParseException, IOException, LoadXmlPropertyException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		// For example, category view reads view-rules.xml under the four prefixes, and later
		// view-events.xml the same way.
		XmlDocument[] ruleDocs = getXmlDoc(new StringBuffer().append(category)
				.append("-rules.xml").toString());
		// Empty only when none of the four rules files loaded; the FileNotFoundException is then
		// passed to ExceptionHandler by getXmlRules.
		if (ruleDocs.length == 0) {
			throw new FileNotFoundException(new StringBuffer().append("\"")
					.append(category).append("-rules.xml\" not found.")
					.toString());
		}
		// The clazz attribute comes from the first document that loaded. If
		// configs/<category>-rules.xml is absent, the next file that loaded supplies it.
		XmlNode root = ruleDocs[0].getRootNode();
		String clazz = root.getAttribute("clazz");
		Class cl = Class.forName(clazz);
		// The named class needs a no-argument constructor and must extend XmlRules, or the cast
		// fails.
		XmlRules xmlRules = (XmlRules) cl.newInstance();
		// The events array may be empty, since missing events files are skipped just like rules
		// files.
		xmlRules.load(ruleDocs, getXmlDoc(new StringBuffer().append(category)
				.append("-events.xml").toString()));
		return xmlRules;
	}

}
