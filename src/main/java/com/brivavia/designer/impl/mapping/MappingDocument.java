/*
 * An XML document that, after the inherited load, makes sure the root has forwards, exceptions and
 * controllers children, adding any that are missing.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.xml.XmlNode;

public class MappingDocument extends XmlBasedDocument {

    public MappingDocument(Project project, FileInfo fileInfo) {
        super(project, fileInfo);
    }

    @Override
    public void load() throws Exception {
        super.load();
        XmlNode rootNode = this.xmlDoc.getRootNode();
        String nodeName = "forwards";
        // Only a missing section is added, so loading a file that already has one leaves that
        // section and its content as they are.
        if (rootNode.getChild(nodeName) == null) {
            rootNode.addChild(nodeName);
        }
        nodeName = "exceptions";
        if (rootNode.getChild(nodeName) == null) {
            rootNode.addChild(nodeName);
        }
        nodeName = "controllers";
        if (rootNode.getChild(nodeName) == null) {
            rootNode.addChild(nodeName);
        }
    }
}
