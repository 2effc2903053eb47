package com.brivavia.syntax.tokenmarker;

import javax.swing.text.Segment;

import org.syntax.jedit.tokenmarker.Token;

/**
 * The studio's token marker type. It hands every public call of the text area and its document to
 * the wrapped marker of org.syntax.jedit, which does the colouring.
 */
public class TokenMarker extends org.syntax.jedit.tokenmarker.TokenMarker {
    private org.syntax.jedit.tokenmarker.TokenMarker marker;

    protected TokenMarker(org.syntax.jedit.tokenmarker.TokenMarker marker) {
        this.marker = marker;
    }

    public Token markTokens(Segment line, int lineIndex) {
        return marker.markTokens(line, lineIndex);
    }

    /**
     * Never called: markTokens, its only caller, goes to the wrapped marker.
     */
    protected byte markTokensImpl(byte token, Segment line, int lineIndex) {
        return token;
    }

    public boolean supportsMultilineTokens() {
        return marker.supportsMultilineTokens();
    }

    public void insertLines(int index, int lines) {
        marker.insertLines(index, lines);
    }

    public void deleteLines(int index, int lines) {
        marker.deleteLines(index, lines);
    }

    public int getLineCount() {
        return marker.getLineCount();
    }

    public boolean isNextLineRequested() {
        return marker.isNextLineRequested();
    }
}
