/*
 * Loads and saves JSP text in the charset named by the page's contentType directive, falling back
 * to the JVM default encoding. Loading reads the file twice: once to find the charset, then again
 * to decode the text into a SyntaxDocument. Saving writes the text with Charset.forName of the
 * detected name.
 */
package com.brivavia.designer.impl.web;

import com.brivavia.designer.impl.AbstractTextDocument;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.syntax.SyntaxDocument;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;

import javax.swing.text.Document;

import org.apache.commons.lang.StringUtils;

public class JspDocument extends AbstractTextDocument {

	/**
	 * The JVM default encoding, used as the fallback charset.
	 */
	private String systemCharset = System.getProperty("file.encoding");
	private String charset = systemCharset;

	public JspDocument(Project project, FileInfo fileInfo) {
		super(project, fileInfo);
	}

	private static final String CHARSET_END_CHARS = " \t\r\n\f\"'%>";

	/**
	 * Returns the first charset value found on a line that has both "<%@" and "contentType".
	 * Example: in <%@ page contentType="text/html; charset=UTF-8" %>, "charset" starts at index
	 * 33, '=' is at 40, and the closing quote at 46 ends the value, which gives "UTF-8".
	 */
	private String detectCharset(BufferedReader reader) throws IOException {
		String line;
		boolean charsetFound = false;
		while ((line = reader.readLine()) != null) {
			if (!charsetFound) {
				if (line.indexOf("<%@") >= 0 && line.indexOf("contentType") >= 0) {
					int charsetIndex = line.toLowerCase().indexOf("charset");
					// A "charset" that starts before index 20 is ignored, and the search moves to
					// the next line.
					if (charsetIndex >= 20) {
						int len = line.length();
						int equalsIndex = -1;
						for (int i = charsetIndex; i < len; i++) {
							char ch = line.charAt(i);
							if (equalsIndex < 0) {
								if (ch == '=') {
									equalsIndex = i;
								}
							} else {
								if (CHARSET_END_CHARS.indexOf(ch) >= 0) {
									// A value of at least one character is returned trimmed. An
									// end character right after '=' abandons this line, and a line
									// that ends before any end character yields nothing.
									if (i - equalsIndex > 1) {
										return StringUtils.trim(line.substring(equalsIndex + 1, i));
									} else {
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		return systemCharset;
	}

	protected void doLoadContent() throws Exception {
		if (!fileInfo.isDirectory()) {
			final String filePath = fileInfo.getAbsolutePath();
			InputStream in = new FileInputStream(filePath);
			try {
				// The first pass uses the default encoding only to find the directive.
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				charset = detectCharset(reader);

				Document content = new SyntaxDocument();
				// The first stream is closed before the file is reopened; the finally block closes
				// the second one, or the first if detection throws.
				in.close();

				in = new FileInputStream(filePath);
				reader = new BufferedReader(new InputStreamReader(in, charset));
				StringBuffer lines = new StringBuffer();
				String line;
				// readLine drops the line terminators and each line gets "\n" back, so CRLF files
				// load as LF and the text always ends with a newline.
				while ((line = reader.readLine()) != null) {
					lines.append(line);
					lines.append("\n");
				}
				content.insertString(0, lines.toString(), null);
				// Set once the text is read, so a charset that cannot be read leaves the earlier
				// content in place.
				setContent(content);
			} finally {
				in.close();
			}
		}
	}

	protected void doSaveContent() throws Exception {
		Document content = getContent();
		String text = content.getText(0, content.getLength());
		BufferedReader reader = new BufferedReader(new StringReader(text));
		// The charset is detected again from the current text, so editing the contentType
		// declaration changes the encoding used on save. It is looked up before the file is
		// opened, so an unknown charset leaves the file as it was.
		charset = detectCharset(reader);
		Charset outCharset = Charset.forName(charset);

		// Opening the stream truncates the existing file before the text is written.
		FileOutputStream out = new FileOutputStream(getFileInfo().getAbsolutePath());
		try {
			Writer writer = new OutputStreamWriter(out, outCharset);
			writer.write(text);
			writer.flush();
			writer.close();
		} finally {
			out.close();
		}
	}
}
