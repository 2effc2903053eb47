/*
 * Editor for SQL query documents that shows one SqlQueryPanel inside an empty margin. The
 * clipboard, undo, redo, save and help actions and the document update callbacks are accepted but
 * do nothing.
 */
package com.brivavia.designer.impl.sqlquery;

import com.brivavia.designer.editor.AbstractDocumentEditor;
import com.brivavia.designer.model.Document;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.Border;

public class SqlQueryDocumentEditor extends AbstractDocumentEditor {
    private SqlQueryPanel panelQuery;

    public SqlQueryDocumentEditor(Document document) {
        super(document);
        // A failure while building the panel or the layout is printed and swallowed, which can
        // leave the editor without its content.
        try {
            panelQuery = new SqlQueryPanel();
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Field initializers run after super(document) returns but before the rest of the constructor
     * body, so these components exist by the time jbInit uses them.
     */
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane splitPane = new JSplitPane();
    JPanel panelMain = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTree treeSchema = new JTree();
    Border border1;
    Border border2;

    private void jbInit() throws Exception {
        // The editor gets a 4-pixel empty margin on every side and the scroll pane a 1-pixel one.
        border1 = BorderFactory.createEmptyBorder(4, 4, 4, 4);
        border2 = BorderFactory.createEmptyBorder(1, 1, 1, 1);
        this.setLayout(borderLayout1);
        this.setBorder(border1);
        jScrollPane1.setBorder(border2);
        add(panelQuery, BorderLayout.CENTER);
    }

    public void copyActionPerformed(ActionEvent e) {

    }

    public void cutActionPerformed(ActionEvent e) {

    }

    public void undoActionPerformed(ActionEvent e) {

    }

    public void pasteActionPerformed(ActionEvent e) {

    }

    public void helpActionPerformed(ActionEvent e) {

    }

    public void saveActionPerformed(ActionEvent e) {

    }

    public void update(Document document, Object arg) {

    }

    public void post(Document document) {

    }

    public void redoActionPerformed(ActionEvent e) {

    }
}
