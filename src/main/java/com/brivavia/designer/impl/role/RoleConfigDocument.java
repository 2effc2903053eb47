/*
 * Role configuration document; it only passes the project and file info to XmlBasedDocument.
 */
package com.brivavia.designer.impl.role;

import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;

//角色配置文档
public class RoleConfigDocument extends XmlBasedDocument {
	public RoleConfigDocument(Project project, FileInfo fileInfo) {
		super(project, fileInfo);
	}
}
