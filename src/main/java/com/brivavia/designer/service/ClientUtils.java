/*
 * Static helpers that wrap common Client requests (login, list data sources, tables and columns)
 * and turn the reply XML into lists. Errors go to ExceptionHandler instead of being thrown, so
 * callers always get a list, empty when the client is offline, the reply is empty or the request
 * failed.
 */
package com.brivavia.designer.service;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.List;
import java.util.Vector;

/**
 * 客户端服务的工具类
 */
public final class ClientUtils {
	
	private ClientUtils() {
		
	}
	
	/**
	 * 客户端服务登录
	 * @param user
	 * @param password
	 */
	public static void login(String user, String password) {
		DesignerModel dm = DesignerModel.getInstance();
		Project currentProject = dm.getProjectManager().getCurrentProject();
		// With no current project nothing is sent.
		if (currentProject != null) {
			Client client = currentProject.getClient();
			try {
				RequestMessage reqMsg = new RequestMessage("login");
				reqMsg.addParameter("user", user);
				reqMsg.addParameter("password", password);
				client.send(reqMsg);
			} catch (Exception ex) {
				ExceptionHandler.processException(ex);
			}
		}
	}
	
	/**
	 * 通过客户端服务返回数据源列表 
	 * @param client
	 * @return
	 */
	public static List getDataSources(Client client) {
		List list = new Vector();
		try {
			RequestMessage reqMsg = new RequestMessage("listDataSources");
			ResponseMessage resMsg = client.send(reqMsg);
			// send returns null while offline, which leaves the list empty.
			if (resMsg != null) {
				XmlNode node = resMsg.getMessage();
				XmlNode[] dataSourceNodes = node.getChildren();
				for (int i=0; i<dataSourceNodes.length; i++) {
					XmlNode dataSourceNode = dataSourceNodes[i];
					// Each child of the message node holds one data source name as its text
					// content.
					list.add(dataSourceNode.getContent());
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
		return list;
	}

	/**
	 * 通过客户端服务获取表列表
	 * @param client
	 * @param dataSource
	 * @return
	 */
	public static List getTables(Client client, String dataSource) {
		List list = new Vector();
		try {
			RequestMessage reqMsg = new RequestMessage("listTables");
			reqMsg.addParameter("dataSource", dataSource);
			ResponseMessage resMsg = client.send(reqMsg);
			if (resMsg != null) {
				XmlNode msgNode = resMsg.getMessage();
				XmlNode[] tableNodes = msgNode.getChildren();
				for (int i=0; i<tableNodes.length; i++) {
					XmlNode tableNode = tableNodes[i];
					// Table names come from each child's name attribute, not its content.
					String name = tableNode.getAttributeString("name");
					list.add(name);
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}		
		return list;
	}

	/**
	 * 通过客户端服务获取表的列列表
	 * @param client
	 * @param dataSource
	 * @param table
	 * @return
	 */
	public static List getColumns(Client client, String dataSource, String table) {
		List list = new Vector();
		try {
			RequestMessage reqMsg = new RequestMessage("listColumns");
			reqMsg.addParameter("dataSource", dataSource);
			reqMsg.addParameter("table", table);
			ResponseMessage resMsg = client.send(reqMsg);
			if (resMsg != null) {
				XmlNode msgNode = resMsg.getMessage();
				XmlNode[] columnNodes = msgNode.getChildren();
				for (int i=0; i<columnNodes.length; i++) {
					XmlNode columnNode = columnNodes[i];
					// The column nodes are returned as XmlNodes so callers can read any column
					// attribute; getColumnNames keeps only the name.
					list.add(columnNode);
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
		return list;
	}
	
	/**
	 * 从客户端服务返回列原始名字列表
	 * @param client
	 * @param dataSource
	 * @param table
	 * @return
	 */
	public static List getColumnNames(Client client, String dataSource, String table) {
		List list = new Vector();
		// Inherits getColumns' error handling, so a failed request gives an empty list here too.
		List items = getColumns(client, dataSource, table);
		for (int i=0; i<items.size(); i++) {
			XmlNode columnNode = (XmlNode)items.get(i);
			list.add(columnNode.getAttributeString("name"));
		}
		return list;
	}
}
