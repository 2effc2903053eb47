/*
 * Holds the panel for the project-name field's focus listener; it defines only a constructor, so
 * focus events reach FocusAdapter's empty methods.
 */
package com.brivavia.designer.impl.common;

import java.awt.event.FocusAdapter;

class ProjectPropPanel_textProjectName_focusAdapter extends FocusAdapter {
	ProjectPropPanel adaptee;

	ProjectPropPanel_textProjectName_focusAdapter(ProjectPropPanel adaptee) {
		this.adaptee = adaptee;
	}
}
