/*
 * Creates a file under a name fixed at construction. getNewFileName ignores its arguments and
 * always returns that name, without asking the user.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.main.DefaultCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;

public class RoleCreateFileHandler extends DefaultCreateFileHandler {
  private String fileName;

  public RoleCreateFileHandler(String fileName) {
    this.fileName = fileName;
  }

  protected String getNewFileName(Project project, FileInfo fileInfo, FileType fileType) {
    return this.fileName;
  }
}
