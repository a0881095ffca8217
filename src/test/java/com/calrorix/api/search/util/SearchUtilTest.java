/*
 * Pins SearchUtil's static text, date, number and charset helpers to fixed inputs and expected
 * outputs, including what each does with short, malformed, oversized or null input.
 */
package com.calrorix.api.search.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class SearchUtilTest {

  @Test
  public void textHelpers() {
    assertEquals("00000042", SearchUtil.padCharAtLeft("42", '0', 8));
    assertEquals("ab  ", SearchUtil.padCharAtRight("ab", ' ', 4));
    assertEquals("padding never truncates", "123456789", SearchUtil.padCharAtLeft("123456789", '0', 8));
    assertEquals("", SearchUtil.nullToString(null));
    // The suffix is added only when something is cut; a string already at the limit comes back as
    // it was.
    assertEquals("abc..", SearchUtil.cutStr("abcdef", 3, ".."));
    assertEquals("abc", SearchUtil.cutStr("abc", 3));
    assertEquals("**cdef", SearchUtil.hideWithStar("abcdef", 2, true));
    assertEquals("abcd**", SearchUtil.hideWithStar("abcdef", 2, false));
    // Asking to hide more characters than the string has stars the whole string, without adding
    // length.
    assertEquals("***", SearchUtil.hideWithStar("abc", 5, true));
    assertTrue(SearchUtil.isNumeric("0123"));
    // isNumeric accepts digits only, so a minus sign fails, and strToInt gives 0 for anything
    // unparsable.
    assertFalse(SearchUtil.isNumeric("-1"));
    assertEquals(12, SearchUtil.strToInt("12"));
    assertEquals(0, SearchUtil.strToInt("1x"));
    // Hangul counts as 2 bytes here: 1 + 2 + 1 = 4.
    assertEquals(4, SearchUtil.getByteSizeToComplex("A한1"));
    assertEquals("x", SearchUtil.getElementFromXml("<r><a>x</a><a>y</a></r>", "a"));
    // The first matching element wins, and an element that carries an attribute is not matched,
    // which gives "".
    assertEquals("", SearchUtil.getElementFromXml("<r><a k=\"1\">x</a></r>", "a"));
  }

  @Test
  public void dateHelpers() {
    assertTrue(SearchUtil.getCurrDate().matches("\\d{4}-\\d{2}-\\d{2}"));
    assertTrue(SearchUtil.getCurrentDate("HHmmss").matches("\\d{6}"));
    // "q" is not a legal pattern letter; the helper returns "" instead of throwing.
    assertEquals("", SearchUtil.getCurrentDate("bad pattern q"));
    // GregorianCalendar months start at zero, so 11 is December.
    assertEquals("2026/12/17", SearchUtil.format(new GregorianCalendar(2026, 11, 17).getTime(), "yyyy/MM/dd"));
    assertEquals("2026.12.17", SearchUtil.getDayFormat("20261217"));
    assertEquals("2026121", SearchUtil.getDayFormat("2026121"));
    // Spaces are trimmed and the seconds are dropped; a 4-digit time gives "".
    assertEquals("09:30", SearchUtil.getTimeFormat(" 093015 "));
    assertEquals("", SearchUtil.getTimeFormat("0930"));
    assertEquals("2026-12-17", SearchUtil.getDateFormetStr("20261217", "yyyy-MM-dd"));
    assertEquals("2026년12월17일09시30분15초", SearchUtil.getDateFormetStr("20261217093015"));
    assertEquals("a date of the wrong length", "", SearchUtil.getDateFormetStr("2026121", "yyyy-MM-dd"));
    assertEquals("", SearchUtil.getDateFormetStr("2026-12-17", "yyyy"));
    // Null separators default to "-", " " and ":"; the two-element array formats a six-digit year
    // and month.
    assertEquals("2026-12-17 09:30:15", SearchUtil.getDayFormatWithLink("20261217093015", null));
    assertEquals("2026/12", SearchUtil.getDayFormatWithLink("202612", new String[] { "/", "" }));
  }

  @Test
  public void numberAndCharsetHelpers() throws Exception {
    Locale locale = Locale.getDefault();
    // The Korean locale fixes the grouping separator as a comma, and the finally block restores
    // the old default for later tests.
    Locale.setDefault(Locale.KOREA);
    try {
      assertEquals("1,234,567", SearchUtil.getDecimalFormatNumber("1234567"));
      assertEquals("an unparsable number comes back as it was", "12a", SearchUtil.getDecimalFormatNumber("12a"));
    } finally {
      Locale.setDefault(locale);
    }
    // EUC-KR bytes read as ISO-8859-1, the garbled form that to5601 and toEuc are expected to turn
    // back into Hangul.
    String eucAsLatin1 = new String("한글".getBytes("EUC-KR"), "ISO-8859-1");
    assertEquals("한글", SearchUtil.to5601(eucAsLatin1));
    assertEquals("한글", SearchUtil.toEuc(eucAsLatin1));
    assertEquals("한글", SearchUtil.toUtf8(new String("한글".getBytes("UTF-8"), "ISO-8859-1")));
    assertEquals("abc", SearchUtil.toEucToUtf8("abc"));
    assertNull(SearchUtil.toUtf8(null));
  }
}
