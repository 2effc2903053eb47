/*
 * Checks that Project's password encoding hides the plain text and decodes back to it, a non-ASCII
 * letter included, and that empty, null or unreadable input decodes to an empty string.
 */
package com.brivavia.designer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ProjectPasswordTest {
	@Test
	public void passwordRoundTrips() {
		String encoded = Project.encodePassword("s3cret-Ü");
		assertFalse(encoded.contains("s3cret"));
		assertEquals("s3cret-Ü", Project.decodePassword(encoded));
	}

	@Test
	public void emptyOrGarbageDecodesToEmpty() {
		assertEquals("", Project.decodePassword(""));
		assertEquals("", Project.decodePassword(null));
		assertEquals("", Project.decodePassword("not a stored password!"));
	}
}
