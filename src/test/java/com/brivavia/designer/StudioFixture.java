package com.brivavia.designer;

import static org.junit.Assert.assertTrue;

import com.brivavia.designer.main.MainFrame;
import com.brivavia.designer.main.ProjectHelper;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Starts the studio once per test JVM, as Application.main does, and creates projects the way File
 * > Create a New Project does once its dialogs are answered.
 */
public final class StudioFixture {
	private StudioFixture() {
	}

	public static MainFrame start() {
		if (Application.getMainFrame() == null) {
			new Application("");
		}
		return Application.getMainFrame();
	}

	/**
	 * Creates dir/name.dorado with the default properties, runs the create-project build and opens
	 * the project.
	 */
	public static Project createProject(File dir, String name) throws Exception {
		start();
		dir.mkdirs();
		File file = new File(dir, name + ".dorado");
		file.createNewFile();
		Project project = Project.createProject(file);
		project.save();
		assertTrue(ProjectHelper.createProject(project));
		return DesignerModel.getInstance().openProject(file);
	}

	/** Answers the next modal dialog the way a user would, with the named button. */
	public static void pressWhenShown(final String text) {
		new Thread() {
			public void run() {
				for (int i = 0; i < 600; i++) {
					Window[] windows = Window.getWindows();
					for (int j = 0; j < windows.length; j++) {
						if (windows[j] instanceof JDialog && windows[j].isShowing()) {
							final AbstractButton button = find((Container) windows[j], text);
							if (button != null) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										button.doClick();
									}
								});
								return;
							}
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException ex) {
						return;
					}
				}
			}
		}.start();
	}

	private static AbstractButton find(Container container, String text) {
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof AbstractButton && text.equals(((AbstractButton) components[i]).getText())) {
				return (AbstractButton) components[i];
			}
			if (components[i] instanceof Container) {
				AbstractButton button = find((Container) components[i], text);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}
}
