/*
 * File-creation handler that fills the "sampleview.codetemplate" Velocity template with a module
 * name and a list of datasets. The module name joins the file's path definition and the default
 * file name with a dot; the datasets are copied into a handler-owned list at construction.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.main.DefaultCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.StringHelper;

import java.util.List;
import java.util.Vector;

import org.apache.velocity.VelocityContext;

public class SampleViewModelCreateFileHandler extends DefaultCreateFileHandler {
	private String defaultFileName;
	private List datasets;

	public SampleViewModelCreateFileHandler(String defaultFileName, List datasets) {
		this.defaultFileName = defaultFileName;
		// Copying into a new list means later changes to the caller's list have no effect here;
		// null gives an empty list.
		this.datasets = new Vector();
		if (datasets != null) {
			this.datasets.addAll(datasets);
		}
	}

	protected String getTemplate(FileType fileType) {
		// The same template is used regardless of file type.
		return "sampleview.codetemplate";
	}

	protected String getDefaultFileName() {
		return defaultFileName;
	}

	protected void initVelocityContext(VelocityContext context, String name,
			Project project, FileInfo fileInfo, FileType fileType) {
		String path = getPathDef(project, fileInfo);
		String model;
		if (StringHelper.isEmpty(path)) {
			model = defaultFileName;
		} else {
			// E.g. path "a.b" and default name "Demo" give module "a.b.Demo"; an empty path gives
			// "Demo".
			model = new StringBuffer().append(path).append(".")
					.append(defaultFileName).toString();
		}
		context.put("module", model);
		context.put("datasets", this.datasets);
	}

}
