/*
 * Opens the Java source of a dataset's listener class or, if none is set, offers to create one. A
 * set listener class name is turned into a source path and opened when found under the project's
 * source root. Otherwise, after the user confirms, a listener file is created beside the current
 * document, its qualified class name is written back to the node's listener attribute, and project
 * observers are notified.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

import javax.swing.JOptionPane;

public class ShowDatasetListenerClassFunction extends DynamicFunction {

	@Override
	public boolean execute(PropertyInspector inspector, XmlNode node) {
		Document document = inspector.getDocument();
		Project project = document.getProject();
		FileInfo fileInfo = document.getFileInfo();
		FileType fileType = FileType.getFileType("java");
		String clazz = node.getAttribute("listener");
		if (StringHelper.isNotEmpty(clazz)) {
			// E.g. "com.x.Foo" becomes "com/x/Foo", a dot and the java file type's extension,
			// looked up under the source root.
			clazz = new StringBuffer().append(clazz.replace('.', '/'))
					.append(".").append(fileType.getExtName()).toString();
			FileInfo javaFile = project.getSourceFileInfo().findChild(clazz);
			// A name with no matching source file opens nothing, yet the method still returns
			// true.
			if (javaFile != null) {
				project.openDocument(javaFile, true);
			}
		} else {
			int result = JOptionPane.showConfirmDialog(null,
					"No listener found! Create it now?", "Confirmation",
					JOptionPane.YES_NO_OPTION);
			// Any answer other than yes, including closing the dialog, returns false.
			if (JOptionPane.YES_OPTION != result) {
				return false;
			}
			// The name joins the document text, "_", the node id and "Listener", e.g. "orders" and
			// "dsMain" give "orders_dsMainListener".
			DatasetListenerCreateFileHandler handler = new DatasetListenerCreateFileHandler(
					new StringBuffer().append(fileInfo.getText()).append("_")
							.append(node.getAttribute("id"))
							.append("Listener").toString());
			// Created in the current document's parent folder; a null result leaves the attribute
			// and project untouched.
			FileInfo newFile = handler.createNewFile(project, fileInfo.getParent(), fileType);
			if (newFile != null) {
				String pkg = handler.getPackageName();
				// Without a package, the bare file text is stored as the class name.
				if (StringHelper.isEmpty(pkg)) {
					clazz = newFile.getText();
				} else {
					clazz = new StringBuffer().append(pkg).append(".")
							.append(newFile.getText()).toString();
				}
				inspector.setNodeProperty(node, "listener", clazz);
			}
			if (newFile != null) {
				project.setChanged();
				// Change flag is set first so notifyObservers passes the change to observers.
				project.notifyObservers();
			}
		}
		// True after opening and after the create path, even when creation returned null.
		return true;
	}

}
