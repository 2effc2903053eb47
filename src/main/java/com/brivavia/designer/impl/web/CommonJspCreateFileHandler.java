/*
 * Asks for new JSP page options in a dialog and passes them, together with the pageType set by
 * subclasses, into the Velocity context used to render the page. getNewFileName fills the option
 * fields from the dialog, and initVelocityContext copies those fields into the context. The
 * dialog's choices reach the template only when getNewFileName runs before initVelocityContext on
 * the same handler.
 */
package com.brivavia.designer.impl.web;

import com.brivavia.designer.Application;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.main.DefaultCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;

import org.apache.velocity.VelocityContext;

public class CommonJspCreateFileHandler extends DefaultCreateFileHandler {

	/**
	 * Set by subclass constructors; stays null in this class.
	 */
	protected String pageType;
	protected String config = "";

	protected boolean importTagLib;
	protected String layout;
	protected String bodyMargin = "";
	protected boolean scroll;

	protected void initVelocityContext(VelocityContext context, String fileName,
									   Project project, FileInfo parent, FileType fileType) {
		context.put("pageType", pageType);
		context.put("config", config);
		// Passed as the string "true" or "false".
		context.put("importTagLib", String.valueOf(importTagLib));
		context.put("layout", layout);
		context.put("bodyMargin", bodyMargin);
		// When scroll is true the template gets an empty string, and when it is false it gets the
		// scroll="no" attribute text with a leading space.
		context.put("scroll", (scroll ? "" : " scroll=\"no\""));
	}

	protected String getNewFileName(Project project, FileInfo parent, FileType fileType) {
		NewJspPanel panel = new NewJspPanel();

		initNewJspPanel(panel);

		PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), panel);
		// Only OK copies the panel values and returns a name. Any other result returns null
		// and leaves earlier choices intact.
		if (dlg.showEx() == PopupDialog.OK) {
			importTagLib = panel.isImportTaglib();
			layout = panel.getDefaultLayout();
			bodyMargin = panel.getBodyMargin();
			scroll = panel.isScroll();

			return panel.getFileName();
		}

		return null;
	}

	/**
	 * Hook for presetting panel values before the dialog opens; does nothing by default.
	 */
	protected void initNewJspPanel(NewJspPanel panel) {
	}

	public boolean getImportTagLib() {
		return importTagLib;
	}

	public void setImportTagLib(boolean importTagLib) {
		this.importTagLib = importTagLib;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}
}
