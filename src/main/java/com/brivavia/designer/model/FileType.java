/*
 * Describes a kind of project file, with its display text, icon, editor, model class and display
 * flags, and keeps a static registry of all kinds keyed by name. The registry is read once, on
 * first use, from configs/file-types.xml, resolved against the working directory. Each child
 * element of the root becomes one FileType, filled from its attributes, plus the names listed
 * under its children/child elements. FileInfoFactoryImpl fetches types by name while building the
 * tree and reads showFullName to pick node labels; DocumentFactoryImpl reads model to create
 * documents.
 */
package com.brivavia.designer.model;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.dorado.utils.xml.LoadXmlPropertyException;
import com.brivavia.dorado.utils.xml.XmlBuilder;
import com.brivavia.dorado.utils.xml.XmlConfigUtils;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.brivavia.dorado.utils.xml.XmlParseException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FileType{
	private String name;
	private String text;
	private String extName;
	private String icon;
	/**
	 * The fully qualified class name of the Document subclass; when it is null,
	 * DocumentFactoryImpl returns no document.
	 */
	private String model;
	private String editor;
	private boolean fixed;
	private boolean showSubFolder;
	/**
	 * When true, the node label keeps the whole file name, extension included.
	 */
	private boolean showFullName;
	private boolean directory;
	private String template;
	private boolean dummy;
	private String createHandler;
	
	public static Map types(){
		// If loading fails, the error is reported and the map keeps whatever was read before the
		// failure; since the map is no longer null, loading is not tried again.
		if(_types==null){
			_types=new HashMap();
			try{
				load(_types);
			}catch(Exception ex){
				ExceptionHandler.processException(ex);
			}
		}
		return _types;
	}
	
	public static FileType getFileType(String name){
		// Returns null for a name the configuration does not define, which FileInfoFactoryImpl
		// treats as no type.
		return (FileType)types().get(name);
	}
	
	private static void load(Map types) throws XmlParseException, IOException, LoadXmlPropertyException{
		XmlBuilder builder=XmlFactory.createXmlBuilder();
		XmlDocument xmlDoc=builder.buildDocument(new File("configs/file-types.xml"));
		XmlNode rootNode=xmlDoc.getRootNode();
		XmlNode[] typeNodes=rootNode.getChildren();
		for(int i=0;i<typeNodes.length;i++){
			XmlNode typeNode=typeNodes[i];
			FileType type=new FileType();
			XmlConfigUtils.loadAttributies(typeNode,type);
			
			XmlNode[] childNodes=typeNode.getNodesByXPath("children/child");
			for(int j=0;j<childNodes.length;j++){
				XmlNode childNode=childNodes[j];
				type.getChildren().add(childNode.getAttribute("name"));
			}
			// A later element with the same name replaces an earlier one.
			types.put(type.getName(),type);
		}
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getExtName() {
		return extName;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}
	
	public List getChildren(){
		return children;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public boolean isShowSubFolder() {
		return showSubFolder;
	}

	public void setShowSubFolder(boolean showSubFolder) {
		this.showSubFolder = showSubFolder;
	}

	public boolean isShowFullName() {
		return showFullName;
	}

	public void setShowFullName(boolean showFullName) {
		this.showFullName = showFullName;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public boolean isDummy() {
		return dummy;
	}

	public void setDummy(boolean dummy) {
		this.dummy = dummy;
	}

	public String getCreateHandler() {
		return createHandler;
	}

	public void setCreateHandler(String createHandler) {
		this.createHandler = createHandler;
	}

	/**
	 * Names from the type's children/child elements, in document order.
	 */
	private List children=new Vector();
	
	/**
	 * Null until the first call to types().
	 */
	private static Map _types;
}
