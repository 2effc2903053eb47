/*
 * Creates a new view file in the same folder as the document being inspected, seeded with the ids
 * of the datasets declared under the inspected node. Project observers are notified only when a
 * file was actually created.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.List;
import java.util.Vector;

public class CreateSampleViewModelFunction extends DynamicFunction {

	public boolean execute(PropertyInspector inspector, XmlNode node) {
		Document document = inspector.getDocument();
		Project project = document.getProject();
		FileInfo fileInfo = document.getFileInfo();

		FileType fileType = FileType.getFileType("view");
		
		// Ids are kept in document order: Dataset children with ids a and b give [a, b], and no
		// Dataset children give an empty list.
		List datasets = new Vector();
		XmlNode[] datasetNodes = node.getNodesByXPath("Datasets/Dataset");
		for (int i=0; i<datasetNodes.length; i++) {
			datasets.add(datasetNodes[i].getAttribute("id"));
		}

		SampleViewModelCreateFileHandler handler = new SampleViewModelCreateFileHandler(fileInfo.getText(), datasets);
		
		FileInfo newFile = handler.createNewFile(project, fileInfo.getParent(), fileType);
		// A null result means no file was made, so observers are not notified.
		if (newFile != null) {
			project.setChanged();
			project.notifyObservers();
		}
		return true;
	}

}
