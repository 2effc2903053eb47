/*
 * Creates a Document by reflection: the file type's model names a class whose (Project, FileInfo)
 * constructor is called, and the new document is loaded from its file before it is returned.
 */
package com.brivavia.designer.model;

import java.lang.reflect.Constructor;

public class DocumentFactoryImpl implements DocumentFactory {

	@Override
	public Document createDocument(Project project, FileInfo fileInfo)
			throws Exception {
		// A type with no model gets no document, and null is returned.
		String clazz=fileInfo.getType().getModel();
		if(clazz!=null){
			Class cl=Class.forName(clazz);
			Constructor constr=cl.getConstructor(new Class[]{Project.class,FileInfo.class});
			Document document=(Document)constr.newInstance(new Object[]{project,fileInfo});
			if(fileInfo!=null){
				document.load();
			}
			return document;
		}else{
			return null;
		}
	}

}
