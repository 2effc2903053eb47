/*
 * Holds one join pair of a source field name and a lookup field name, shown in lists as "source =
 * lookup". Equality compares both names, so list calls such as contains and removeElement treat
 * two pairs with the same names as one.
 */
package com.brivavia.designer.impl.module;

import org.apache.commons.lang.ObjectUtils;

class LookupRelation {
	private String sourceField;
	private String lookupField;

	public LookupRelation(String sourceField, String lookupField) {
		this.sourceField = sourceField;
		this.lookupField = lookupField;
	}

	public String getSourceField() {
		return sourceField;
	}

	public void setSourceField(String sourceField) {
		this.sourceField = sourceField;
	}

	public String getLookupField() {
		return lookupField;
	}

	public void setLookupField(String lookupField) {
		this.lookupField = lookupField;
	}

	public String toString() {
		return sourceField + " = " + lookupField;
	}

    /**
     * Mixes both names' hashes so that pairs equal under equals get the same hash.
     */
    public int hashCode() {
    	return (sourceField.hashCode() >> 1) + lookupField.hashCode();
    }

    public boolean equals(Object o) {
    	LookupRelation lookup = (LookupRelation)o;
    	return ObjectUtils.equals(sourceField, lookup.getSourceField()) && ObjectUtils.equals(lookupField, lookup.getLookupField());
    }
}
