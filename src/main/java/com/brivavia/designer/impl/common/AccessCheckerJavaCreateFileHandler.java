/*
 * Creates new Java source files from the access-checker template, reusing the inherited Java
 * file-creation logic but setting the superclass to com.brivavia.dorado.security.AccessChecker
 * before the new file name is worked out.
 */
package com.brivavia.designer.impl.common;

import com.brivavia.designer.impl.java.SimpleJavaCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;

public class AccessCheckerJavaCreateFileHandler extends SimpleJavaCreateFileHandler {

    public AccessCheckerJavaCreateFileHandler() {

    }

    /**
     * Stores the given name in the inherited className field.
     */
    public AccessCheckerJavaCreateFileHandler(String defaultFileName) {
        this.className = defaultFileName;
    }

    protected String getTemplate(FileType type) {
        return "access-checker-java.codetemplate";
    }

    /**
     * superClass is assigned on every name request, so it is already set when the inherited naming
     * step runs.
     */
    protected String getNewFileName(Project project, FileInfo parentFolder,
                                           FileType type) {
        superClass = "com.brivavia.dorado.security.AccessChecker";
        return super.getNewFileName(project, parentFolder, type);
    }
}
