/*
 * Binds three static native methods, each returning a long, to the tools library, which is loaded
 * when the class initializes.
 */
package com.brivavia.designer;

public class ExtTools {
    static {
        System.loadLibrary("tools");
    }
    public native static long explorer(String dir);
    public native static long browser(String url);
    public native static long actionWindow(String title);
}
