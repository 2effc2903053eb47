package com.brivavia.syntax.tokenmarker;

public class PropsTokenMarker extends TokenMarker {
    public PropsTokenMarker() {
        super(new org.syntax.jedit.tokenmarker.PropsTokenMarker());
    }
}
