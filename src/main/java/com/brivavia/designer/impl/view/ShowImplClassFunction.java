/*
 * Opens the Java class named by the node's clazz attribute, or offers to create one when that
 * attribute is empty. A non-empty clazz is turned into a relative path and looked up under the
 * project's source root. Creation goes through ViewModelJavaCreateFileHandler. The resulting
 * qualified name is written back into clazz through the inspector, and project observers are
 * notified. Returns false only when the user declines to create the class.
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

import javax.swing.JOptionPane;

/**
 * 跳转到ViewModel关联的Java程序
 */
public class ShowImplClassFunction extends DynamicFunction {

	public boolean execute(PropertyInspector inspector, XmlNode rootNode) {
		Document document = inspector.getDocument();
		Project project = document.getProject();
		FileInfo fileInfo = document.getFileInfo();
		FileType fileType = FileType.getFileType("java");
		String clazz = rootNode.getAttribute("clazz");
		if (StringHelper.isNotEmpty(clazz)) {
			// The dotted name becomes a source-relative path, e.g. "a.b.Foo" turns into "a/b/Foo."
			// followed by the java type's extension; if no file exists there, nothing opens and
			// true is still returned.
			clazz = clazz.replace('.', '/') + "." + fileType.getExtName();
			FileInfo javaFile = project.getSourceFileInfo()
					.findChild(clazz);
			if (javaFile != null) {
				project.openDocument(javaFile, true);
			}
		} else {
			int ret = JOptionPane.showConfirmDialog(null,
					"No implemental class found! Create it now?",
					"Confirmation", JOptionPane.YES_NO_OPTION);
			// Any answer but Yes, including closing the dialog, returns false.
			if (ret == JOptionPane.YES_OPTION) {
				// The suggested class name is the current file's text with "ViewModel" appended.
				ViewModelJavaCreateFileHandler handler = new ViewModelJavaCreateFileHandler(
						fileInfo.getText() + "ViewModel");
				FileInfo newFile = handler.createNewFile(project,
						fileInfo.getParent(), fileType);
				if (newFile != null) {
					String pkg = handler.getPackageName();
					// Without a package only the file's text is stored, so the attribute never
					// gets a leading dot.
					if (StringHelper.isEmpty(pkg)) {
						clazz = newFile.getText();
					} else {
						clazz = pkg + "." + newFile.getText();
					}
					inspector.setNodeProperty(rootNode, "clazz", clazz);
				}

				// Observers are notified only when a file was actually produced; a cancelled or
				// failed creation still returns true.
				if (newFile != null) {
					project.setChanged();
					project.notifyObservers();
				}
			} else {
				return false;
			}
		}
		return true;
	}

}
