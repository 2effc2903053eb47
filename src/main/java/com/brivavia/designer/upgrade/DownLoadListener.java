/*
 * Callbacks for an upgrade package download: one call at the start, repeated progress calls, and
 * one call at the finish.
 */
package com.brivavia.designer.upgrade;

import java.util.EventListener;

/**
 * 与升级包下载有关的监听器接口。
 *
 */
public interface DownLoadListener extends EventListener {
	public void downLoadStarted(DownLoadEvent e);
	public void downLoadProgressChanged(DownLoadEvent e);
	public void downLoadFinished(DownLoadEvent e);
}
