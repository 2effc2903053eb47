/*
 * Keeps the recent project files in order and without duplicates, and tracks the current project.
 * Up to ten numbered settings are read at construction. Making a project current moves its file to
 * the front and rewrites those settings, and clearing the list blanks them.
 */
package com.brivavia.designer.model;

import com.brivavia.designer.Setting;
import com.brivavia.dorado.utils.StringHelper;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.set.ListOrderedSet;

public class ProjectManager {
	private static final String RECENT_PROJECT_PREFIX = "recent.project.";
	private static final int MAX_RECENT_PROJECT = 10;

	private ListOrderedSet projects;
	private Project currentProject;

	public ProjectManager() {
		projects = ListOrderedSet.decorate(new HashSet());

		loadProjectList();
	}

	private void loadProjectList() {
		for (int i = 0; i < MAX_RECENT_PROJECT; i++) {
			String path = Setting.getString(RECENT_PROJECT_PREFIX + i);
			if (StringHelper.isNotEmpty(path)) {
				addProject(new File(path));
			}
		}
	}

	public void addProject(File file) {
		if (!projects.contains(file)) {
			projects.add(file);
		}
	}

	public List getProjects() {
		return projects.asList();
	}

	public void deleteProject(File file) {
		projects.remove(file);
	}

	public void clearProject() {
		projects.clear();
		for (int i = 0; i < MAX_RECENT_PROJECT; i++) {
			Setting.setString(RECENT_PROJECT_PREFIX + i, null);
		}
	}

	public void setCurrentProject(Project project) {
		if (currentProject != project) {
			if (currentProject != null) {
				// The outgoing project loses all its observers, so it no longer updates views.
				currentProject.removeAllObserver();
			}
			currentProject = project;
			if (project != null) {
				File file = project.getFile();
				projects.remove(file);
				// Removing and then inserting at index 0 moves an existing entry to the front.
				// Only the first ten entries are written back, and keys past the list size are set
				// to null.
				projects.add(0, file);

				List list = projects.asList();
				int psize = list.size();
				for (int i = 0; i < MAX_RECENT_PROJECT; i++) {
					String key = RECENT_PROJECT_PREFIX + i;
					if (i < psize) {
						Setting.setString(key, ((File) list.get(i))
								.getAbsolutePath());
					} else {
						Setting.setString(key, null);
					}
				}
			}
		}
	}

	public Project getCurrentProject() {
		return currentProject;
	}
}
