/*
 * Dataset field-list function whose extra property is originField.
 */
package com.brivavia.designer.impl.module;

public class SqlDatasetListFieldFunction extends DatasetListFieldFunction {

	protected String getExtProperties() {
		return "originField";
	}

}
