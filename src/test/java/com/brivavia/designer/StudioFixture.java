package com.brivavia.designer;

import static org.junit.Assert.assertTrue;

import com.brivavia.designer.main.MainFrame;
import com.brivavia.designer.main.ProjectHelper;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;

import java.io.File;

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
}
