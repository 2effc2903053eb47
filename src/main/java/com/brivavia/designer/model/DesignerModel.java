/*
 * Holds the designer's single shared ProjectManager and tells registered observers when the open
 * project changes. Callers flag a change with setChanged, and then notifyObservers calls every
 * observer and clears the flag, so a second notify without a new flag does nothing. openProject,
 * closeProject and clearProjects each change state through the ProjectManager and then flag and
 * notify, so observers always see the state after the change.
 */
package com.brivavia.designer.model;

import com.brivavia.designer.common.AbortException;
import com.brivavia.designer.common.ExceptionHandler;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class DesignerModel{
	private static DesignerModel instance;

	/**
	 * Created lazily on the first call; later calls return the same instance.
	 */
	public static DesignerModel getInstance(){
		if(instance==null){
			instance=new DesignerModel();
		}
		return instance;
	}
	
	private boolean changed;
	private List observers=new Vector();
	private ProjectManager projectManager;
	
	private DesignerModel(){
		projectManager=new ProjectManager();
		// No observer can be registered yet, so this notification only clears the flag again.
		setChanged();
		notifyObservers();
	}
	
	public boolean hasChanged(){
		return changed;
	}
	
	public void setChanged(){
		changed=true;
	}
	
	public void addObserver(DesignerModelObserver observer){
		if(observers.contains(observer)==false){
			observers.add(observer);
			// A new observer gets an immediate update with a null argument so it can match the
			// current state.
			observer.update(this,null);
		}
	}
	
	public void removeObserver(DesignerModelObserver observer){
		observers.remove(observer);
	}
	
	public void removeAllObserver(){
		observers.clear();
	}
	
	public void notifyObservers(){
		notifyObservers(null);
	}
	
	public void notifyObservers(Object arg){
		if(changed){
			for(int i=0,count=observers.size();i<count;i++){
				DesignerModelObserver observer=(DesignerModelObserver)observers.get(i);
				observer.update(this,arg);
			}
			changed=false;
		}
	}
	
	public ProjectManager getProjectManager(){
		return projectManager;
	}
	
	/**
	 * Returns the current project if it already uses this file; otherwise that project is closed
	 * first. An AbortException is swallowed silently. Observers are notified on every path except
	 * that early return. A project that failed to open is not returned: the result is then null.
	 */
	public Project openProject(File file){
		Project project=null;
		Project currentProject=projectManager.getCurrentProject();
		try{
			if(currentProject!=null){
				if(currentProject.getFile().equals(file)){
					return currentProject;
				}
				currentProject.close();
				projectManager.setCurrentProject(null);
			}
			project=Project.createProject(file);
			project.open();
			// Set as current only after open succeeds, so a failed open leaves no current project
			// and the final check returns null.
			projectManager.setCurrentProject(project);
		}catch(AbortException ex){
			
		}catch(Exception ex){
			ExceptionHandler.processException(ex);
			// On an unexpected failure, the file's project is also dropped from the manager.
			projectManager.deleteProject(file);
		}
		setChanged();
		notifyObservers();
		return project==projectManager.getCurrentProject()?project:null;
	}
	
	public void closeProject(Project project){
		if(project!=null){
			try{
				project.close();
			}catch(Exception ex){
				ExceptionHandler.processException(ex);
			}
			// Only the current project is cleared; closing any other project leaves the current
			// one in place.
			if(project==projectManager.getCurrentProject()){
				projectManager.setCurrentProject(null);
			}
			setChanged();
			notifyObservers();
		}
	}
	
	public void clearProjects(){
		projectManager.clearProject();
		setChanged();
		notifyObservers();
	}
}
