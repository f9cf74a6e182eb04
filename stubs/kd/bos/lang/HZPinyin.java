// Replaces the platform's pinyin converter; hands on to pinyin4j.
package kd.bos.lang;

import java.io.UnsupportedEncodingException;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HZPinyin {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/** Each character's full spelling, joined by the separator; other characters stay as they are. */
	public static String getFullSpell(String text, String separator) throws UnsupportedEncodingException {
		return spell(text, separator, false);
	}

	/** The first letter of each character's spelling. */
	public static String getFirstSpell(String text) throws UnsupportedEncodingException {
		return spell(text, "", true);
	}

	private static String spell(String text, String separator, boolean first) throws UnsupportedEncodingException {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] spells;
			try {
				spells = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				throw new UnsupportedEncodingException(e.getMessage());
			}
			if (sb.length() > 0) {
				sb.append(separator);
			}
			if (spells == null || spells.length == 0) {
				sb.append(c);
			} else {
				sb.append(first ? spells[0].substring(0, 1) : spells[0]);
			}
		}
		return sb.toString();
	}
}
