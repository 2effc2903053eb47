package com.brivavia.syntax;

import javax.swing.event.EventListenerList;

/**
 * The syntax document of the text area. The text area brackets each of its changes (setText,
 * setSelectedText) with beginCompoundEdit and endCompoundEdit; the outermost pair is reported to
 * the CompoundEditListeners, so that the edits in between can be undone as one.
 */
public class SyntaxDocument extends org.syntax.jedit.SyntaxDocument {
    private EventListenerList compoundEditListeners = new EventListenerList();

    /**
     * How many begin calls are still waiting for their end. Nested pairs are not reported.
     */
    private int compoundEditDepth;

    /**
     * The editors set their marker again on every edit. Setting the marker the document already
     * has would make it take on all the document's lines once more, so that is skipped.
     */
    public void setTokenMarker(org.syntax.jedit.tokenmarker.TokenMarker tokenMarker) {
        if (this.tokenMarker != tokenMarker) {
            super.setTokenMarker(tokenMarker);
        }
    }

    public void addCompoundEditListener(CompoundEditListener l) {
        compoundEditListeners.add(CompoundEditListener.class, l);
    }

    public void removeCompoundEditListener(CompoundEditListener l) {
        compoundEditListeners.remove(CompoundEditListener.class, l);
    }

    public void beginCompoundEdit() {
        super.beginCompoundEdit();
        if (compoundEditDepth++ == 0) {
            CompoundEditListener[] listeners = compoundEditListeners
                    .getListeners(CompoundEditListener.class);
            CompoundEditEvent evt = new CompoundEditEvent(this);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].startCompoundEdit(evt);
            }
        }
    }

    public void endCompoundEdit() {
        super.endCompoundEdit();
        if (--compoundEditDepth == 0) {
            CompoundEditListener[] listeners = compoundEditListeners
                    .getListeners(CompoundEditListener.class);
            CompoundEditEvent evt = new CompoundEditEvent(this);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].endCompoundEdit(evt);
            }
        }
    }
}
