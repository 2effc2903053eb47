/*
 * An XML-based document type that adds nothing of its own and passes its project and file info
 * upward.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;

public class ModuleDocument extends XmlBasedDocument {

	public ModuleDocument(Project project, FileInfo fileInfo) {
		super(project, fileInfo);
	}

}
