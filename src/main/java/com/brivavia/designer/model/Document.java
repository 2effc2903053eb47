/*
 * Base class for the model of one file in a project: subclasses supply doLoad and doSave, while
 * this class tracks dirtiness, the file's last-modified time and the observers. A document is
 * dirty when its operation history is not at its save point. load and save record the file
 * timestamp afterwards, so a later comparison can tell whether the file changed on disk since the
 * document last read or wrote it. Observers follow the same flag-then-notify scheme as
 * DesignerModel.
 */
package com.brivavia.designer.model;

import java.util.List;
import java.util.Vector;

public abstract class Document{
	private List observers;
	protected Project project;
	protected FileInfo fileInfo;
	protected OperationHistory operationHistory;
	protected boolean changed;
	private boolean showInEditor;
	private long timestamp;
	
	/**
	 * Leaves fileInfo null, so load cannot be called on such a document, since load reads the
	 * timestamp from fileInfo.
	 */
	public Document(Project project){
		this.project=project;
		observers=new Vector();
		operationHistory=new OperationHistory();
		showInEditor=true;
	}
	
	public Document(Project project,FileInfo fileInfo){
		this(project);
		this.fileInfo=fileInfo;
	}

	public Project getProject(){
		return project;
	}
	
	public FileInfo getFileInfo(){
		return fileInfo;
	}
	
	public OperationHistory getOperationHistory(){
		return operationHistory;
	}
	
	public boolean isDirty(){
		return !operationHistory.atSavePoint();
	}
	
	public void setChanged(){
		changed=true;
	}
	
	public void addObserver(DocumentObserver observer){
		if(observers.contains(observer)==false){
			observers.add(observer);
			// A new observer is updated at once with a null argument.
			observer.update(this,null);
		}
	}
	
	public void removeObserver(DocumentObserver observer){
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
				DocumentObserver observer=(DocumentObserver)observers.get(i);
				observer.update(this,arg);
			}
			changed=false;
		}
	}
	
	public boolean isShowInEditor() {
		return showInEditor;
	}

	public void setShowInEditor(boolean showInEditor) {
		this.showInEditor = showInEditor;
	}

	public void load() throws Exception{
		doLoad();
		timestamp=fileInfo.getTimestamp();
	}
	
	protected abstract void doLoad() throws Exception;
	
	public void save() throws Exception{
		// A clean document is not written and keeps its old timestamp.
		if(isDirty()){
			doSave();
			timestamp=fileInfo.getTimestamp();
		}
	}
	
	protected abstract void doSave() throws Exception;
	
	public long getTimestamp(){
		return timestamp;
	}
	
	public void setTimestamp(long timestamp){
		this.timestamp=timestamp;
	}
}
