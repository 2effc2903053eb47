/*
 * Starts an online upgrade check with the library version read from the jar, then registers the
 * main frame's status bar as a download listener on the upgrade loader.
 */
package com.brivavia.designer.action;

import com.brivavia.designer.Application;
import com.brivavia.designer.model.JarUtils;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.designer.upgrade.OnlineUpgrade;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Action;

public class CheckUpgradeAction extends ExAction {
	public CheckUpgradeAction() {
		putValue(Action.NAME, "Check available upgrade on web");
		putValue(Action.SMALL_ICON, ResourceManager.getImage("live-upgrade.png"));
	}

	public void actionPerformed(ActionEvent e) {
		String libVersion = "";
		// If reading the version fails with an IOException, the empty default is kept and passed
		// to execute.
		try {
			libVersion = JarUtils.getLibVersion();
		} catch (IOException ex) {
			// ignore;
		}
		OnlineUpgrade.execute(libVersion);
		// The listener is added only after execute returns.
		OnlineUpgrade.getLoader().addDownLoadListener(
				Application.getMainFrame().getStatusBar());
	}
}
