/*
 * Hosts one editor tab for each open document that is shown in the editor. As a project observer,
 * update opens or selects a tab when a document opens and removes it when the document closes.
 * After each notification, update recomputes which close and save actions are enabled. The close
 * commands do not remove tabs themselves: they call the document's Project.closeDocument, and a
 * tab is removed only in update. Editor state callbacks retitle tabs with a dirty marker, and tab
 * selection changes go out to WorkSpaceListeners as WorkSpaceEvents.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.Setting;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.ExMenuItem;
import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.editor.DocumentEditorFactory;
import com.brivavia.designer.editor.DocumentEditorStateListener;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.model.ProjectObserver;
import com.brivavia.designer.model.ProjectObserverArg;
import com.brivavia.designer.res.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

public class WorkSpacePanel extends JPanel implements ProjectObserver,DocumentEditorStateListener{
  /**
   * Static, so every panel shares it; it is created on first use by getDocumentEditorFactory.
   */
  private static DocumentEditorFactory documentEditorFactory;
  /**
   * Copy-on-write: add and remove replace the vector with a modified clone under the lock, so
   * fireEditorChanged can walk its snapshot without locking.
   */
  private transient Vector workSpaceListeners;
  /**
   * lastClickTime and lastClickedTab record the previous non-right click, for the double-click
   * close in tabbedPaneDoc_mouseClicked.
   */
  private long lastClickTime;
  private Component lastClickedTab;

  private Action actionClose;
  private Action actionCloseOthers;
  private Action actionCloseAll;
  private Action actionSaveAll;
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * update adds only DocumentEditor components, and every other method casts the pane's components
   * to that type.
   */
  JTabbedPanel tabbedPaneDoc = new JTabbedPanel();
  Border border1;
  JPopupMenu popupMenu = new JPopupMenu();
  ExMenuItem menuItemCloseCurrent = new ExMenuItem();
  ExMenuItem menuItemCloseOthers = new ExMenuItem();
  ExMenuItem menuItemCloseAll = new ExMenuItem();

  /**
   * All four actions start disabled because there are no tabs yet; update enables them by tab
   * count. The three close actions back the popup items, while save-all is reached only through
   * getSaveAllAction.
   */
  public WorkSpacePanel() {
    try {
      actionClose = new CloseAction(this);
      actionClose.setEnabled(false);
      this.menuItemCloseCurrent.setAction(actionClose);

      actionCloseOthers = new CloseOthersAction(this);
      actionCloseOthers.setEnabled(false);
      this.menuItemCloseOthers.setAction(actionCloseOthers);

      actionCloseAll = new CloseAllAction(this);
      actionCloseAll.setEnabled(false);
      this.menuItemCloseAll.setAction(actionCloseAll);

      actionSaveAll = new SaveAllAction(this);
      actionSaveAll.setEnabled(false);

      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    border1 = BorderFactory.createEmptyBorder(0,2,0,2);
    this.setLayout(borderLayout1);
    this.setBorder(border1);
    tabbedPaneDoc.addMouseListener(new WorkSpacePanel_tabbedPaneDoc_mouseAdapter(this));
    tabbedPaneDoc.addChangeListener(new WorkSpacePanel_tabbedPaneDoc_changeAdapter(this));
    this.add(tabbedPaneDoc, BorderLayout.CENTER);

    popupMenu.add(menuItemCloseCurrent);
    popupMenu.add(menuItemCloseOthers);
    popupMenu.add(menuItemCloseAll);
  }

  /**
   * The class name comes from the "documentEditorFactory" setting and is created through its
   * no-argument constructor. A bad name throws, which in update goes to ExceptionHandler and
   * leaves no tab added.
   */
  private static DocumentEditorFactory getDocumentEditorFactory() throws Exception {
    if(documentEditorFactory == null) {
      String clazz = Setting.getString("documentEditorFactory");
      Class cl = Class.forName(clazz);
      documentEditorFactory = (DocumentEditorFactory) cl.newInstance();
    }
    return documentEditorFactory;
  }

  public Action getCloseAction() {
    return actionClose;
  }

  public Action getCloseOthersAction() {
    return actionCloseOthers;
  }

  public Action getCloseAllAction() {
    return actionCloseAll;
  }

  public Action getSaveAllAction() {
    return actionSaveAll;
  }

  public synchronized void removeWorkSpaceListener(WorkSpaceListener l) {
    if (workSpaceListeners != null && workSpaceListeners.contains(l)) {
      Vector v = (Vector) workSpaceListeners.clone();
      v.removeElement(l);
      workSpaceListeners = v;
    }
  }

  public synchronized void addWorkSpaceListener(WorkSpaceListener l) {
    Vector v = workSpaceListeners == null ? new Vector(2) : (Vector) workSpaceListeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      workSpaceListeners = v;
    }
  }
  /**
   * Dispatch walks the vector captured at entry, so a listener added or removed during dispatch
   * takes effect from the next event.
   */
  protected void fireEditorChanged(WorkSpaceEvent e) {
    if (workSpaceListeners != null) {
      Vector listeners = workSpaceListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ( (WorkSpaceListener) listeners.elementAt(i)).editorChanged(e);
      }
    }
  }

  /**
   * A null argument is ignored. For other notification types, only the action enablement is
   * recomputed.
   */
  public void update(Project project, Object arg) {
    ProjectObserverArg theArg = (ProjectObserverArg)arg;
    if(theArg != null) {
      try {
        // type 1: a document was opened
        if(theArg.getType() == 1) {
          Document doc = theArg.getDocument();
          // Documents whose isShowInEditor is false never get a tab.
          if(doc != null && doc.isShowInEditor()) {
            int index = -1;
            // Editors are matched to the document by identity. The matching component's position
            // is used as the tab index.
            Component[] components = tabbedPaneDoc.getComponents();
            for(int i=0;i<components.length;i++) {
              DocumentEditor editor = (DocumentEditor)components[i];
              if(doc == editor.getDocument()) {
                index = i;
                break;
              }
            }
            if(index >=0) {
              this.tabbedPaneDoc.setSelectedIndex(index);
            } else {
              // The editor observes its document, and this panel listens to the editor's state, so
              // that stateChanged can later retitle the tab.
              DocumentEditor editor = getDocumentEditorFactory().createDocumentEditor(doc);
              FileInfo fileInfo = doc.getFileInfo();
              ImageIcon icon = null;
              String iconName = fileInfo.getType().getIcon();
              if(iconName != null) {
                icon = ResourceManager.getImage(iconName);
              }

              tabbedPaneDoc.addTab(fileInfo.toString(), icon, editor);
              doc.addObserver(editor);
              editor.addDocumentEditorStateListener(this);
              this.tabbedPaneDoc.setSelectedComponent(editor);
            }
          }
        // type 2: a document was closed
        } else if(theArg.getType() == 2) {
          Document doc = theArg.getDocument();
          if(doc != null && doc.isShowInEditor()) {
            Component[] components = tabbedPaneDoc.getComponents();
            for(int i=0;i<components.length;i++) {
              DocumentEditor editor = (DocumentEditor)components[i];
              if(editor.getDocument() == doc) {
                tabbedPaneDoc.remove(i);
                break;
              }
            }
          }
        }
        // With one tab, close, close-all and save-all are enabled and close-others is disabled;
        // with two or more tabs, all four are enabled. An exception above skips this step.
        boolean hasTabs = tabbedPaneDoc.getComponentCount() > 0;
        this.actionClose.setEnabled(hasTabs);
        this.actionCloseAll.setEnabled(hasTabs);
        this.actionCloseOthers.setEnabled(tabbedPaneDoc.getComponentCount() > 1);
        this.actionSaveAll.setEnabled(hasTabs);
      }
      catch (Exception ex) {
        ExceptionHandler.processException(ex);
      }

    }
  }
  /**
   * The tab title is the file info text, with "[*]" appended while the document is dirty, so "X"
   * becomes "X[*]". The guard runs only when there are at least as many tabs as components, so a
   * component's position i can be passed to setTitleAt.
   */
  public void stateChanged(DocumentEditor editor) {
    Document document = editor.getDocument();
    if(tabbedPaneDoc.getTabCount() >= tabbedPaneDoc.getComponentCount()) {
      Component[] components = tabbedPaneDoc.getComponents();
      for(int i=0;i<components.length;i++) {
        DocumentEditor comp = (DocumentEditor)components[i];
        if(document == comp.getDocument()) {
          FileInfo fileInfo = document.getFileInfo();
          String text = fileInfo.toString();
          if(document.isDirty()) {
            text = (new  StringBuffer()).append(text).append("[*]").toString();
          }
          tabbedPaneDoc.setTitleAt(i,text);
          return;
        }
      }
    }
  }

  /**
   * Does nothing if the pane reports no selected component.
   */
  public void closeCurrent() {
    try {
      DocumentEditor currentEditor = (DocumentEditor) tabbedPaneDoc.getSelectedComponent();
      if (currentEditor != null) {
        Document document = currentEditor.getDocument();
        document.getProject().closeDocument(document, false);
      }
    } catch (Exception ex) {
      ExceptionHandler.processException(ex);
    }

  }

  /**
   * The components are copied into an array before the loop, so tabs removed while documents close
   * do not disturb it. The first exception stops the loop and leaves the remaining documents open.
   */
  public void closeAll() {
    try {
      Component[] components = tabbedPaneDoc.getComponents();
      for (int i = 0; i < components.length; i++) {
        DocumentEditor editor = (DocumentEditor) components[i];
        Document document = editor.getDocument();
        document.getProject().closeDocument(document, false);
      }
    } catch (Exception ex) {
      ExceptionHandler.processException(ex);
    }

  }

  /**
   * The selection is taken before any document closes. If nothing is selected, no editor matches
   * and every document is closed.
   */
  public void closeOthers() {
    DocumentEditor currentEditor = (DocumentEditor) tabbedPaneDoc.getSelectedComponent();
    try {
      Component[] components = tabbedPaneDoc.getComponents();
      for (int i = 0; i < components.length; i++) {
        DocumentEditor editor = (DocumentEditor) components[i];
        if (editor != currentEditor) {
          Document document = editor.getDocument();
          document.getProject().closeDocument(document, false);
        }
      }
    } catch (Exception ex) {
      ExceptionHandler.processException(ex);
    }
  }

  /**
   * Each editor saves through its own save handler, with a null event. An exception stops the
   * remaining saves.
   */
  public void saveAll() {
    try {
      Component[] components = tabbedPaneDoc.getComponents();
      for (int i = 0; i < components.length; i++) {
        DocumentEditor editor = (DocumentEditor) components[i];
        editor.saveActionPerformed(null);
      }
    } catch (Exception ex) {
      ExceptionHandler.processException(ex);
    }
  }

  /**
   * A right click opens the close popup at the click point, but only while tabs exist.
   */
  void tabbedPaneDoc_mouseClicked(MouseEvent e) {
    if (e.getButton() == MouseEvent.BUTTON3) {
      if (this.tabbedPaneDoc.getComponentCount() > 0) {
        int x = e.getX();
        int y = e.getY();
        popupMenu.show(tabbedPaneDoc, x, y);
      }
    } else {
      // a second click on the same tab within 400 ms closes its document
      long now = System.currentTimeMillis();
      // The comparison uses the selected editor, not the tab under the pointer. For example,
      // clicks at 1000 ms and 1300 ms with tab A selected give 300 < 400, so A's document closes.
      DocumentEditor editor = (DocumentEditor) tabbedPaneDoc.getSelectedComponent();
      if (editor != null && editor == lastClickedTab && (now - lastClickTime) < 400) {
        try {
          Document document = editor.getDocument();
          document.getProject().closeDocument(document, false);
        } catch (Exception ex) {
          ExceptionHandler.processException(ex);
        }
      }
      lastClickTime = now;
      lastClickedTab = editor;
    }
  }

  void menuItemCloseCurrent_actionPerformed(ActionEvent e) {
    this.closeCurrent();
  }

  void menuItemCloseAll_actionPerformed(ActionEvent e) throws Exception {
    this.closeAll();
  }

  void menuItemCloseOthers_actionPerformed(ActionEvent e) {
    this.closeOthers();
  }

  /**
   * Fires on every selection change, passing whatever editor the pane now reports as selected.
   */
  void tabbedPaneDoc_stateChanged(ChangeEvent e) {
    WorkSpaceEvent event = new WorkSpaceEvent(this);
    event.setDocumentEditor((DocumentEditor)this.tabbedPaneDoc.getSelectedComponent());
    this.fireEditorChanged(event);
  }
}
