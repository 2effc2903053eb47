/*
 * Opens the Java class named by a node's clazz attribute, or offers to create one when the
 * attribute is empty. An existing name is turned into a source path and looked up under the
 * project's source root. For a new class, the controller file handler creates the file beside the
 * current document, and the resulting qualified name is written back to the node.
 */
package com.brivavia.designer.impl.mapping;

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
    public boolean execute(PropertyInspector inspector, XmlNode xmlNode) {
        Document document = inspector.getDocument();
        Project project = document.getProject();
        FileInfo fileInfo = document.getFileInfo();
        FileType fileType = FileType.getFileType("java");
        String clazz = xmlNode.getAttribute("clazz");
        if (StringHelper.isNotEmpty(clazz)) {
            // Dots become slashes and the java file type's extension is appended, so a.b.Foo
            // becomes a/b/Foo plus that extension.
            clazz = clazz.replace('.', '/') + "." + fileType.getExtName();
            FileInfo javaFile = project.getSourceFileInfo().findChild(clazz);
            if (javaFile != null) {
                project.openDocument(javaFile, true);
            }
            // A name with no matching source file still returns true: nothing is opened and no
            // error is shown.
            return true;
        } else {
            int result = JOptionPane.showConfirmDialog(null, "No implemental class found! Create it now?", "Confirmation", JOptionPane.YES_NO_OPTION);
            if (result != JOptionPane.YES_OPTION) {
                return false;
            }
            ControllerJavaCreateFileHandler handler = new ControllerJavaCreateFileHandler("");
            FileInfo newFile = handler.createNewFile(project, fileInfo.getParent(), fileType);
            if (newFile != null) {
                String pkg = handler.getPackageName();
                if (StringHelper.isEmpty(pkg)) {
                    clazz = newFile.getText();
                } else {
                    clazz = pkg + "." + newFile.getText();
                }
                inspector.setNodeProperty(xmlNode, "clazz", clazz);
            }
            // The project is marked changed and its observers are notified only when a file was
            // actually created.
            if (newFile != null) {
                project.setChanged();
                project.notifyObservers();
            }
        }
        return true;
    }
}
