/*
 * Checks that BigDecimalFormat formats and parses BigDecimal values with a locale's grouping and
 * decimal separators. It also covers an optional scale that rounds up or cuts down, an optional
 * strict grouping check on parse, and the samples its main method prints.
 */
package com.dalmevel.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;

public class BigDecimalFormatTest
{
	@Test
	public void formatsAndParsesInTheLocale()
	{
		BigDecimalFormat german = new BigDecimalFormat(Locale.GERMANY);
		assertEquals("-1.234.567,891", german.format(new BigDecimal("-1234567.891")));
		// In the German locale '.' groups digits and ',' marks decimals; the surrounding spaces
		// are expected to be ignored.
		assertEquals(new BigDecimal("-1234.5"), german.parse(" -1.234,5 "));
		assertEquals("123", german.format(new BigDecimal("123")));
	}

	@Test
	public void scaleRoundsUpOrDown()
	{
		// With scale 2 and true, 1.235 rounds to 1.24; with false, -1.239 is cut toward zero to
		// -1.23.
		assertEquals("1.24", new BigDecimalFormat(Locale.US, 2, true).format(new BigDecimal("1.235")));
		assertEquals("-1.23", new BigDecimalFormat(Locale.US, 2, false).format(new BigDecimal("-1.239")));
		// The scale and rounding also apply when parsing: 2.345 becomes 2.35.
		assertEquals(new BigDecimal("2.35"), new BigDecimalFormat(Locale.US, 2, true).parse("2.345"));
	}

	@Test
	public void smallLargeAndZeroValuesFormatAsPlainText()
	{
		// Expected as plain digits, where BigDecimal.toString would give "1E-7".
		assertEquals("0.0000001", new BigDecimalFormat(Locale.US).format(new BigDecimal("0.0000001")));
		assertEquals("1,000", new BigDecimalFormat(Locale.US).format(new BigDecimal("1E+3")));
		assertEquals("0.00000000", new BigDecimalFormat(Locale.US, 8, true).format(BigDecimal.ZERO));
	}

	@Test
	public void groupingCheckAndIllegalInput()
	{
		// The fourth argument turns on the grouping check; with -1 as the scale, the parsed value
		// keeps its one decimal, 1111.2.
		BigDecimalFormat checked = new BigDecimalFormat(Locale.US, -1, true, true);
		assertEquals(new BigDecimal("1111.2"), checked.parse("1,111.2"));
		// Without the check, misplaced grouping separators are accepted: "1,1,11.2" parses to
		// 1111.2.
		assertEquals(new BigDecimal("1111.2"), new BigDecimalFormat(Locale.US).parse("1,1,11.2"));
		String[] bad = { "1,1,11.2", ",111", "12a", "1.2.3", "-" };
		for (int i = 0; i < bad.length; i++)
		{
			try
			{
				checked.parse(bad[i]);
				fail(bad[i]);
			}
			catch (NumberFormatException expected)
			{
			}
		}
	}

	@Test
	public void mainPrintsItsSamples()
	{
		Locale locale = Locale.getDefault();
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try
		{
			// main's output depends on the default locale and on System.out, so both are restored
			// in finally for the other tests.
			Locale.setDefault(Locale.US);
			System.setOut(new PrintStream(buffer));
			BigDecimalFormat.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
			Locale.setDefault(locale);
		}
		// Carriage returns are removed so the comparison holds where println writes CRLF.
		assertEquals("Format->1.23\nParse->1.23\nParse->1111.23\nParse->1111111.23\n", buffer.toString().replace("\r", ""));
	}
}
