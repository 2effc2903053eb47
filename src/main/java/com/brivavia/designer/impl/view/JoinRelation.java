/*
 * A mutable pair that links a source field to a join field, shown as "source = join". Equality and
 * hashing depend on both fields in order, so "a = b" and "b = a" are different relations.
 */
package com.brivavia.designer.impl.view;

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
	 * Halves the source hash with a right shift before adding the join hash; example: hashes 10
	 * and 3 give 5 + 3 = 8.
	 */
	public int hashCode() {
		return (sourceField.hashCode() >> 1) + joinField.hashCode();
	}

	/**
	 * Both fields are compared with ObjectUtils.equals, which treats two nulls as equal.
	 */
	public boolean equals(Object o) {
		JoinRelation join = (JoinRelation) o;
		return ObjectUtils.equals(sourceField, join.getSourceField())
				&& ObjectUtils.equals(joinField, join.getJoinField());
	}
}
