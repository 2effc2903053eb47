/*
 * Callback interface that is told through dataChanged when value-table data changes.
 */
package com.brivavia.designer.inspector;

import java.util.EventListener;

public interface ValueTableListener extends EventListener
{
    void dataChanged(ValueTableEvent e);
}
