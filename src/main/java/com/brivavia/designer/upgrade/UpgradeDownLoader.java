/*
 * Runs as a background thread that asks the upgrade server for a newer version and, if one exists,
 * lets the user choose through ConfirmUpgrade. For either download choice it streams the package
 * into a work file and reports progress to DownLoadListener objects. It then moves the file into
 * the upgrade folder or to a path the user picks. The check result drives everything: an empty
 * version ends the thread silently. The listener list is copy-on-write, so the download loop can
 * fire events while other threads add or remove listeners.
 */
package com.brivavia.designer.upgrade;

import com.brivavia.designer.Application;
import com.brivavia.designer.Setting;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.brivavia.dorado.utils.xml.XmlParseException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;

public class UpgradeDownLoader extends Thread {

	private String currentVersion;
	private HttpClient client=new HttpClient();
	/**
	 * Replaced by a new copy on every change and never modified in place, so a reference read by a
	 * fire method stays a stable snapshot; it is null until the first listener is added.
	 */
	private transient Vector downLoadListeners;
	
	/**
	 * @return the currentVersion
	 */
	public String getCurrentVersion() {
		return currentVersion;
	}

	/**
	 * @param currentVersion the currentVersion to set
	 */
	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	/**
	 * Flow: check, confirm, download, then place the file. The option is tracked outside the try
	 * block so that the catch can tell a failed check from a failed download or save.
	 */
	public void run(){
		int option=ConfirmUpgrade.OPTION_CANCEL;
        try {
            // Waits half a second before contacting the server.
            sleep(500);
            String newVersion=getAvailableVersion();
            if(StringHelper.isNotEmpty(newVersion)){
                option=ConfirmUpgrade.show(currentVersion,newVersion);
                
                if(option!=ConfirmUpgrade.OPTION_CANCEL){
                	// Both choices download first to the same temporary file; only afterwards does
                	// the choice decide where it goes.
                	File file=downLoadUpgradePackage();
                	// For a version of "5.0" this gives "upgrade-5.0.zip".
                	String defaultFileName="upgrade-"+newVersion+".zip";
                    if(option==ConfirmUpgrade.OPTION_YES){
                    	// The path is relative to the working directory, one level above it.
                    	File destFile = new File("../upgrade/"+defaultFileName);
                    	destFile.getParentFile().mkdirs();
                    	// An older file of the same name is removed first, because renameTo can
                    	// fail when the target exists.
                    	destFile.delete();
                        if(!file.renameTo(destFile)){
                        	throw new IOException("Can not save \""+destFile.getPath()+"\"!");
                        }
                        if(JOptionPane.showConfirmDialog(
                    		Application.getMainFrame(), 
							"\""+defaultFileName+"\" successfully downloaded! \n" +
							"It will take effect the next time the dorado studio startup,\n" +
							"Do you wanna restart the dorado studio now?", //内容 
							"Confirmation", 
							JOptionPane.YES_NO_OPTION
                        )==JOptionPane.YES_OPTION){
                        	// Answering yes closes the application through the main frame's exit
                        	// handler.
                        	Application.getMainFrame().menuExit_actionPerformed(null);
                        }
                    }else{
                        // The chooser suggests the default name; if the user cancels, the
                        // downloaded temporary file stays in the work folder.
                        JFileChooser fileChooser=new JFileChooser();
                    	fileChooser.setSelectedFile(new File(defaultFileName));
                        if(fileChooser.showSaveDialog(Application.getMainFrame())==JFileChooser.APPROVE_OPTION){
                            if(!file.renameTo(fileChooser.getSelectedFile())){
                            	throw new IOException("Can not save \""+fileChooser.getSelectedFile().getPath()+"\"!");
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // a failed check stays quiet, as it runs at every start; a failed download or save is told
            if(option!=ConfirmUpgrade.OPTION_CANCEL){
            	ExceptionHandler.processException(ex);
            }
        }
	}
	
	/**
	 * Sends an op=check request with the current version, for example "?op=check&from=4.1"; a null
	 * version is sent as the text "null". It returns the text of the "available" child under the
	 * XML root, and a null or empty result means no upgrade.
	 */
	private String getAvailableVersion() throws XmlParseException, IOException{
        GetMethod checkMethod=new GetMethod(Setting.getString("upgrade.url", "http://www.examplesoft.example/download/dorado/upgrade.d")+"?op=check&from="+currentVersion);
        checkMethod.setFollowRedirects(true);
        XmlDocument xmlDoc;
        try {
            client.executeMethod(checkMethod);
            InputStream in=checkMethod.getResponseBodyAsStream();
            // The whole document is parsed from the stream before the finally block releases the
            // connection; releasing first would cut off the body.
            xmlDoc=XmlFactory.createXmlBuilder().buildDocument(in);
        }finally{
            checkMethod.releaseConnection();
        }
        XmlNode rootNode = xmlDoc.getRootNode();
        return rootNode.getChildContent("available");
	}
	
	/**
	 * Sends an op=download request, writes the body to work/upgrade-package.tmp and returns that
	 * file. A status other than 200 throws before any listener is told that a download started.
	 */
	private File downLoadUpgradePackage() throws Exception{
        URL downloadURL=new URL(Setting.getString("upgrade.url", "http://www.examplesoft.example/download/dorado/upgrade.d")+"?op=download&from="+currentVersion);
        File file=new File("work/upgrade-package.tmp");
        HttpURLConnection urlConn=(HttpURLConnection)downloadURL.openConnection();
        OutputStream bos=null;
        try {
            int rc=urlConn.getResponseCode();
            if (rc!=HttpURLConnection.HTTP_OK){
                throw new IOException("HTTP response code: "+rc);
            }
            
            // Content length is -1 when the server does not send it, and that value is then passed
            // on as the maximum.
            int length=urlConn.getContentLength();
            // One event object is reused for every notification, so listeners see its text and
            // value change between calls.
            DownLoadEvent e=new DownLoadEvent(this);
            e.setText("Downloading...");
            e.setMaximum(length);
            fireDownLoadStarted(e);
            
            InputStream in=urlConn.getInputStream();
            FileOutputStream fos = new FileOutputStream(file);
            bos=new BufferedOutputStream(fos);
            // Reads one byte at a time; total counts bytes written and sinceReport counts bytes
            // since the last progress event.
            int b, total = 0, sinceReport = 0;
            while ((b = in.read()) != -1) {
                bos.write(b);
                total++;
                sinceReport++;
                // report progress every 10 KB
                if(sinceReport>=10*1024){
                	sinceReport=0;
                	e.setValue(total);
                	fireDownLoadProgressChanged(e);
                	// The pause after each 10 KB slows the transfer: a 1 MB package gives about
                	// 102 reports, so at least about 51 seconds of sleeping.
                	sleep(500);
                }
            }
            // The final progress event clears the text and reports the exact total, including the
            // last partial block under 10 KB.
            e.setText(null);
            e.setValue(total);
            fireDownLoadProgressChanged(e);
            bos.close();
            fos.close();
            // Sent only after the streams are closed, so the file is complete on disk when
            // listeners hear of it.
            fireDownLoadFinished(e);
        }finally{
            // closes the file on a failed download; disconnect closes the input
            if(bos!=null){
                bos.close();
            }
            urlConn.disconnect();
        }
        return file;
	}

    /**
     * Removing a listener that is not registered does nothing; otherwise a copy without it
     * replaces the list.
     */
    public synchronized void removeDownLoadListener(DownLoadListener l) {
        if (downLoadListeners != null && downLoadListeners.contains(l)) {
            final Vector v = (Vector) downLoadListeners.clone();
            v.removeElement(l);
            downLoadListeners = v;
        }
    }
    
    public synchronized void addDownLoadListener(DownLoadListener l) {
        // Duplicates are ignored; the first add creates the list with room for two.
        final Vector v = downLoadListeners == null ? new Vector(2) : (Vector) downLoadListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            downLoadListeners = v;
        }
    }
    
    protected void fireDownLoadStarted(DownLoadEvent e) {
        if (downLoadListeners != null) {
            // The field is read once, so listeners added or removed during this loop take effect
            // only from the next event.
            final Vector listeners = downLoadListeners;
            final int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((DownLoadListener) listeners.elementAt(i)).downLoadStarted(e);
            }
        }
    }

    protected void fireDownLoadProgressChanged(DownLoadEvent e) {
        if (downLoadListeners != null) {
            final Vector listeners = downLoadListeners;
            final int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((DownLoadListener) listeners.elementAt(i)).downLoadProgressChanged(e);
            }
        }
    }

    protected void fireDownLoadFinished(DownLoadEvent e) {
        if (downLoadListeners != null) {
            final Vector listeners = downLoadListeners;
            final int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((DownLoadListener) listeners.elementAt(i)).downLoadFinished(e);
            }
        }
    }
}
