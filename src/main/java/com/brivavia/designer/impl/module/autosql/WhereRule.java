/*
 * Holds one entry of a list of WHERE conditions, of type BASE, SQL or ANDOR. A BASE entry carries
 * a table, field, operator, value, data type and escape settings; SQL carries a raw fragment in
 * sql; ANDOR carries "and" or "or" in kind. WhereTableModel reads each group only for its own
 * type. level starts at 1 and kind starts at "or".
 */
package com.brivavia.designer.impl.module.autosql;

import com.brivavia.dorado.utils.variant.DataType;
import com.brivavia.dorado.utils.xml.XmlNode;

public class WhereRule {
	public static final int BASE = 1;
	public static final int SQL = 2;
	public static final int ANDOR = 3;

	public static final String ATTR_BASE = "";
	public static final String ATTR_SQL = "Sql";
	public static final String ATTR_ANDOR = "AndOr";

	public static final String OR = "or";
	public static final String AND = "and";

	private int type;
	private int level = 1;
	private boolean escapeEnabled;
	private String escapeValue;
	
	private int dataType;
	private String value;
	private TableControl table;
	private String originField;
	private String operator;
	
	private String sql;
	
	private String kind = WhereRule.OR;
	private XmlNode node;
	
	public WhereRule(int type) {
		this.type = type;
	}
	
	public WhereRule(XmlNode node) {
		setNode(node);
	}

	public XmlNode getNode() {
		return node;
	}

	/**
	 * Reads only the type attribute. "Sql" and "AndOr" match ignoring case, so "andor" gives
	 * ANDOR; any other value, null included, gives BASE. With a null node, the XmlNode constructor
	 * leaves type at 0, which matches no constant.
	 */
	public void setNode(XmlNode node) {
		this.node = node;
		if (node != null) {
			String t = node.getAttribute("type");
			if (ATTR_SQL.equalsIgnoreCase(t)) {
				type = SQL;
			} else if (ATTR_ANDOR.equalsIgnoreCase(t)) {
				type = ANDOR;
			} else {
				type = BASE;
			}
		}
	}
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public int getLevel() {
		return level;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}

	public TableControl getTable() {
		return table;
	}

	public void setTable(TableControl table) {
		this.table = table;
	}

	public String getOriginField() {
		return originField;
	}

	public void setOriginField(String originField) {
		this.originField = originField;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * Converts a type name to its int code through DataType.nameToType; WhereTableModel turns the
	 * code back into a name with typeToName for display.
	 */
	public void setDataType(String dataType) {
		this.dataType = DataType.nameToType(dataType);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isEscapeEnabled() {
		return escapeEnabled;
	}

	public void setEscapeEnabled(boolean escapeEnabled) {
		this.escapeEnabled = escapeEnabled;
	}

	public String getEscapeValue() {
		return escapeValue;
	}

	public void setEscapeValue(String escapeValue) {
		this.escapeValue = escapeValue;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}
}
