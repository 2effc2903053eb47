// Stands in for the runtime utility library's com.brivavia.dorado.utils.SystemVariable (OS environment variables).
package com.brivavia.dorado.utils;

import java.io.IOException;

public class SystemVariable {
	public SystemVariable() throws IOException {
	}

	public String getProperty(String name) {
		return System.getenv(name);
	}
}
