/*
 * Converts a Chinese name to pinyin through HZPinyin, either full spelling or initials, then
 * cleans it with formatNameSpell and caps the length at 100 or 30 characters; on an encoding
 * failure it logs and returns an empty result.
 */
package kd.bos.util;

import java.io.UnsupportedEncodingException;

import kd.bos.lang.HZPinyin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class PinYinUtil {
	
	private static final Log logger = LogFactory.getLog(PinYinUtil.class);

	/**
	 * 通过名称返回拼音全拼
	 * 
	 * @param name
	 *            中文名称
	 */
	public static String getFullSpellByName(String name) {
		String fullPinyin = "";
		try {
			fullPinyin = HZPinyin.getFullSpell(name, "");
			fullPinyin = formatNameSpell(fullPinyin);
			// 全拼最多取100字符
			if (fullPinyin.length() > 100) {
				// Truncation runs after cleaning, so the cap counts only the letters and digits
				// kept.
				fullPinyin = fullPinyin.substring(0, 100);
			}
		} catch (UnsupportedEncodingException e) {
			// Failure is logged at info level and the initial empty value is returned.
			logger.info("全拼失败：" + e.getMessage(), e);
		}
		return fullPinyin;
	}

	/**
	 * 通过名称返回拼音首字符
	 * 
	 * @param name
	 *            中文名称
	 */
	public static String getFirstSpellByName(String name) {
		String firstSpell = "";
		try {
			firstSpell = HZPinyin.getFirstSpell(name);
			firstSpell = formatNameSpell(firstSpell);
			// 简拼最多取30字符
			if (firstSpell.length() > 30) {
				firstSpell = firstSpell.substring(0, 30);
			}
		} catch (UnsupportedEncodingException e) {
			logger.info("简拼失败：" + e.getMessage(), e);
		}
		return firstSpell;
	}

	/**
	 * 格式化拼音，去掉特殊字符
	 * 
	 * @param fullPingyin
	 *            全拼|简拼
	 */
	public static String formatNameSpell(String fullPingyin) {
		// Blank or null input yields an empty string rather than null; removing ^ first matters
		// because the character class below also admits a literal ^, so "zhang^san" becomes
		// "zhangsan".
		if (kd.bos.dataentity.utils.StringUtils.isBlank(fullPingyin)) {
			return "";
		}
		// 去掉字符间的分隔符^
		fullPingyin = fullPingyin.replace("^", "");
		// 正则去掉字母和数字以外的字符
		return fullPingyin.replaceAll("[^a-z^A-Z^0-9]", "");
	}
}
