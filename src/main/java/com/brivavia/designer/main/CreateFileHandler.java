/*
 * Strategy that creates a file of a given type in a project directory and returns its FileInfo.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;

public interface CreateFileHandler {

	FileInfo createNewFile(Project project, FileInfo directory, FileType fileType);

}
