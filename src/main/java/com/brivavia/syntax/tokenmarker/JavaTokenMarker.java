package com.brivavia.syntax.tokenmarker;

public class JavaTokenMarker extends TokenMarker {
    public JavaTokenMarker() {
        super(new org.syntax.jedit.tokenmarker.JavaTokenMarker());
    }
}
