/*
 * Wraps a jEdit XML token marker in this package's TokenMarker base.
 */
package com.brivavia.syntax.tokenmarker;

public class XMLTokenMarker extends TokenMarker {
    public XMLTokenMarker() {
        super(new org.syntax.jedit.tokenmarker.XMLTokenMarker());
    }
}
