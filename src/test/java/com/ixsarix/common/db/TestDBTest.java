/*
 * Captures what TestDB.main prints to System.out and checks that it is exactly the line
 * com.ixsarix.common.db.TestFs followed by the line A3. The finally block restores the old stream
 * even if main throws.
 */
package com.ixsarix.common.db;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestDBTest {

	@Test
	public void mainListsPublicFieldsOnly() {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			TestDB.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// Carriage returns are removed so the expected text matches on any platform line
		// separator.
		assertEquals("com.ixsarix.common.db.TestFs\nA3\n", buf.toString().replace("\r", ""));
	}
}
