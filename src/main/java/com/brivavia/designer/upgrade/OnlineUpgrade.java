/*
 * Starts a background upgrade check for a given version and keeps the most recent downloader so
 * that listeners can reach it.
 */
package com.brivavia.designer.upgrade;

public class OnlineUpgrade {

	private static UpgradeDownLoader loader;
	
    public static void execute(String currentVersion){
        // Each call replaces the stored loader; getLoader returns null before the first call.
        loader = new UpgradeDownLoader();
        loader.setCurrentVersion(currentVersion);
        loader.start();
    }
    
    public static UpgradeDownLoader getLoader(){
    	return loader;
    }
}
