/*
 * Decides which files appear in the project tree and with which FileType. The type is inferred
 * from the parent node's type, from whether the file is a directory, and from the part of the file
 * name after its first dot. A file that fits no rule gets no type, and the method returns null. A
 * type passed in skips inference entirely. The resulting node is linked into its parent and
 * labelled with either the full file name or only the part before the first dot.
 */
package com.brivavia.designer.model;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class FileInfoFactoryImpl implements FileInfoFactory {

	@Override
	public void setProject(Project project) {

	}

	@Override
	public FileInfo createFileInfo(FileInfo parentInfo, File file, FileType type) {
		String fileName=file.getName();
		// The split is at the first dot: "orders.map.xml" gives name "orders" and extension
		// "map.xml". A name that starts with a dot, such as ".project", leaves an empty name and
		// is rejected below.
		int i=fileName.indexOf(".");
		String name;
		String ext;
		if(i>=0){
			name=fileName.substring(0,i);
			ext=fileName.substring(i+1);
		}else{
			name=fileName;
			ext="";
		}
		if(StringUtils.isEmpty(name)){
			return null;
		}
		if(type==null){
			// With no parent, the file is a root: a plain file becomes "root" and a directory
			// becomes "cfg-folder".
			if(parentInfo==null){
				if(file.isDirectory()==false){
					type=FileType.getFileType("root");
				}else{
					type=FileType.getFileType("cfg-folder");
				}
			}else{
				FileType parentType=parentInfo.getType();
				// The parent must have a type; each branch below handles one parent type name.
				if(parentType.getName().equals("cfg-folder")){
					if(file.isDirectory()==false){
						// Only an extension of exactly "xml" counts here, so "a.map.xml" directly
						// in this folder gets no type.
						if(ext.equals("xml")){
							if(name.equals("datasource")){
								type=FileType.getFileType("datasource");
							}else{
								type=FileType.getFileType("cfg");
							}
						}
					}else{
						// Directories here are matched on the whole file name, unlike the other
						// branches, which use the part before the first dot.
						if(fileName.equals("mapping")){
							type=FileType.getFileType("root-mapping-folder");
						}else if(fileName.equals("i18n")){
							type=FileType.getFileType("root-i18n-folder");
						}
					}
				}else if(parentType.getName().equals("root-mapping-folder") || parentType.getName().equals("mapping-folder")){
					if(file.isDirectory()){
						type=FileType.getFileType("mapping-folder");
					}else{
						if(ext.equals("map.xml")){
							type=FileType.getFileType("mapping");
						}
					}
				}else if(parentType.getName().equals("root-i18n-folder") || parentType.getName().equals("i18n-folder")){
					if(file.isDirectory()){
						type=FileType.getFileType("i18n-folder");
					}else{
						if(ext.equals("properties")){
							type=FileType.getFileType("i18n");
						}
					}
				}else if(parentType.getName().equals("root-source-folder") || parentType.getName().equals("source-folder")){
					if(file.isDirectory()){
						// A META-INF directory, in any letter case, gets no type under source
						// folders.
						if(name.equalsIgnoreCase("META-INF")){
							type=null;
						}else{
							type=FileType.getFileType("source-folder");
						}
					}else{
						if(ext.equals("java")){
							type=FileType.getFileType("java");
						}else if(ext.equals("module.xml")){
							type=FileType.getFileType("module");
						}else if(ext.equals("role.xml")){
							type=FileType.getFileType("role");
						}else if(ext.equals("view.xml")){
							type=FileType.getFileType("view");
						}else if(ext.endsWith("xml")){
							type=FileType.getFileType("xml");
						}else if(ext.equals("properties")){
							type=FileType.getFileType("properties");
						}
					}
				}else if(parentType.getName().equals("root-web-folder") || parentType.getName().equals("web-folder")){
					if(file.isDirectory()){
						if(name.equalsIgnoreCase("web-inf")){
							type=FileType.getFileType("web-inf-folder");
						}else{
							type=FileType.getFileType("web-folder");
						}
					}else{
						if(ext.equals("jsp")){
							type=FileType.getFileType("jsp");
						}else if(ext.equals("htm")){
							type=FileType.getFileType("htm");
						}else if(ext.equals("html")){
							type=FileType.getFileType("html");
						}else if(ext.endsWith("xml")){
							type=FileType.getFileType("xml");
						}else if(ext.equals("tld")){
							type=FileType.getFileType("tld");
						}else if(ext.equals("properties")){
							type=FileType.getFileType("properties");
						}else if(ext.equals("css")){
							type=FileType.getFileType("unknown");
						}
					}
				}else if(parentType.getName().equals("web-inf-folder")){
					if(file.isDirectory()){
						// The classes and lib directories under web-inf get no type, so no node is
						// made for them.
						if(name.equalsIgnoreCase("classes") || name.equalsIgnoreCase("lib")){
							type=null;
						}else{
							type=FileType.getFileType("web-folder");
						}
					}else{
						if(ext.equals("jsp")){
							type=FileType.getFileType("jsp");
						}else if(ext.equals("htm")){
							type=FileType.getFileType("htm");
						}else if(ext.equals("html")){
							type=FileType.getFileType("html");
						}else if(ext.endsWith("xml")){
							type=FileType.getFileType("xml");
						}else if(ext.equals("tld")){
							type=FileType.getFileType("tld");
						}else if(ext.equals("properties")){
							type=FileType.getFileType("properties");
						}
					}
				}
			}
		}
		if(type!=null){
			FileInfo fileInfo=new FileInfo(parentInfo,file);
			fileInfo.setType(type);
			if(type.isShowFullName()){
				fileInfo.setText(fileName);
			}else{
				fileInfo.setText(name);
			}
			return fileInfo;
		}else{
			return null;
		}
	}

}
