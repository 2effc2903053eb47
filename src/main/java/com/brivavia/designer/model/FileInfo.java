/*
 * A node in a tree of project files: each node keeps its name, display text, type, absolute path
 * and a name-keyed map of children, and knows its parent. Building a node from a File with a
 * parent links it into that parent. Lookups go down by name through getChild and findChild, or up
 * through parents in isAncestorOf. Two nodes are equal when both their name and their absolute
 * path match.
 */
package com.brivavia.designer.model;

import com.brivavia.dorado.utils.StringHelper;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

public class FileInfo{
	private FileInfo parent;
	private String name;
	private FileType type;
	/**
	 * A TreeMap keyed by child name, so children iterate in name order and a second child with the
	 * same name replaces the first.
	 */
	private Map children;
	private String absolutePath;
	private boolean directory;
	private String text;
	
	public FileInfo(String name){
		this.name=name;
		// The display text starts as the name; FileInfoFactoryImpl may replace it.
		this.text=name;
		children=new TreeMap();
	}
	
	public FileInfo(FileInfo parent,File file){
		this(file.getName());
		absolutePath=file.getAbsolutePath();
		directory=file.isDirectory();
		if(parent!=null){
			parent.addChild(this);
		}
	}
	
	public FileInfo(File file){
		this(null,file);
	}
	
	public FileInfo getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	public FileType getType() {
		return type;
	}

	public void setType(FileType type) {
		this.type = type;
	}
	
	public void addChild(FileInfo child){
		children.put(child.getName(),child);
		child.parent=this;
	}
	
	public void removeChild(FileInfo child){
		// The child keeps its parent link; removeFromParent clears both sides.
		children.remove(child.getName());
	}
	
	public void removeFromParent(){
		FileInfo parentInfo=getParent();
		if(parentInfo!=null){
			parentInfo.removeChild(this);
		}
		this.parent=null;
	}
	
	public FileInfo getChild(String name){
		return (FileInfo)children.get(name);
	}
	
	public Map getChildren(){
		return children;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}
	
	/**
	 * Returns -1 for directories and for nodes without a path; otherwise returns the file's
	 * last-modified time, which File reports as 0 when the file does not exist.
	 */
	public long getTimestamp(){
		if(directory || absolutePath==null){
			return -1;
		}else{
			File file=new File(absolutePath);
			return file.lastModified();
		}
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Walks from the given node's parent up to the root, comparing with equals, so a node is never
	 * its own ancestor.
	 */
	public boolean isAncestorOf(FileInfo fileInfo){
		FileInfo parent=fileInfo.getParent();
		while(parent!=null){
			if(equals(parent)){
				return true;
			}
			parent=parent.getParent();
		}
		return false;
	}
	
	public FileInfo findChild(String path){
		// Splits on either slash or backslash, so a/b and a\b reach the same node; an empty path
		// returns this node.
		String[] fileNames=StringUtils.split(path,"\\/");
		FileInfo child=this;
		for(int i=0;i<fileNames.length;i++){
			String fileName=fileNames[i];
			if(StringHelper.isNotEmpty(fileName)){
				child=child.getChild(fileName);
				if(child==null){
					return null;
				}
			}
		}
		return child;
	}

	@Override
	public String toString() {
		return text;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The copy has no parent and no children.
		FileInfo newInfo=new FileInfo(name);
		newInfo.type=type;
		newInfo.absolutePath=absolutePath;
		newInfo.directory=directory;
		newInfo.text=text;
		return newInfo;
	}

	@Override
	public boolean equals(Object obj) {
		FileInfo compareInfo=(FileInfo)obj;
		if(compareInfo==null){
			return false;
		}else{
			return ObjectUtils.equals(absolutePath,compareInfo.getAbsolutePath()) 
			&& ObjectUtils.equals(name,compareInfo.getName());
		}
	}

	@Override
	public int hashCode() {
		// The sum of the name and path hash codes, which matches the two fields that equals
		// compares.
		int code=0;
		if(name!=null){
			code+=name.hashCode();
		}
		if(absolutePath!=null){
			code+=absolutePath.hashCode();
		}
		return code;
	}
}
