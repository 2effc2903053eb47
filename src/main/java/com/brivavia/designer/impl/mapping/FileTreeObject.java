/*
 * Wraps a FileInfo so that a tree or list shows the file's name through toString.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.model.FileInfo;

class FileTreeObject {
	private FileInfo fileInfo;

	public FileTreeObject(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}
	
	@Override
	public String toString() {
		return fileInfo.getName();
	}
}
