package com.brivavia.syntax.tokenmarker;

public class JavaScriptTokenMarker extends TokenMarker {
    public JavaScriptTokenMarker() {
        super(new org.syntax.jedit.tokenmarker.JavaScriptTokenMarker());
    }
}
