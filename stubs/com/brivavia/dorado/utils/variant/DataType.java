// Stands in for the runtime utility library's com.brivavia.dorado.utils.variant.DataType (type codes and names).
package com.brivavia.dorado.utils.variant;

public final class DataType {
	// The index is the type code; 0 is the unknown or empty type.
	private static final String[] NAMES = {"", "string", "boolean", "int", "long", "float", "double",
			"date", "byte", "short", "bigdecimal"};

	private DataType() {
	}

	public static String typeToName(int type) {
		return (type > 0 && type < NAMES.length) ? NAMES[type] : "";
	}

	public static int nameToType(String name) {
		if (name != null) {
			for (int i = 1; i < NAMES.length; i++) {
				if (NAMES[i].equalsIgnoreCase(name.trim())) {
					return i;
				}
			}
		}
		return 0;
	}
}
