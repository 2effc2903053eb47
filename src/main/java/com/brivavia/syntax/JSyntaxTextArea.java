/*
 * Editor component that installs a new SyntaxDocument as its document on construction.
 */
package com.brivavia.syntax;

/**
 * 一个具备语法高亮功能的文本编辑控件
 */
public class JSyntaxTextArea extends JEditTextArea {
    public JSyntaxTextArea() {
        setDocument(new SyntaxDocument());
    }
}
