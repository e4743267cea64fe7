/*
 * Checks the string, date and number validators and the StringConvert and DateFormatter
 * conversions with plain input and output pairs.
 */
package com.ixsarix.common.validate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import com.ixsarix.common.convert.DateFormatter;
import com.ixsarix.common.convert.StringConvert;

public class ValidateTest {

	@Test
	public void stringRules() {
		assertTrue(StringValidate.isEmpty(null));
		// Text of only whitespace counts as empty, while text with content between spaces does
		// not.
		assertTrue(StringValidate.isEmpty(" \t"));
		assertFalse(StringValidate.isEmpty(" a "));
		assertTrue(StringValidate.isBoolean("TRUE"));
		assertFalse(StringValidate.isBoolean(null));
		// Only digits pass: a leading zero is fine, but a minus sign or an empty string fails.
		assertTrue(StringValidate.isNumeric("0123"));
		assertFalse(StringValidate.isNumeric("-1"));
		assertFalse(StringValidate.isNumeric(""));
		// A path starting with a drive letter or with a slash passes; a relative path fails.
		assertTrue(StringValidate.isFilePath("D:\\upload\\files"));
		assertTrue(StringValidate.isFilePath("/var/upload"));
		assertFalse(StringValidate.isFilePath("upload/files"));
	}

	@Test
	public void splitIsLiteralAndKeepsLeadingEmptyPiece() {
		// The separator is matched as literal text, so "|" and "." are not treated as regex
		// symbols. Empty pieces at either end are kept, so "a|b.c|" gives three pieces, the last
		// one empty.
		assertArrayEquals(new String[] { "a", "b.c", "" }, StringConvert.split("a|b.c|", "|"));
		assertArrayEquals(new String[] { "", "x", "y" }, StringConvert.split("<?x<?y", "<?"));
		assertEquals(2, StringConvert.countCharNum("2024-01-02", '-'));
	}

	@Test
	public void dateStringsAreCheckedAgainstTheirStyle() throws Exception {
		// Without a style, a string must be year-month-day, optionally with a time, and a leap day
		// is valid only in a leap year. Day-first text needs the D_M_Y style.
		assertTrue(DateTimeValidate.isDateString("2024-02-29 23:59:59"));
		assertFalse(DateTimeValidate.isDateString("2023-02-29"));
		assertFalse(DateTimeValidate.isDateString("29/02/2024"));
		assertTrue(DateTimeValidate.isDateString("29/02/2024", DateTimeValidate.DATE_STYLE.D_M_Y));
		assertTrue(NumberValidate.isPrimeNumber(13));
		// getDate reads the slash form month first, so the first number becomes the month in the
		// formatted result.
		assertEquals("2024-01-02", DateFormatter.toString(DateFormatter.getDate("01/02/2024"), "yyyy-MM-dd"));
	}
}
