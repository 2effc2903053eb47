/*
 * Loads a file's bytes into a SyntaxDocument, decoding them with the charset a shared detector
 * picks from the content, and writes the text back as UTF-8. A directory loads nothing.
 */
package com.brivavia.designer.impl;

import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.syntax.SyntaxDocument;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.text.Document;

public class TextDocument extends AbstractTextDocument {
    /**
     * One detector instance is shared by every TextDocument.
     */
    private static SinoDetect sinoDetect = new SinoDetect();

    public TextDocument(Project project, FileInfo fileInfo) {
        super(project, fileInfo);
    }

    @Override
    protected void doLoadContent() throws Exception {
        if (!this.fileInfo.isDirectory()) {
            String filePath = this.fileInfo.getAbsolutePath();
            InputStream in = new FileInputStream(filePath);
            try {
                byte bytes[] = new byte[in.available()];
                in.read(bytes);
                javax.swing.text.Document content = new SyntaxDocument();
                // The new model is installed before any text is inserted, so the history is
                // cleared while the model is still empty.
                setContent(content);
                int encoding = sinoDetect.detectEncoding(bytes);
                // getNiceName turns the detected encoding code into a charset name for the String
                // constructor.
                String text = new String(bytes, sinoDetect.getNiceName(encoding));
                content.insertString(0, text, null);
            } finally {
                in.close();
            }
        }
    }

    @Override
    protected void doSaveContent() throws Exception {
        FileOutputStream out = new FileOutputStream(getFileInfo().getAbsolutePath());
        try {
            // Saving always writes UTF-8, whatever charset was detected on load, so a file read in
            // another encoding is re-encoded.
            Writer writer = new OutputStreamWriter(out, "UTF-8");
            Document content = getContent();
            writer.write(content.getText(0, content.getLength()));
            writer.flush();
            writer.close();
        } finally {
            out.close();
        }
    }
}
