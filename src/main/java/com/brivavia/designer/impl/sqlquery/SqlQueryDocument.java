/*
 * Document type for SQL query files; both constructors defer to Document, and loading and saving
 * do nothing, so no content is read from or written to the file.
 */
package com.brivavia.designer.impl.sqlquery;

import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;

public class SqlQueryDocument extends Document {
    public SqlQueryDocument(Project project) {
        super(project);
    }

    public SqlQueryDocument(Project project, FileInfo fileInfo) {
        super(project, fileInfo);
    }

    protected void doLoad() {

    }

    protected void doSave() throws Exception {

    }
}
