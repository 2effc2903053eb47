/*
 * Creates a sample JSP page from a template. The constructor turns the given control nodes into
 * tag entries for the template. getNewFileName asks for a folder and file name, then for JSP
 * options. initVelocityContext passes the tags and a config name to the template. doCreateFile
 * writes the file into the chosen folder and opens it. doCreateFile depends on the path set by
 * getNewFileName, so that call must come first.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.Application;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.impl.common.AssignFileNameAndPathPanel;
import com.brivavia.designer.impl.web.CommonJspCreateFileHandler;
import com.brivavia.designer.impl.web.NewJspPanel;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.rule.Tag;
import com.brivavia.designer.rule.TagConfig;
import com.brivavia.designer.utils.FileUtils;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.velocity.VelocityContext;

public class SampleJspCreateFileHandler extends CommonJspCreateFileHandler {
  private String defaultFileName;
  /**
   * Each entry is a map with "config", the matching Tag, and "id", the control's id. It is exposed
   * to the template as "tags".
   */
  private List tags;
  /**
   * The web-relative folder chosen in getNewFileName. doCreateFile uses it to find the parent
   * folder.
   */
  private String path;

  /**
   * Keeps only controls whose type attribute names a known tag. The others are skipped silently,
   * so the tag list can be shorter than the control list.
   */
  public SampleJspCreateFileHandler(String pageType, String defaultFileName, List controls) {
    this.pageType = pageType;
    this.defaultFileName = defaultFileName;
    this.tags = new Vector();

    if (controls != null) {
      ObjectCollection tagConfigs = TagConfig.getTags();
      int csize = controls.size();
      for (int i = 0; i < csize; i++) {
        XmlNode controlNode = (XmlNode)controls.get(i);
        String name = controlNode.getAttributeString("type");
        Tag tagConfig = (Tag) tagConfigs.get(name);
        if (tagConfig != null) {
          Map tag = new HashMap();
          tag.put("config", tagConfig);
          tag.put("id", controlNode.getAttribute("id"));
          tags.add(tag);
        }
      }
    }
  }

  /**
   * The default name is converted to Unix-style separators before the dialog shows it.
   */
  protected String getDefaultFileName() {
    return FileUtils.toUnixStyleFileName(defaultFileName);
  }

  protected void initVelocityContext(VelocityContext context, String name, Project project, FileInfo fileInfo, FileType fileType) {
    super.initVelocityContext(context, name, project, fileInfo, fileType);

    String config;
    String path = getPathDef(project, fileInfo);
    // With no path, config is just the default file name. With a path such as "a/b", it becomes
    // that path, a dot, and the name.
    if (StringHelper.isEmpty(path)) config = defaultFileName;
    else config = path + "." + defaultFileName;
    context.put("config", config);
    context.put("tags", tags);
  }

  /**
   * Reads the template for this page and creates the file in the folder found by looking up the
   * stored path under the web root.
   */
  protected FileInfo doCreateFile(String name, String fileName, Project project, FileInfo fileInfo, FileType fileType) {
    InputStream in = getTemplateStream(name, project, fileInfo, fileType);
    FileInfo parentInfo = project.getWebFileInfo().findChild(path);
    FileInfo newFile = project.createFile(parentInfo, fileName, in);

    // The new file is opened in the editor straight after it is created.
    project.openDocument(newFile, true);

    return newFile;
  }

  /**
   * Returns null if the first dialog is cancelled. If only the second dialog is cancelled, the
   * name is still returned and the JSP options keep their previous values.
   */
  protected String getNewFileName(Project project, FileInfo fileInfo, FileType fileType) {
    AssignFileNameAndPathPanel dirPanel = new AssignFileNameAndPathPanel(getDefaultFileName(), project.getWebFileInfo());
    PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), dirPanel);
    if (dlg.showEx() == PopupDialog.OK) {
      // Stored for doCreateFile, which runs later and has no other way to learn the folder.
      this.path = dirPanel.getPath();
      String fileName = dirPanel.getFileName();
      NewJspPanel jspPanel = new NewJspPanel();
      jspPanel.setFileName(fileName);
      // Importing the tag library is preselected in the options dialog.
      jspPanel.setImportTaglib(true);
      dlg = PopupDialog.getDialog(Application.getMainFrame(), jspPanel);
      if (dlg.showEx() == PopupDialog.OK) {
        this.importTagLib = jspPanel.isImportTaglib();
        this.layout = jspPanel.getDefaultLayout();
        this.bodyMargin = jspPanel.getBodyMargin();
        this.scroll = jspPanel.isScroll();
      }
      return fileName;
    }
    return null;
  }
}
