package com.calrorix.api.search.util;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class SearchUtil {
	public static final String YMD_HYPHEN = "yyyy-MM-dd";

	private SearchUtil() {

	}

	/**
	 * 숫자인지 확인
	 * 
	 * @param str
	 * @return 숫자일경우 true
	 */
	public static boolean isNumeric(String str) {
		// The empty string fails because at least one digit is required. Signs and decimal points
		// fail too.
		return Pattern.matches("[0-9]+", str);
	}

	/**
	 * 문자 뒷부분에 값채움
	 * 
	 * @param src 문자
	 * @param fillChar 채울 문자 
	 * @param strLen  채울 자릿수
	 * @return
	 */
	public static String padCharAtRight(String src, char fillChar, int strLen) {
		if (src == null) {
			src = "";
		}
		int srcLen = src.length();
		// Input at or over strLen is returned as is, never truncated.
		if (srcLen >= strLen) {
			return src;
		}
		StringBuffer sbTemp = new StringBuffer(src);
		int fillLen = strLen - srcLen;
		for (int i = 0; i < fillLen; i++) {
			sbTemp.append(fillChar);
		}
		return sbTemp.toString();
	}

	/**
	 * 문자 앞부분에 값채움
	 * 
	 * @param src 문자
	 * @param fillChar 채울 문자 
	 * @param strLen  채울 자릿수
	 * @return
	 */
	public static String padCharAtLeft(String src, char fillChar, int strLen) {
		if (src == null) {
			src = "";
		}
		int srcLen = src.length();
		// Same rule as padCharAtRight, e.g. "42" padded to 8 with '0' gives "00000042".
		if (srcLen >= strLen) {
			return src;
		}
		StringBuffer sbTemp = new StringBuffer();
		int fillLen = strLen - srcLen;
		for (int i = 0; i < fillLen; i++) {
			sbTemp.append(fillChar);
		}
		sbTemp.append(src);
		return sbTemp.toString();
	}

	/**
	 * 문자가 널이면 빈문자 반환
	 * 
	 * @param src 문자
	 * @return 널이면 빈문자, 아니면 문자
	 */
	public static String nullToString(String src) {
		return nullToString(src, "");
	}

	/**
	 * 문자가 널이면  입력문자 반환
	 * 
	 * @param src 문자
	 * @param dst 반환할 문자
	 * @return 널이면 입력한 문자, 아니면 문자
	 */
	public static String nullToString(String src, String dst) {
		if (src == null) {
			return dst;
		} else {
			return src;
		}
	}

	/**
	 * 지정한 길이로 문자를 잘라냄
	 * 
	 * @param str 문자
	 * @param length 자를길이
	 * @return 문자
	 */
	public static String cutStr(String str, int length) {
		if (str == null) {
			return "";
		}
		return cutStr(str, length, "");
	}

	/**
	 * 지정한 길이로 문자를 잘라냄
	 * 
	 * @param str 문자
	 * @param length 자를길이
	 * @param append 뒤에붙일문자
	 * @return 문자
	 */
	public static String cutStr(String str, int length, String append) {
		if (str == null) {
			return "";
		}
		int len = str.length();
		if (len > length) {
			return str.substring(0, length) + append;
		} else {
			return str;
		}
	}

	/**
	 * 문자를 8859에서 5601로 변환
	 * 
	 * @param str 문자
	 * @return 변환문자
	 */
	public static String to5601(String str) {
		if (str == null)
			return null;
		try {
			// Re-reads the string's ISO-8859-1 bytes in the target charset. Any failure returns
			// null rather than throwing.
			return new String(str.getBytes("8859_1"), "KSC5601");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 문자를 8859에서 EUC(KS5601)로 변환
	 * 
	 * @param str 문자
	 * @return 변환문자
	 */
	public static String toEuc(String str) {
		if (str == null)
			return null;
		try {
			return new String(str.getBytes("8859_1"), "EUC-KR");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 문자를 8859에서 UTF-8로 변환
	 * 
	 * @param str 문자
	 * @return 변환문자
	 */
	public static String toUtf8(String str) {
		if (str == null)
			return null;
		try {
			return new String(str.getBytes("8859_1"), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 문자를 EUC(KS5601)에서 UTF-8로 변환
	 * 
	 * @param str 문자
	 * @return 변환문자
	 */
	public static String toEucToUtf8(String str) {
		if (str == null)
			return null;
		try {
			return new String(str.getBytes("EUC-KR"), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 현재일시를 주어진 포맷형태로 반환
	 * 
	 * @param format 날짜형식(예: yyyy-MM-dd HH:mm:ss)
	 * @return 날짜형식에 맞춰서 숫자로된 년월일 시분초 반환
	 */
	public static String getCurrentDate(String format) {
		SimpleDateFormat formatter;
		String strDate = "";
		// An invalid pattern yields an empty string.
		try {
			formatter = new SimpleDateFormat(format);
			Date dt = new Date();
			strDate = formatter.format(dt);
		} catch (Exception e) {
		}
		return strDate;
	}

	/**
	 * 주어진 일자값을 특정 포맷으로(연도-월-일) 변환
	 * 
	 * @param date 일자값(예: yyyyMMdd)
	 * @return yyyy.MM.dd 형식의 일자
	 */
	public static String getDayFormat(String date) {
		return getDayFormat(date, ".");
	}

	/**
	 * 주어진 일자값을 특정 포맷으로(연도-월-일) 변환
	 * 
	 * @param date 일자값(예: yyyyMMdd)
	 * @param link 연월일 구분자
	 * @return 연월일이 구분자로 연결된 일자
	 */
	public static String getDayFormat(String date, String link) {
		// Anything not 8 characters long, including null, comes back unchanged.
		if (nullToString(date).length() != 8) {
			return date;
		}
		return date.substring(0, 4) + link + date.substring(4, 6) + link + date.substring(6, 8);
	}

	/**
	 * 주어진 일자값을 특정 포맷으로(시:분) 변환
	 * 
	 * @param time 일자값(예: HHmmss)
	 * @return HH:mm 형식의 일자
	 */
	public static String getTimeFormat(String time) {
		if (time != null) {
			time = time.trim();
		}
		// Input is trimmed and must then be exactly 6 characters. Seconds are dropped, e.g.
		// "093015" gives "09:30".
		if (time != null && time.length() == 6) {
			return time.substring(0, 2) + ":" + time.substring(2, 4);
		} else {
			return "";
		}
	}

	/**
	 * 문자로 주어진 일시값을 주어진 포멧으로 반환
	 * 
	 * @param dateStr 문자일시
	 * @param srcFormat 일시가 갖고 있는 포멧(예: yyyyMMdd)
	 * @param dstFornat 반환될 포멧(예: yyyy-MM-dd)
	 * @return 새로운 포맷의 일시값
	 */
	public static final String getDateFormetStr(String dateStr, String srcFormat, String dstFornat) {

		// The source pattern must be exactly as long as the input. SimpleDateFormat is lenient by
		// default, so out-of-range fields roll over instead of failing.
		if (dateStr.length() != srcFormat.length()) {
			return "";
		}
		try {
			SimpleDateFormat df = new SimpleDateFormat();
			df.applyPattern(srcFormat);
			Date myDate = df.parse(dateStr);
			df.applyPattern(dstFornat);
			return df.format(myDate);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 문자로 주어진 일시값을 주어진 포멧으로 반환
	 * 
	 * @param dateStr 문자일시
	 * @param newFormat 반환될 포멧(예: yyyy-MM-dd)
	 * @return 새로운 포맷의 일시값
	 */
	public static final String getDateFormetStr(String dateStr, String newFormat) {
		// Only all-digit strings of 14, 8, 6 or 4 characters are parsed; other lengths give an
		// empty string. A null dateStr throws.
		if (!dateStr.matches("[0-9]+")) {
			return "";
		}
		if (dateStr.length() == 14) {
			return getDateFormetStr(dateStr, "yyyyMMddHHmmss", newFormat);
		} else if (dateStr.length() == 8) {
			return getDateFormetStr(dateStr, "yyyyMMdd", newFormat);
		} else if (dateStr.length() == 6) {
			return getDateFormetStr(dateStr, "yyyyMM", newFormat);
		} else if (dateStr.length() == 4) {
			return getDateFormetStr(dateStr, "yyyy", newFormat);
		} else {
			return "";
		}
	}

	/**
	 * 문자로 주어진 일시값을 주어진 포멧으로 반환
	 * 
	 * @param dateStr 문자일시(예: yyyyMMddHHmmss)
	 * @return 새로운 포맷의 일시값(예: 년월일 시분초로 반환)
	 */
	public static final String getDateFormetStr(String dateStr) {
		return getDateFormetStr(dateStr, "yyyy\ub144MM\uc6d4dd\uc77cHH\uc2dcmm\ubd84ss\ucd08");
	}

	/**
	 * 문자로 주어진 일시값을 주어진 포멧으로 반환
	 * 
	 * @param dateStr 문자일시(예: yyyyMMddHHmmss)
	 * @param link 날짜문자형식에서 날짜변경선(예: [{'-','-',' ',':',':',''}]
	 * @return 새로운 포맷의 일시값(예: 년월일 시분초로 반환)
	 */
	public static final String getDayFormatWithLink(String dateStr, String[] link) {
		if (dateStr.length() < 4) {
			return "";
		}
		if (link == null || link.length == 0) {
			link = new String[] { "-", "-", " ", ":", ":", "" };
		}
		String[] formatElement = { "yyyy", "MM", "dd", "HH", "mm", "ss" };
		String format = "";
		// Each link entry adds one field, so link may hold at most 6 entries; a 7th throws
		// ArrayIndexOutOfBoundsException. The default builds "yyyy-MM-dd HH:mm:ss".
		for (int i = 0; i < link.length; i++) {
			format += formatElement[i] + link[i];
		}
		return getDateFormetStr(dateStr, format);
	}

	/**
	 * 문자형숫자를 숫자형으로 변환
	 * 
	 * @param strInt
	 * @return
	 */
	public static int strToInt(String strInt) {
		if (strInt == null) {
			// Null and unparsable input both give 0, so a result of 0 cannot tell failure from a
			// real zero.
			return (0);
		}
		int intValue = 0;
		try {
			intValue = Integer.parseInt(strInt);
		} catch (NumberFormatException e) {

		}
		return (intValue);
	}

	/**
	 * 문자를 *로 출력되도록 처리
	 * 
	 * @param originStr 문자
	 * @param hiddenCount *로 표시될 길이
	 * @param headHide 왼쪽(true), 오른쪽(false)에서 *처리 설정
	 * @return
	 */
	public static String hideWithStar(String originStr, int hiddenCount, boolean headHide) {
		String tmpStr = "";
		// hiddenCount is capped at the string length, so asking for more gives all stars. E.g.
		// "abcdef" with 2 gives "**cdef" from the head or "abcd**" from the tail. A negative count
		// throws.
		if (originStr.length() < hiddenCount) {
			hiddenCount = originStr.length();
		}
		for (int i = 0; i < hiddenCount; i++) {
			tmpStr += "*";
		}

		if (headHide) {
			tmpStr += originStr.substring(hiddenCount);
		} else {
			tmpStr = originStr.substring(0, originStr.length() - hiddenCount) + tmpStr;
		}
		return tmpStr;
	}

	/**
	 * 엘리먼트로 설정된 XML값을 추출
	 * 
	 * @param xml
	 * @param element
	 * @return
	 */
	public static String getElementFromXml(String xml, String element) {
		try {
			int fIndex = xml.indexOf("<" + element + ">");
			int lIndex = xml.indexOf("</" + element + ">");

			if (fIndex < 0 || lIndex < 0) {
				return "";
			} else {
				// Skips the opening tag: for "<a>x</a>" with element "a", fIndex is 0 and the
				// value starts at 0+1+2 = 3. Only the first pair is read, and a tag carrying
				// attributes is not found.
				return xml.substring(fIndex + element.length() + 2, lIndex);
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 숫자형식에 쉼표 처리
	 * 
	 * @param number
	 * @return
	 */
	public static String getDecimalFormatNumber(long number) {
		// Grouping follows the default locale, e.g. 1234567 gives "1,234,567" where the comma is
		// the separator.
		NumberFormat df = NumberFormat.getInstance();
		return df.format(number);
	}

	/**
	 * 숫자형식에 쉼표 처리
	 * 
	 * @param number
	 * @return
	 */
	public static String getDecimalFormatNumber(String number) {
		long longNum = 0;
		try {
			longNum = Long.parseLong(number);
		} catch (Exception e) {
			e.printStackTrace();
			// Unparsable input is returned unchanged.
			return number;
		}
		return getDecimalFormatNumber(longNum);
	}

	/**
	 * 날짜 타입을 원하는 포멧으로 반환
	 * 
	 * @param date 날짜
	 * @param pattern 포멧(예: yyyyMMdd)
	 * @return
	 */
	public static String format(Date date, String pattern) {
		SimpleDateFormat simpledateformat = new SimpleDateFormat(pattern);
		return simpledateformat.format(date);
	}

	/**
	 * 지정한 포멧으로 현재일시 반환
	 * 
	 * @param pattern 포멧(예: yyyyMMdd)
	 * @return
	 */
	private static String currentTime(String pattern) {
		return format(new Date(), pattern);
	}

	/**
	 * 날짜와 시간 포멧으로 현재일시 반환
	 * 
	 * @param dateFormat
	 * @param timeFormat
	 * @return
	 */
	public static String getCurrDate(String dateFormat, String timeFormat) {
		// The date and time patterns are joined by a single space.
		return currentTime(dateFormat + " " + timeFormat);
	}

	/**
	 * 일시포멧으로 현재일시를 반환
	 * 
	 * @param pattern 포멧(예: yyyyMMdd)
	 * @return
	 */
	public static String getCurrDate(String pattern) {
		return currentTime(pattern);
	}

	/**
	 * 년월일 하이픈(-)처리된 포멧으로 현재일시 반환
	 * 
	 * @return
	 */
	public static String getCurrDate() {
		return getCurrDate(YMD_HYPHEN);
	}

	/**
	 * 완성형 한글은 2, 대문자 알파벳 및 그 외 문자(특수문자, 숫자 등)는 1로 계산한 길이 반환
	 * 
	 * @param str
	 * @return
	 */
	public static int getByteSizeToComplex(String str) {
		int enLen = 0;
		int koLen = 0;
		int etLen = 0;
		char[] ko = str.toCharArray();
		for (int i = 0; i < ko.length; i++) {

			// 대문자 알파벳일경우
			if ((ko[i] >= 65) && (ko[i] <= 90)) { // 대문자 알파벳은 1
				enLen++;
			} else if ((ko[i] >= 44032) && (ko[i] <= 55203)) { // 완성형 한글은 2
				koLen++; 
				koLen++;
			} else { // 그 외 문자는 1 (특수문자 및 숫자, 나머지 글자등)
				etLen++;
			}
		}
		return enLen + koLen + etLen;
	}
}
