// Stands in for the runtime utility library's com.brivavia.dorado.utils.variant.VariantHelper.
package com.brivavia.dorado.utils.variant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class VariantHelper {
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private VariantHelper() {
	}

	private static boolean isBlank(Object o) {
		return o == null || o.toString().trim().length() == 0;
	}

	public static boolean parseBoolean(Object o) {
		if (o instanceof Boolean) {
			return ((Boolean) o).booleanValue();
		}
		return o != null && "true".equalsIgnoreCase(o.toString().trim());
	}

	public static String parseString(Object o) {
		return (o == null) ? null : o.toString();
	}

	public static int parseInt(Object o) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		return isBlank(o) ? 0 : Integer.parseInt(o.toString().trim());
	}

	public static long parseLong(Object o) {
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		return isBlank(o) ? 0 : Long.parseLong(o.toString().trim());
	}

	public static float parseFloat(Object o) {
		if (o instanceof Number) {
			return ((Number) o).floatValue();
		}
		return isBlank(o) ? 0 : Float.parseFloat(o.toString().trim());
	}

	public static double parseDouble(Object o) {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		return isBlank(o) ? 0 : Double.parseDouble(o.toString().trim());
	}

	public static Date parseDate(Object o) {
		if (o instanceof Date) {
			return (Date) o;
		}
		if (isBlank(o)) {
			return null;
		}
		try {
			return new SimpleDateFormat(DATE_FORMAT).parse(o.toString().trim());
		} catch (ParseException ex) {
			throw new IllegalArgumentException("Can not parse date \"" + o + "\"");
		}
	}

	// Values are returned as Strings, since Config stores them in a java.util.Properties.
	public static Object toObject(Object o) {
		return (o == null) ? null : o.toString();
	}

	public static Object toObject(Date d) {
		return (d == null) ? null : new SimpleDateFormat(DATE_FORMAT).format(d);
	}

	public static Object toObject(boolean b) {
		return String.valueOf(b);
	}

	public static Object toObject(int i) {
		return String.valueOf(i);
	}

	public static Object toObject(long l) {
		return String.valueOf(l);
	}

	public static Object toObject(float f) {
		return String.valueOf(f);
	}

	public static Object toObject(double d) {
		return String.valueOf(d);
	}
}
