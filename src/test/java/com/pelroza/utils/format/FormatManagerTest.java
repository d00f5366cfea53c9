/*
 * Tests FormatManager, a shared singleton that maps a class and an optional variant name to an
 * ObjectFormat, and the TextFormats it returns: radix, Java number, money, bytes, date and flag
 * formats. A lookup falls back to a superclass's variant or to the class's default format.
 * aDefaultSetLaterReachesSubclassesLookedUpBefore changes the shared manager and restores the
 * Number default in finally, so later tests still see the original.
 */
package com.pelroza.utils.format;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import static org.junit.Assert.*;

public class FormatManagerTest
{
	private FormatManager manager=FormatManager.getInstance();

	@Test
	public void formatsANumberInHexadecimalAndParsesItBack()
	{
		TextFormat hex=format(Integer.class, "Hexadecimal");
		// Hexadecimal text starts with h, so 255 is written as hff.
		assertEquals("hff", hex.format(255));
		assertEquals(255, hex.parse("hff", Integer.class));
	}

	@Test
	public void variantsComeFromSuperclassesOrTheDefault()
	{
		assertEquals("Flag (0 or 1)", manager.getFormat(int.class, "Flag (0 or 1)").getName());
		assertEquals("Octal", manager.getFormat(Long.class, "Octal").getName());
		// Double has no Flag variant, so the lookup gives Double's default format.
		assertSame(manager.getFormat(Double.class), manager.getFormat(Double.class, "Flag (0 or 1)"));
	}

	@Test
	public void aDefaultSetLaterReachesSubclassesLookedUpBefore()
	{
		// Integer has no format of its own and gets Number's.
		ObjectFormat number=manager.getFormat(Number.class);
		assertSame(number, manager.getFormat(Integer.class));
		ObjectFormat plain=manager.getFormat(Number.class, "Java");
		manager.setFormat(Number.class, plain);
		try
		{
			// A default set on Number after Integer was looked up is still seen for Integer, which
			// keeps no registered format of its own.
			assertSame(plain, manager.getFormat(Integer.class));
			assertNull(manager.getRegisteredFormat(Integer.class));
		}
		finally
		{
			manager.setFormat(Number.class, number);
		}
	}

	@Test
	public void radixFormatsKeepSignAndBigNumbers()
	{
		TextFormat hex=format(Number.class, "Hexadecimal");
		assertEquals("b101", format(Number.class, "Dual").format(5));
		assertEquals(15L, format(Number.class, "Octal").parse("17", Long.class));
		// The sign goes after the prefix, so -255 becomes h-ff.
		assertEquals("h-ff", hex.format(-255L));
		assertEquals(-255, hex.parse("h-ff", Integer.class));
		BigInteger big=BigInteger.ONE.shiftLeft(70);
		// 2 to the power 70 is 4 times 16 to the power 17, so it is written as 4 followed by 17
		// zeros; values beyond long are kept exact.
		assertEquals("h400000000000000000", hex.format(big));
		assertEquals(big, hex.parse("h400000000000000000", BigInteger.class));
		// The fraction is cut off, not rounded: 255.9 gives ff, where rounding would give h100.
		assertEquals("hff", hex.format(new BigDecimal("255.9")));
		// Empty text parses to null.
		assertNull(hex.parse("", Integer.class));
	}

	@Test
	public void javaFormatShowsPlainNumbersAndParsesThemBack()
	{
		TextFormat plain=format(Number.class, "Java");
		assertEquals("1234.5", plain.format(1234.5));
		assertEquals(1234.5, plain.parse("1234.5", Double.class));
		// Text without a decimal point still parses to the asked-for Double.
		assertEquals(2.0, plain.parse("2", Double.class));
		assertRoundTrip(plain, 12);
		assertRoundTrip(plain, 1234567890123L);
		assertRoundTrip(plain, new BigDecimal("0.1"));
	}

	@Test
	public void moneyUsesTheLocalCurrencyAndCannotParse()
	{
		TextFormat money=format(Number.class, "Money");
		// The expected text comes from the JDK's currency format for the default locale, so the
		// test holds in any locale.
		assertEquals(NumberFormat.getCurrencyInstance().format(1234.5), money.format(1234.5));
		assertFalse(money.canParse(Double.class));
		assertThrows(UnsupportedOperationException.class, () -> money.parse("1", Double.class));
	}

	@Test
	public void bytesFormatsUseTheirCharset()
	{
		// H is byte 48; é is the two bytes C3 A9 in UTF-8 and the single byte E9 in ISO-8859-1.
		String[][] cases={{"Bytes (UTF-8)", "48 C3 A9"}, {"Bytes (ISO-8859-1)", "48 E9"}};
		for (String[] c : cases)
		{
			TextFormat bytes=format(String.class, c[0]);
			assertEquals(c[1], bytes.format("H\u00e9"));
			// Parsing accepts blanks before, after and doubled between the hex pairs.
			assertEquals("H\u00e9", bytes.parse(" "+c[1].replace(" ", "  ")+" ", String.class));
		}
	}

	@Test
	public void datesParseBackToTheirPrecision()
	{
		Date date=new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 13, 45, 30).getTime();
		assertRoundTrip(format(Date.class, "Date and Time"), date);
		assertRoundTrip(format(Date.class, "Millis"), new Date(date.getTime()+123));
		TextFormat day=format(Date.class, "Date only");
		TextFormat time=format(Date.class, "Time only");
		// Date only drops the time of day and Time only the date, which parses back to 1 January
		// 1970 at the same local time.
		assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 29).getTime(), day.parse(day.format(date), Date.class));
		assertEquals(new GregorianCalendar(1970, Calendar.JANUARY, 1, 13, 45, 30).getTime(), time.parse(time.format(date), Date.class));
		assertNull(day.parse("", Date.class));
		// Text that is not a date gives a RuntimeException.
		assertThrows(RuntimeException.class, () -> day.parse("no date", Date.class));
	}

	@Test
	public void flagShowsOneAsTrue()
	{
		TextFormat flag=format(Integer.class, "Flag (0 or 1)");
		// Only 1 counts as true, so 2 formats as false; a String holding 1 is taken as 1 too.
		assertEquals("true", flag.format(1));
		assertEquals("false", flag.format(2));
		assertEquals("true", flag.format("1"));
		assertEquals(1, flag.parse("true", Integer.class));
		assertEquals(1L, flag.parse(" 1 ", Long.class));
		// Text other than true parses to 0, converted to the asked-for type, here the String 0.
		assertEquals("0", flag.parse("no", String.class));
	}

	private TextFormat format(Class aClass, String variant)
	{
		return (TextFormat)manager.getFormat(aClass, variant);
	}

	private static void assertRoundTrip(TextFormat format, Object value)
	{
		// Parsing asks for the value's own class, so an Integer has to come back as an Integer,
		// not as a Long or Double.
		assertEquals(value, format.parse(format.format(value), value.getClass()));
	}
}
