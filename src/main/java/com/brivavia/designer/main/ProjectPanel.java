/*
 * Shows the open project as a Swing tree and keeps that tree in step with the project's change
 * notifications. The first update after the model is cleared builds fixed top-level nodes: Source,
 * Web, Mapping (holding the global map file), I18N and Configures. Every update then reconciles
 * each top-level node's children with its FileInfo through refreshChildInfo, which runs a
 * directory pass and then a file pass. Tree listeners drive double-click opening and a popup menu
 * whose New submenu, Browse visibility and Delete enablement follow the single selected node.
 * newFileActionPerformed and deleteActionPerformed change the project, then call update with a
 * null argument to re-sync the tree.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.ExtTools;
import com.brivavia.designer.action.RefreshProjectAction;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.ExPanel;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.model.ProjectObserver;
import com.brivavia.designer.model.ProjectObserverArg;
import com.brivavia.designer.res.ResourceManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.ArrayUtils;

/**
 * 工程面板
 */
public class ProjectPanel extends ExPanel implements ProjectObserver {
    
    /**
     * Shared designer model taken in the constructor; every handler reads the current project
     * through it rather than from the Project passed to update.
     */
    private DesignerModel dm;
    
    BorderLayout borderLayout = new BorderLayout();
    JScrollPane scrollPane = new JScrollPane();
    JTree treeProject = new JTree();
    Border borderEmpty;
    
    JLabel labelTitle = new JLabel();

    JPopupMenu popupMenu = new JPopupMenu();
    JMenu menuNew = new JMenu();
    JMenuItem menuDelete = new JMenuItem();
    Border border1;

    /**
     * Double-click state: the time and selection path of the last left click, replaced on every
     * left click.
     */
    private long lastClickTime;
    private TreePath lastClickedPath;
    
    private Action deleteAction;
    
    JMenuItem menuExplorer = new JMenuItem();
    JMenuItem menuRefresh = new JMenuItem();
    JMenuItem menuBrowse = new JMenuItem();

    /**
     * 构造函数
     */
    public ProjectPanel() {
        // Any exception during setup goes to ExceptionHandler instead of being thrown, so
        // construction never fails outward.
        try {
            dm = DesignerModel.getInstance();
            treeProject.setCellRenderer(new ProjectTreeCellRenderer());
            
            deleteAction = new DeleteAction(this);
            menuDelete.setAction(deleteAction);
            
            menuRefresh.setAction(new RefreshProjectAction());
            jbInit();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    /**
     * 初始化
     * @exception Exception
     */
    void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(1,1,1,1);
        // A null model is the signal update uses to build the top-level nodes, so the tree starts
        // empty until an opened project is reported.
        treeProject.setModel(null);
        treeProject.addTreeSelectionListener(new ProjectPanel_treeProject_treeSelectionAdapter(this));
        treeProject.addMouseListener(new ProjectPanel_treeProject_mouseAdapter(this));
        borderEmpty = BorderFactory.createEmptyBorder(1,1,1,1);
        this.setLayout(borderLayout);
        treeProject.setAutoscrolls(true);
        treeProject.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        labelTitle.setBorder(BorderFactory.createEmptyBorder(0,4,0,0));
        labelTitle.setText("Project:");
        menuNew.setText("New");
        menuNew.setIcon(ResourceManager.getImage("insert.png"));
        this.setBorder(border1);
        menuExplorer.setText("Explorer");
        menuExplorer.setIcon(ResourceManager.getImage("explorer.png"));
        menuExplorer.addActionListener(new ProjectPanel_menuExplorer_actionAdapter(this));
        menuRefresh.setText("Refresh");
        menuBrowse.setText("Browse");
        menuBrowse.setIcon(ResourceManager.getImage("browse.png"));
        menuBrowse.addActionListener(new ProjectPanel_menuBrowse_actionAdapter(this));
        this.add(scrollPane, BorderLayout.CENTER);
        this.add(labelTitle, BorderLayout.NORTH);
        scrollPane.getViewport().add(treeProject, null);
        // Popup order is New, Delete, separator, Explorer, Browse, Refresh; New's items are filled
        // per selection in treeProject_valueChanged.
        popupMenu.add(menuNew);
        popupMenu.add(menuDelete);
        popupMenu.addSeparator();
        popupMenu.add(menuExplorer);
        popupMenu.add(menuBrowse);
        popupMenu.add(menuRefresh);
    }
    
    /**
     * Project发生变化的回调函数
     */
    public void update(Project project, Object arg) {
        // A null arg, as passed by the new and delete handlers, is not filtered out and always
        // leads to a full refresh.
        ProjectObserverArg theArg = (ProjectObserverArg)arg;
        // 类型 1 和 2 的通知不需要刷新工程树
        if (theArg != null && (theArg.getType() == 1 
        		|| theArg.getType() == 2)) {
            return;
        }

        // A closed project drops the model, so the next opened project rebuilds the top-level
        // nodes from scratch.
        if (project.isOpened()) {
            try {
                ProjectTreeModel treeModel = (ProjectTreeModel)treeProject.getModel();

                // The model survives until the project closes, so the fixed top-level nodes are
                // created once per opening and only reconciled afterwards.
                boolean init = (treeModel == null);
	            if (init) {
	                ProjectNode root = new ProjectNode(project.getProjectFileInfo());
	                FileInfo rootFileInfo = project.getRootFileInfo();

	                treeModel = new ProjectTreeModel(root);
	                treeProject.setModel(treeModel);
	                {
		                {
				            ProjectNode sourceChildNode = new ProjectNode(project.getSourceFileInfo());
				            sourceChildNode.setLabel("Source");
				            root.add(sourceChildNode);
	                    }
		                
	                    {
	                        ProjectNode webChildNode = new ProjectNode(project.getWebFileInfo());
	                        webChildNode.setLabel("Web");
	                        root.add(webChildNode);
			            }
	            
	                    {
				            // Mapping and I18N wrap the children named "mapping" and "i18n" of the
				            // root file info; the global.map.xml node added below is kept by later
				            // refreshes only while the mapping folder's children still contain
				            // that FileInfo.
				            FileInfo mapFileInfo = rootFileInfo.getChild("mapping");
				            ProjectNode mapChildNode = new ProjectNode(mapFileInfo);
				            mapChildNode.setLabel("Mapping"); 
				            root.add(mapChildNode);
				
				            {
				                FileInfo globalFileInfo = mapFileInfo.getChild("global.map.xml");
				                ProjectNode globalMapNode = new ProjectNode(globalFileInfo);
				                mapChildNode.add(globalMapNode);
				            }   
		                }
	                    
		               
		                {
				            ProjectNode i18nChildNode = new ProjectNode(rootFileInfo.getChild("i18n"));
				            i18nChildNode.setLabel("I18N");
				            root.add(i18nChildNode);
		                }     
	                   
		                
		            
	                    {
				            // Configures wraps the project root file info itself, so its refresh
				            // lists the files directly in the project root.
				            ProjectNode cfgChildNode = new ProjectNode(rootFileInfo);
				            cfgChildNode.setLabel("Configures");
				            root.add(cfgChildNode); 
	                    }
	                }
	            }

                // Runs on every call, first build included: each top-level node is reconciled with
                // its own FileInfo and no names are excluded.
                ProjectNode root = (ProjectNode)treeModel.getRoot();
                Enumeration enu = root.children();
                while (enu.hasMoreElements()) {
                    ProjectNode node = (ProjectNode)enu.nextElement();
                    refreshChildInfo(node, node.getFileInfo(), null);
                }
	                
	          
	            // Expansion happens only on the first build, so later refreshes leave the user's
	            // expanded or collapsed nodes as they are.
	            if (init) {
		            enu = root.children();
		            while (enu.hasMoreElements()) {
		                ProjectNode node = (ProjectNode)enu.nextElement();
		                treeProject.expandPath(new TreePath(node.getPath()));
		            }
	            }
                

           		// The node edits above go straight to the nodes rather than through treeModel, so
           		// the tree UI is reset to show the new structure.
           		treeProject.updateUI();
            } catch (Exception ex) {
                ExceptionHandler.processException(ex);
            }
        } else {
            treeProject.setModel(null);
        }
    }

    /**
     * 刷新节点及其子节点
     * @param node ProjectNode
     * @param fileInfo FileInfo
     * @param excepts String[]
     * @throws Exception
     */
    private void refreshChildInfo(ProjectNode node, FileInfo fileInfo, String[] excepts) throws Exception {
        // The node's own file type decides whether folders are listed; when it does not, directory
        // children are neither added nor removed. Directories are reconciled first, then files, so
        // folder nodes end up ahead of file nodes.
        FileType fileType = node.getFileInfo().getType();
        if (fileType.isShowSubFolder()) {
            refreshChildDirectory(node, fileInfo, excepts);
        }
        refreshChildFileInfo(node, fileInfo, excepts);
    }

    /**
     * 刷新文件节点
     * @param node ProjectNode
     * @param fileInfo FileInfo
     * @param excepts String[]
     * @throws Exception
     */
    private void refreshChildFileInfo(ProjectNode node, FileInfo fileInfo, String[] excepts) throws Exception {
        // Existing children are indexed by FileInfo so a still-present file keeps its node object
        // instead of getting a new one.
        Enumeration childNodes = node.children();
        Map childMap = new Hashtable();
        while (childNodes.hasMoreElements()) {
            ProjectNode childNode = (ProjectNode)childNodes.nextElement();
            FileInfo childInfo = childNode.getFileInfo();
            childMap.put(childInfo, childNode);
        }

        // Nodes to remove are collected first and removed afterwards, so the children enumeration
        // is not changed while it is being walked.
        List toDelete = new ArrayList();
        childNodes = node.children();
        while (childNodes.hasMoreElements()) {
            ProjectNode childNode = (ProjectNode)childNodes.nextElement();
            FileInfo childInfo = childNode.getFileInfo();
            if (!childInfo.isDirectory()) {
                toDelete.add(childNode);
            }
        }
        int dsize = toDelete.size();
        for (int i=0; i < dsize; i++) {
            ((ProjectNode)toDelete.get(i)).removeFromParent();
        }

        // With a null fileInfo the node is left with no file children at all; otherwise files are
        // re-appended in the iteration order of getChildren().
        Map childInfos = null;
        if (fileInfo != null) {
            childInfos = fileInfo.getChildren();
            Iterator iter = childInfos.values().iterator();
            while (iter.hasNext()) {
                FileInfo childInfo = (FileInfo)iter.next();
                if (!childInfo.isDirectory() && !isNameExcepted(excepts, childInfo.getName())) {
                    ProjectNode childNode = (ProjectNode)childMap.get(childInfo);
                    if (childNode == null) {
                        childNode = new ProjectNode(childInfo);
                    }
                    node.add(childNode);
                }
            }
        }
    }

    /**
     * 刷新子目录
     * @param node ProjectNode
     * @param fileInfo FileInfo
     * @param excepts String[]
     * @throws Exception
     */
    private void refreshChildDirectory(ProjectNode node, FileInfo fileInfo, String[] excepts) throws Exception {
        // Same reconcile as refreshChildFileInfo but for directory children, with directory nodes
        // reused by FileInfo so their subtrees and expansion survive.
        Enumeration childNodes = node.children();
        Map childMap = new Hashtable();
        while (childNodes.hasMoreElements()) {
            ProjectNode childNode = (ProjectNode)childNodes.nextElement();
            FileInfo childInfo = childNode.getFileInfo();
            childMap.put(childInfo, childNode);
        }

        List toDelete = new ArrayList();
        childNodes = node.children();
        while (childNodes.hasMoreElements()) {
            ProjectNode childNode = (ProjectNode)childNodes.nextElement();
            FileInfo childInfo = childNode.getFileInfo();
            if (childInfo.isDirectory()) {
                toDelete.add(childNode);
            }
        }
        int dsize = toDelete.size();
        for (int i=0; i < dsize; i++) {
            ((ProjectNode)toDelete.get(i)).removeFromParent();
        }

        Map childInfos = null;
        if (fileInfo != null) {
            childInfos = fileInfo.getChildren();
            Iterator iter = childInfos.values().iterator();
            while (iter.hasNext()) {
                FileInfo childInfo = (FileInfo)iter.next();
                if (childInfo.isDirectory() && !isNameExcepted(excepts, childInfo.getName())) {
                    ProjectNode childNode = (ProjectNode)childMap.get(childInfo);
                    if (childNode == null) {
                        childNode = new ProjectNode(childInfo);
                    }
                    // The child's subtree is refreshed before it is attached, recursing depth
                    // first with the same excepts, so an excluded name is skipped at every level.
                    refreshChildInfo(childNode, childInfo, excepts);
                    node.add(childNode);
                }
            }
        }
    }

    /**
     * 检查名字是否在例外内
     * @param excepts String[]
     * @param name String
     * @return boolean true 是例外
     */
    private boolean isNameExcepted(String[] excepts, String name) {
        // Null means no exclusions; otherwise the name must equal an entry exactly, so a list
        // holding "cvs" does not skip a folder named "CVS".
        if (excepts == null) {
            return false;
        }
        return ArrayUtils.indexOf(excepts, name) >= 0;
    }
    
    void treeProject_mouseClicked(MouseEvent e) {
        // The path comes from the current selection, not from the click point.
        TreePath path = treeProject.getSelectionPath();
        if (e.getButton() == MouseEvent.BUTTON1) {
            long now = System.currentTimeMillis();
            // 400 毫秒内对同一路径的第二次单击视为双击
            if (lastClickedPath == path && now - lastClickTime < 400 && path != null) {
                // Paths are compared by reference, so the second click counts only when
                // getSelectionPath returns the same TreePath object. Clicks at 1000 and 1300 ms
                // open the document; at 1000 and 1450 ms they do not.
                ProjectNode node = (ProjectNode)path.getLastPathComponent();
                if (node != null) {
                    FileInfo fileInfo = node.getFileInfo();
                    Project project = dm.getProjectManager().getCurrentProject();
                    if (project != null && fileInfo != null) {
                        project.openDocument(fileInfo, true);
                    }
                }
            }
            // Time and path are recorded after every left click, including one that opened a
            // document, so a quick third click opens it again.
            lastClickTime = now;
            lastClickedPath = path;

        } else if (e.getButton() == MouseEvent.BUTTON3) {
	    	// The node under the pointer is selected before the popup appears; that fires
	    	// treeProject_valueChanged, so the menu is rebuilt for this node first. A click on
	    	// empty space shows no menu.
	    	int x = e.getX();
	        int y = e.getY();
	        TreePath treePath = treeProject.getPathForLocation(x,y);
	        if (treePath != null) {
	            treeProject.setSelectionPath(treePath);
	            popupMenu.show(treeProject, x, y);
	        }      
        }
    }

    void treeProject_valueChanged(TreeSelectionEvent e) {
        // With no selection or several selected nodes the menu keeps whatever state the last
        // single selection gave it.
        if (treeProject.getSelectionCount() != 1) {
            return;
        }

        List newActions = new ArrayList();
        TreePath path = treeProject.getSelectionPath();
        ProjectNode node = (ProjectNode)path.getLastPathComponent();
        FileInfo fileInfo = node.getFileInfo();

        // Each child type name listed by the selected node's file type becomes one New action; a
        // type that lists none disables the New submenu.
        Iterator it = fileInfo.getType().getChildren().iterator();
        while (it.hasNext()) {
            FileType childType = FileType.getFileType((String)it.next());
            newActions.add(new NewFileAction(this, childType));
        }

        // Old items are cleared first so entries from earlier selections do not pile up.
        menuNew.removeAll();
        int acount = newActions.size();
        if (acount > 0) {
		    for (int i = 0; i < acount; i++) {
		        menuNew.add(new JMenuItem((Action)newActions.get(i)));
		    }
		    menuNew.setEnabled(true);
        } else {
            menuNew.setEnabled(false);
        }
        
        Project project = dm.getProjectManager().getCurrentProject();
        FileInfo webFileInfo = project.getWebFileInfo();
        // Browse is shown only for the Web node itself or a node below it, the same test
        // menuBrowse_actionPerformed repeats before building a URL.
        if (fileInfo != webFileInfo && !webFileInfo.isAncestorOf(fileInfo)) {
            menuBrowse.setVisible(false);
        } else {
            menuBrowse.setVisible(true);
        }

        // Nodes whose file type is fixed cannot be deleted from the menu.
        menuDelete.setEnabled(!(node.getFileInfo().getType().isFixed()));
    }

    /**
     * 创建新文件
     * @param project Project
     * @param fileInfo FileInfo
     * @param fileType FileType
     * @throws ClassNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    private void createNewFile(Project project, FileInfo fileInfo, FileType fileType) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // The handler class is chosen by the file type's create-handler name; factory exceptions
        // propagate to newFileActionPerformed, which passes them to ExceptionHandler.
        CreateFileHandler handler = CreateFileHandlerFactory.createHandler(fileType.getCreateHandler());
        handler.createNewFile(project, fileInfo, fileType);
    }

    public void copyActionPerformed(ActionEvent e) {
    }

    public void cutActionPerformed(ActionEvent e) {
    }

    public void pasteActionPerformed(ActionEvent e) {
    }

    public void redoActionPerformed(ActionEvent e) {
    }

    public void saveActionPerformed(ActionEvent e) {
    }

    public void undoActionPerformed(ActionEvent e) {
    }

    public void helpActionPerformed(ActionEvent e) {
    }

    public void newFileActionPerformed(ActionEvent e, FileType fileType) {
        // Works only on a single selected node, the parent of the new file.
        if (treeProject.getSelectionCount() != 1) {
            return;
        }
        try {
            TreePath path = treeProject.getSelectionPath();
            ProjectNode node = (ProjectNode)path.getLastPathComponent();
            
            FileInfo fileInfo = node.getFileInfo();
            Project project = dm.getProjectManager().getCurrentProject();
            createNewFile(project, fileInfo, fileType);
            
			// The refresh reuses existing nodes, so the saved path still points into the tree and
			// expanding it reveals the new file.
			update(project, null);
			treeProject.expandPath(path);
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    public void deleteActionPerformed(ActionEvent e) {
        try {
            TreePath[] paths = treeProject.getSelectionPaths();
            if (paths.length > 0) {
                // One confirmation covers every selected path; any answer but Yes deletes nothing.
                int result = JOptionPane.showConfirmDialog(this, "Confirm Deletion!", "Confirmation", JOptionPane.YES_NO_OPTION);
                if (result != JOptionPane.YES_OPTION) {
                    return; 
                }
            }
            
	        for (int i = 0; i < paths.length; i++) {
		        TreePath path = paths[i];
		        ProjectNode node = (ProjectNode)path.getLastPathComponent();
		        
		        FileInfo fileInfo = node.getFileInfo();
		        Project project = dm.getProjectManager().getCurrentProject();
		        // A failed delete throws, which stops the loop and skips the refresh below: later
		        // paths are not tried, and the error goes to ExceptionHandler.
		        if (!project.deleteFile(fileInfo)) {
		            throw new IllegalStateException("Can not delete file \"" + fileInfo.getName() + "\"!");
		        }
	        }
        	update(dm.getProjectManager().getCurrentProject(), null);
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    void menuExplorer_actionPerformed(ActionEvent e) {
        TreePath path = treeProject.getSelectionPath();
        if (path != null) {
            ProjectNode node = (ProjectNode)path.getLastPathComponent();
            FileInfo fileInfo = node.getFileInfo();
            if (fileInfo != null) {
                // A directory is opened itself; for a file, its parent folder is opened.
                if (fileInfo.isDirectory()) {
                    ExtTools.explorer(fileInfo.getAbsolutePath());
                } else {
                    File parent = new File(fileInfo.getAbsolutePath()).getParentFile();
                    ExtTools.explorer(parent.getAbsolutePath());
                }
            }
        }
    }

    void menuBrowse_actionPerformed(ActionEvent e) {
        TreePath path = treeProject.getSelectionPath();
        ProjectNode node = (ProjectNode) path.getLastPathComponent();
        FileInfo fileInfo = node.getFileInfo();
        Project project = dm.getProjectManager().getCurrentProject();

        FileInfo webFileInfo = project.getWebFileInfo();
        if (fileInfo == webFileInfo || webFileInfo.isAncestorOf(fileInfo)) {
            StringBuffer uri = new StringBuffer();

            uri.append("http://");
            uri.append(project.getServer());
            uri.append(':');
            uri.append(project.getPort());
            uri.append('/');
            uri.append(project.getWebApp());

            // 自下而上逐级把路径插入到 Web 应用名之后
            int index = uri.length();
            FileInfo info = fileInfo;
            while (info != null && info != webFileInfo) {
                uri.insert(index, '/'); uri.insert(index + 1, info.getName());
                info = info.getParent();
            }

            ExtTools.browser(uri.toString());
        }
    }
    
}
