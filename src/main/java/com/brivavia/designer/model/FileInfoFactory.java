/*
 * Turns a file on disk and an optional type into a FileInfo tree node.
 */
package com.brivavia.designer.model;

import java.io.File;

public interface FileInfoFactory {

	public void setProject(Project project);
	
	public FileInfo createFileInfo(FileInfo parentInfo,File file,FileType type);
}
