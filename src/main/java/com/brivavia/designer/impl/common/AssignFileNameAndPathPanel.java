/*
 * Lets the user type a new file name and pick a target folder from a tree that shows only the
 * directories under a given root FileInfo. The constructor lays out the Swing widgets, then copies
 * the directory structure into a DefaultTreeModel displayed by treePath. The New Folder button,
 * through its adapter class, creates a folder in the current project and inserts it under the
 * selected node. On OK, doOK checks the input and stores the name and a slash-separated path,
 * which callers read afterwards through getFileName and getPath.
 */
package com.brivavia.designer.impl.common;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.StringHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class AssignFileNameAndPathPanel extends PopupPanel {

    /**
     * Model behind treePath; its root node wraps the root FileInfo passed to the constructor, and
     * every other node wraps a directory FileInfo.
     */
    private DefaultTreeModel treeModel;
    /**
     * Set from the text field on every doOK call, even when the checks that follow fail.
     */
    private String fileName;
    /**
     * Set only when doOK succeeds; stays null before that.
     */
    private String path;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel2 = new JLabel();
    BorderLayout borderLayout4 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    JTree treePath = new JTree();
    JTextField textFileName = new JTextField();
    Border border1;
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    JButton buttonNewFolder = new JButton();


    /**
     * Any exception during layout or tree building is only printed, which can leave the panel
     * partly built.
     */
    public AssignFileNameAndPathPanel(String defaultFileName, FileInfo root) {
        try {
            jbInit();

            textFileName.setText(defaultFileName);

            // 重建文件结构
            DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root);
            this.treeModel = new DefaultTreeModel(rootNode);
            // Children are added before the model is attached to treePath, so the initial
            // structure needs no change events.
            rebuildChildNode(rootNode);

            treePath.setModel(treeModel);
            // The custom renderer gives every node a folder icon, leaves included.
            treePath.setCellRenderer(new PathTreeCellRenderer());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the file-name label and field at the top, then a header row with the Directories
     * label and New Folder button, then the scrollable tree filling the rest.
     */
    private void jbInit() throws Exception {
        // Empty margins of 120 pixels on the left and right narrow the content inside the popup.
        border1 = BorderFactory.createEmptyBorder(10, 120, 10, 120);
        jPanel1.setLayout(borderLayout2);
        this.setLayout(borderLayout1);
        jLabel2.setPreferredSize(new Dimension(88, 16));
        jLabel2.setRequestFocusEnabled(true);
        jLabel2.setText("Directories");
        borderLayout4.setHgap(0);
        borderLayout4.setVgap(10);
        jLabel1.setMaximumSize(new Dimension(80, 16));
        jLabel1.setMinimumSize(new Dimension(80, 16));
        jLabel1.setOpaque(false);
        jLabel1.setPreferredSize(new Dimension(110, 16));
        jLabel1.setRequestFocusEnabled(true);
        jLabel1.setText("New File Name");
        jPanel2.setLayout(borderLayout3);
        borderLayout3.setHgap(0);
        borderLayout3.setVgap(4);
        jPanel3.setLayout(borderLayout4);
        jPanel3.setOpaque(true);
        jPanel3.setPreferredSize(new Dimension(320, 310));
        this.setBorder(border1);
        textFileName.setText("");
        jPanel4.setLayout(borderLayout5);
        buttonNewFolder.setText("New Folder");
        buttonNewFolder.addActionListener(new AssignFileNameAndPathPanel_buttonNewFolder_actionAdapter(this));
        jPanel1.add(jLabel1, BorderLayout.WEST);
        jPanel1.add(textFileName, BorderLayout.CENTER);
        jPanel3.add(jPanel2, BorderLayout.CENTER);
        jPanel3.add(jPanel1, BorderLayout.NORTH);
        jPanel2.add(jScrollPane1, BorderLayout.CENTER);
        jPanel2.add(jPanel4, BorderLayout.NORTH);
        jPanel4.add(jLabel2, BorderLayout.CENTER);
        jPanel4.add(jPanel5, BorderLayout.EAST);
        jPanel5.add(buttonNewFolder, null);
        jScrollPane1.getViewport().add(treePath, null);
        this.add(jPanel3, BorderLayout.CENTER);
    }

    /**
     * Recursively adds a node for each directory among the FileInfo children, depth first;
     * non-directory entries are skipped, and sibling order follows the iteration order of the
     * children map's key set.
     */
    private void rebuildChildNode(DefaultMutableTreeNode node) {
        FileInfo file = (FileInfo) node.getUserObject();
        Map children = file.getChildren();
        FileInfo child;
        DefaultMutableTreeNode childNode;
        Iterator iter = children.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            child = (FileInfo) children.get(key);
            if (child.isDirectory()) {
                childNode = new DefaultMutableTreeNode(child);
                rebuildChildNode(childNode);
                node.add(childNode);
            }
        }
    }

    public boolean doCancel() {
        return true;
    }

    public boolean doClose() {
        return false;
    }

    /**
     * Returns false, after showing a message, when the name is empty or no directory is selected,
     * and also when an exception is handed to ExceptionHandler.
     */
    public boolean doOK() {
        try {
            this.fileName = this.textFileName.getText();
            // 判断是否为有效文件名
            if (StringHelper.isEmpty(this.fileName)) {
                JOptionPane.showMessageDialog(this, "Please input a file name!");
                return false;
            }
            // 目录是否被选择
            if (treePath.getSelectionCount() < 1) {
                JOptionPane.showMessageDialog(this, "Please select a target direcotry!");
                return false;
            }

            StringBuffer sb = new StringBuffer();
            // Index 0 is the root node, so the loop starts at 1 and the root never appears in the
            // path. Each node is appended through its toString, which DefaultMutableTreeNode takes
            // from its FileInfo. For example, selecting root > web > pages gives "web/pages",
            // while selecting the root alone gives an empty string.
            Object[] paths = treePath.getSelectionPath().getPath();
            for (int i = 1; i < paths.length; i++) {
                if (i > 1) {
                    sb.append("/");
                }
                sb.append(paths[i]);
            }
            this.path = sb.toString();

            return true;
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
        return false;
    }

    public String getTitle() {
        return "New JSP";
    }

    public boolean showOKnCancel() {
        return true;
    }

    /**
     * Null until doOK has been called.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Null until doOK has succeeded; the path is relative to the root and has no leading or
     * trailing slash.
     */
    public String getPath() {
        return path;
    }

    /**
     * Called through the adapter when New Folder is pressed; a directory must be selected first to
     * act as the parent.
     */
    void buttonNewFolder_actionPerformed(ActionEvent e) {
        if (treePath.getSelectionCount() < 1) {
            JOptionPane.showMessageDialog(this, "Please select a target direcotry!");
            return;
        }

        // showInputDialog returns null when cancelled; the folder is created only when
        // StringHelper.isNotEmpty accepts the text.
        String folderName = JOptionPane.showInputDialog("New Folder Name:");
        if (StringHelper.isNotEmpty(folderName)) {
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treePath.getSelectionPath().getLastPathComponent();
            FileInfo parentInfo = (FileInfo) parentNode.getUserObject();
            // 在当前项目中创建新的目录
            Project project = DesignerModel.getInstance().getProjectManager().getCurrentProject();
            // The folder is created through the current project rather than the root FileInfo
            // given to the constructor; the new node wraps the FileInfo that project returns.
            FileInfo newInfo = project.createFolder(parentInfo, folderName);
            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(newInfo);
            // Adding to the node directly sends no model event to the tree, so updateUI is called
            // below to make the new node appear; selecting it also makes it the default target for
            // OK.
            parentNode.add(newNode);

            TreePath path = new TreePath(newNode.getPath());
            treePath.setSelectionPath(path);
            treePath.updateUI();
        }
    }
}
