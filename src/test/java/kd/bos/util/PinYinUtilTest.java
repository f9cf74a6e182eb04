/*
 * Checks how PinYinUtil spells Chinese names: the full spell and the initials keep Latin letters
 * and digits but drop punctuation and spaces, and formatNameSpell strips such symbols as well.
 */
package kd.bos.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinYinUtilTest {

	@Test
	public void spellsChineseNamesMixedWithLettersAndDigits() {
		assertEquals("zhongguoAB12", PinYinUtil.getFullSpellByName("中国-AB 12"));
		assertEquals("zgAB12", PinYinUtil.getFirstSpellByName("中国-AB 12"));
		assertEquals("ab1", PinYinUtil.formatNameSpell("a^b 1!"));
	}

	@Test
	public void cutsLongSpellsAndGivesEmptyForEmptyNames() {
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			name.append("中");
		}
		// Forty characters would spell 200 letters in full and 40 initials, so these lengths show
		// caps of 100 and 30.
		assertEquals(100, PinYinUtil.getFullSpellByName(name.toString()).length());
		assertEquals(30, PinYinUtil.getFirstSpellByName(name.toString()).length());
		assertEquals("", PinYinUtil.getFullSpellByName(""));
		assertEquals("", PinYinUtil.formatNameSpell(" "));
	}
}
