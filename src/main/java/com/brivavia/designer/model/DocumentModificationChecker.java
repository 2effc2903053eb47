package com.brivavia.designer.model;

import com.brivavia.designer.Application;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.dorado.utils.collection.ObjectCollection;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A background thread that polls the open project every five seconds for documents changed on disk
 * since their last load or save.
 */
class DocumentModificationChecker extends Thread{
	private Project project;
	
	private DocumentModificationChecker(Project project){
		this.project=project;
	}
	
	public void run(){
		try{
			while(project.isOpened()){
				sleep(5*1000);
				final ObjectCollection documents=project.getDocuments();
				// On the event thread, which owns the documents and their editors: locks the document
				// list, then each document, while comparing timestamps and possibly reloading.
				SwingUtilities.invokeAndWait(new Runnable(){
					public void run(){
						synchronized(documents){
							for(int i=0,dcount=documents.size();i<dcount;i++){
								Document document=(Document)documents.get(i);
								synchronized(document){
									try{
										FileInfo fileInfo=document.getFileInfo();
										long fileTimestamp=fileInfo.getTimestamp();
										if(document.getTimestamp()!=fileTimestamp){
											int result=JOptionPane.showConfirmDialog(Application.getMainFrame(),"Changes has been made to '"+fileInfo.getAbsolutePath()+"' on disk, Reload from disk?","Reload Confirmation",JOptionPane.YES_NO_OPTION);
											if(result==JOptionPane.YES_OPTION){
												document.load();
												document.notifyObservers("reload");
											}else{
												// Declining adopts the disk timestamp, so the same change is
												// not asked about again.
												document.setTimestamp(fileTimestamp);
											}
										}
									}catch(Exception ex){
										// A document that fails is reported and skipped; polling goes on.
										ExceptionHandler.processException(ex);
									}
								}
							}
						}
					}
				});
			}
		}catch(Exception ex){
			// An interrupt ends polling for this project.
			ex.printStackTrace();
		}
	}
	
	public static void startThread(Project project){
		Thread thread=new DocumentModificationChecker(project);
		thread.start();
	}
}
