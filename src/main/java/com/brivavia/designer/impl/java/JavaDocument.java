/*
 * Java source document that reads and writes its file in the project's javaSourceEncoding
 * attribute, or in the JVM's file.encoding when that attribute is empty. Loading decodes the
 * file's bytes and inserts the text into a new SyntaxDocument, which becomes the content. Saving
 * writes the content's full text back through a writer in the same encoding.
 */
package com.brivavia.designer.impl.java;

import com.brivavia.designer.impl.TextDocument;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.syntax.SyntaxDocument;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.text.Document;

public class JavaDocument extends TextDocument  {
	private static final String SYSTEM_ENCODING=System.getProperty("file.encoding");
	private String encoding=SYSTEM_ENCODING;
	public JavaDocument(Project project,FileInfo fileInfo) {
		super(project, fileInfo);
		String javaSourceEncoding=project.getAttribute("javaSourceEncoding");
		if(StringHelper.isNotEmpty(javaSourceEncoding)){
			encoding=javaSourceEncoding;
		}
	}

	protected void doLoadContent() throws Exception {
		if(!fileInfo.isDirectory()){
			String filePath=fileInfo.getAbsolutePath();
			InputStream in=new FileInputStream(filePath);
			try{
				// The buffer is sized with available() and filled by a single read.
				byte[] bytes=new byte[in.available()];
				in.read(bytes);
				
				Document content=new SyntaxDocument();
				setContent(content);
				String text;
				// When the chosen encoding equals the platform default, the default String
				// constructor decodes the same way as naming the charset.
				if(SYSTEM_ENCODING.equals(encoding))
					text=new String(bytes);
				else{
					// Decodes with the project encoding.
					text = new String(bytes,encoding);
				}
				content.insertString(0,text,null);
			}finally{
				in.close();
			}
		}
	}
	
	protected void doSaveContent() throws Exception {
		FileOutputStream out=new FileOutputStream(getFileInfo().getAbsolutePath());
		try{
			Writer writer=new OutputStreamWriter(out,encoding);
			Document content=this.getContent();
			writer.write(content.getText(0,content.getLength()));
			writer.flush();
			writer.close();
		}finally{
			out.close();
		}
	}
}
