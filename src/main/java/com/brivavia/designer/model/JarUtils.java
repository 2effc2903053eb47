/*
 * Reads a version string from the manifest of the core library jar. The jar is either the
 * designer's own copy in ../lib, relative to the working directory, or the copy under WEB-INF/lib
 * in a project's web folder.
 */
package com.brivavia.designer.model;

import com.brivavia.dorado.utils.StringHelper;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public final class JarUtils {

	private static final String CORE_JAR="dorado5-core.jar";
	private static final String LIB_PATH="../lib/"+CORE_JAR;
	private static final String PROJECT_LIB_PATH="WEB-INF/lib/"+CORE_JAR;
	
	public static String getLibVersion() throws IOException{
		File file=new File(LIB_PATH);
		return getVersion(file);
	}
	
	public static String getProjectVersion(Project project) throws IOException{
		String path=project.getWebFileInfo().getAbsolutePath()+'/'+PROJECT_LIB_PATH;
		File file=new File(path);
		return getVersion(file);
	}
	
	public static String getVersion(File file) throws IOException{
		JarFile jar=new JarFile(file);
		try{
			Manifest manifest=jar.getManifest();
			String version = manifest.getAttributes("common").getValue("Version");
			if(StringHelper.isEmpty(version)){
				version="5.0";
			}
			// Joins Version and Build-No from the manifest's "common" section: Version 5.1 with
			// Build-No 42 gives "5.1.42". An empty Version falls back to "5.0".
			return version+"."+manifest.getAttributes("common").getValue("Build-No");
		}finally{
			jar.close();
		}
	}
}
