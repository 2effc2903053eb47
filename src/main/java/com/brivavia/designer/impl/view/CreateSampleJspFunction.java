/*
 * Creates a sample JSP file next to the current document, listing the view's top-level controls.
 * The page type is "dorado" unless the view's clazz is a DropDownViewModel subclass, in which case
 * it is "customdropdown". The project observers are notified only when a file is actually created.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.List;
import java.util.Vector;

public class CreateSampleJspFunction extends DynamicFunction {
	/**
	 * Caches the DropDownViewModel class after the first successful lookup.
	 */
	static Class dropDownViewModelClass;

	public boolean execute(PropertyInspector inspector, XmlNode node) {
		Document document = inspector.getDocument();
		Project project = document.getProject();
		FileInfo fileInfo = document.getFileInfo();
		FileType fileType = FileType.getFileType("jsp");

		String pageType = "dorado";

		try {
			String clazz = node.getAttributeString("clazz");
			if (StringHelper.isNotEmpty(clazz)) {
				// An unknown clazz throws ClassNotFoundException, which is swallowed below, so the
				// page type stays "dorado".
				Class cl = Class.forName(clazz);
				if (dropDownViewModelClass == null) {
					dropDownViewModelClass = loadClass("com.brivavia.dorado.view.control.dropdown.DropDownViewModel");
				}
				if (dropDownViewModelClass.isAssignableFrom(cl))
					pageType = "customdropdown";
			}
		} catch (ClassNotFoundException ex) {
		}

		List controls = new Vector();
		XmlNode[] controlNodes = node.getNodesByXPath("Controls/Control");
		for (int i = 0; i < controlNodes.length; i++) {
			controls.add(controlNodes[i]);
		}

		SampleJspCreateFileHandler handler = new SampleJspCreateFileHandler(
				pageType, fileInfo.getText(), controls);
		FileInfo newFile = handler.createNewFile(project,
				fileInfo.getParent(), fileType);
		// createNewFile may return null when no file is made; then the project is left unmarked.
		if (newFile != null) {
			project.setChanged();
			project.notifyObservers();
		}
		return true;
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError. That is an Error, so the catch in
	 * execute does not absorb it.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
