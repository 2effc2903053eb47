/*
 * Value pair of a source field and a join field, shown as one entry in the join list, for example
 * "id = cust_id". Equality and hash use both names, which lets the list refuse a pair it already
 * holds.
 */
package com.brivavia.designer.impl.module.autosql;

import org.apache.commons.lang.ObjectUtils;

class JoinRelation {
	private String sourceField;
	private String joinField;

	public JoinRelation(String sourceField, String joinField) {
		this.sourceField = sourceField;
		this.joinField = joinField;
	}

	public String getSourceField() {
		return sourceField;
	}

	public void setSourceField(String sourceField) {
		this.sourceField = sourceField;
	}

	public String getJoinField() {
		return joinField;
	}

	public void setJoinField(String joinField) {
		this.joinField = joinField;
	}

	public String toString() {
		return sourceField + " = " + joinField;
	}

	/**
	 * Shifting the source hash keeps a swapped pair such as (a, b) and (b, a) from simply adding
	 * up to the same value.
	 */
	public int hashCode() {
		return (sourceField.hashCode() >> 1) + joinField.hashCode();
	}

	public boolean equals(Object o) {
		JoinRelation join = (JoinRelation) o;
		return ObjectUtils.equals(sourceField, join.getSourceField())
				&& ObjectUtils.equals(joinField, join.getJoinField());
	}
}
