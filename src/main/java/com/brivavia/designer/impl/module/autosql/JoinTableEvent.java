/*
 * Event that carries only its source, passed to JoinTableListener callbacks.
 */
package com.brivavia.designer.impl.module.autosql;

import java.util.EventObject;

public class JoinTableEvent extends EventObject {
	public JoinTableEvent(Object source) {
		super(source);
	}
}
