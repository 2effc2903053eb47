/*
 * Opens the Java source of the class named by the node's clazz attribute when it exists under the
 * project's source root. With no clazz set it shows a warning that points to creating a Dataset
 * listener instead and returns false.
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

public class ShowImplClassFunction extends DynamicFunction {

	@Override
	public boolean execute(PropertyInspector inspector, XmlNode node) {
		Document document = inspector.getDocument();
		Project project = document.getProject();
		FileType fileType = FileType.getFileType("java");
		String clazz = node.getAttribute("clazz");
		if (StringHelper.isNotEmpty(clazz)) {
			// E.g. "com.x.Impl" becomes "com/x/Impl", a dot and the java extension.
			clazz = new StringBuffer().append(clazz.replace('.', '/'))
					.append(".").append(fileType.getExtName()).toString();
			FileInfo javaFile = project.getSourceFileInfo().findChild(clazz);
			// A missing source file is ignored; the method still returns true.
			if (javaFile != null) {
				project.openDocument(javaFile, true);
			}
		} else {
			JOptionPane
					.showMessageDialog(
							null,
							"This function is deprecated! Please create a \"Listener\" for \"Dataset\"!",
							"Warning", JOptionPane.WARNING_MESSAGE);
			// False marks that nothing was opened.
			return false;
		}
		return true;
	}

}
