package com.brivavia.syntax.tokenmarker;

public class PLSQLTokenMarker extends TokenMarker {
    public PLSQLTokenMarker() {
        super(new org.syntax.jedit.tokenmarker.PLSQLTokenMarker());
    }
}
