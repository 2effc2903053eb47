package com.brivavia.syntax;

import java.util.EventObject;

/**
 * The event type sent to observer when a compound edit(undo) operation will
 * start or end.
 * <p>
 * @see CompoundEditListener
 */
public class CompoundEditEvent extends EventObject {
    /**
     * Carries only the source; listeners tell start from end by the method called.
     */
    public CompoundEditEvent(Object source) {
        super(source);
    }
}
