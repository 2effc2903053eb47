/*
 * Document for view files; all behavior comes from XmlBasedDocument, and the constructor only
 * passes on the project and file.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;

/**
 * 对应view文件的Document
 */
public class ViewDocument extends XmlBasedDocument {

	public ViewDocument(Project project, FileInfo fileInfo) {
		super(project, fileInfo);
	}
}
