/*
 * Holds a document's content as a parsed XML tree. Loading parses the file at the file info's
 * absolute path, and saving writes the tree back there and sets a save point in the history.
 * Loading and setXmlDoc both replace the tree and clear the operation history, because recorded
 * operations hold nodes of the replaced tree.
 */
package com.brivavia.designer.impl.xml;

import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.xml.XmlBuilder;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlOutputter;
import com.brivavia.dorado.utils.xml.XmlParseException;

import java.io.File;
import java.io.IOException;

/**
 * 基于Xml文件的文档模型，仅用于作为其他Xml文档类型的基类
 *
 */
public abstract class XmlBasedDocument extends Document{
	
	protected XmlDocument xmlDoc;

	public XmlBasedDocument(Project project,FileInfo fileInfo) {
		super(project, fileInfo);
	}	

	public XmlDocument getXmlDoc() {
		return xmlDoc;
	}
	
	public void setXmlDoc(XmlDocument xmlDoc) {
		this.xmlDoc = xmlDoc;
		// setChanged is called here but observers are not notified, so callers decide when to
		// notify.
		operationHistory.clear(!operationHistory.atSavePoint());
		setChanged();
	}

	protected void doLoad() throws Exception {
		loadContent(getFileInfo());
	}
	
	/**
	 * On a parse or I/O failure the error reaches the caller, xmlDoc keeps its previous value and
	 * the history is left as is.
	 */
	private void loadContent(FileInfo fileInfo) throws XmlParseException, IOException {
		XmlBuilder builder = XmlFactory.createXmlBuilder();
		xmlDoc = builder.buildDocument(new File(fileInfo.getAbsolutePath()));
		operationHistory.clear(!operationHistory.atSavePoint());
		setChanged();
	}

	protected void doSave() throws Exception {
		XmlOutputter outputter = XmlFactory.createXmlOutputter();
		outputter.output(xmlDoc, fileInfo.getAbsolutePath());
		// The save point lets the history report, through atSavePoint, whether it matches the file
		// on disk.
		operationHistory.setSavePoint();
		setChanged();
		// The "save" argument never equals an editor, so NestedXmlSourceEditor.update reloads its
		// text after every save.
		notifyObservers("save");
	}
}
