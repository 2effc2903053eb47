/*
 * Builds the Document model for a file of a project.
 */
package com.brivavia.designer.model;

public interface DocumentFactory {

	public Document createDocument(Project project,FileInfo fileInfo) throws Exception;
}
