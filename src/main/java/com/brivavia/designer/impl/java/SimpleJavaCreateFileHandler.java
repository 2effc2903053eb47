/*
 * Creates a plain Java class by asking for its name, package and options in a NewClassPanel and
 * putting them into a Velocity template context. The dialog's answers are stored in fields that
 * getParentFileInfo and initVelocityContext read, so getNewFileName has to run before them. The
 * options collection is kept across calls on the same instance.
 */
package com.brivavia.designer.impl.java;

import com.brivavia.designer.Application;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.main.DefaultCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.collection.ObjectList;

import org.apache.velocity.VelocityContext;

public class SimpleJavaCreateFileHandler extends DefaultCreateFileHandler {
	protected String className;
	protected String packageName;
	protected String superClass;
	protected ObjectCollection options=new ObjectList();
	
	protected void initVelocityContext(
			VelocityContext context, 
			String name,
			Project project, 
			FileInfo fileInfo,
			FileType fileType
	){
		// An empty package becomes a single space rather than an empty string; e.g. "com.x"
		// becomes "package com.x;".
		String pkg=packageName;
		if(StringHelper.isNotEmpty(pkg)){
			pkg="package "+pkg+";";
		}else{
			pkg=" ";
		}
		context.put("class", name);
		context.put("package", pkg);
		context.put("superClass", superClass);
		context.put("options", options.map());
	}
	
	protected String getNewFileName(Project project,FileInfo fileInfo,FileType fileType){
		// The package is reset from getPathDef on each call, while the class name, super class and
		// options keep their previous values as defaults.
		packageName=getPathDef(project,fileInfo);
		NewClassPanel panel=new NewClassPanel(className,packageName,superClass,options);
		PopupDialog dlg=PopupDialog.getDialog(Application.getMainFrame(), panel);
		if(dlg.showEx()==PopupDialog.OK){
			className=panel.getClassName();
			packageName=panel.getPackageName();
			superClass=panel.getSuperClass();
			
			return className;
		}else{
			return null;
		}
	}

	protected FileInfo getParentFileInfo(Project project,FileInfo fileInfo){
		if(StringHelper.isNotEmpty(packageName)){
			// Maps the package to a folder under the source root, e.g. a.b to a/b.
			return project.getSourceFileInfo().findChild(packageName.replace('.', '/'));
		}else{
			return project.getSourceFileInfo();
		}
	}
	
	public String getPackageName() {
		return packageName;
	}

	public ObjectCollection getOptions() {
		return options;
	}

	
	public String getClassName() {
		return className;
	}

	public String getSuperClass() {
		return superClass;
	}
}
