/*
 * Document type for data source files; it adds nothing to XmlBasedDocument and only passes the
 * project and file info to it.
 */
package com.brivavia.designer.impl.datasource;

import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;

public class DataSourceDocument extends XmlBasedDocument {
  
  public DataSourceDocument(Project project, FileInfo fileInfo) {
    super(project, fileInfo);
  }

  
}
