/*
 * Event fired to value-table listeners, carrying only its source object.
 */
package com.brivavia.designer.inspector;

import java.util.EventObject;

public class ValueTableEvent extends EventObject
{
    public ValueTableEvent(Object source)
    {
        super(source);
    }

}
