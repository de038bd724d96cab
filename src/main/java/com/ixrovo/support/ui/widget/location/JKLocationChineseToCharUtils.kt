/*
 * Turns the first character of a Chinese string into one uppercase Latin letter taken from its
 * pinyin, using pinyin4j.
 */
package com.ixrovo.support.ui.widget.location

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

/**
 *
 * 汉字转字母工具
 *
 */
object JKLocationChineseToCharUtils {

    /**
     * 汉字转字母, 取第一个字的拼音首字母
     */
    @Throws(BadHanyuPinyinOutputFormatCombination::class)
    fun getPinyinInitial(chinese: String): String {
        // Uppercase, toneless output, so a reading comes back as ZHONG rather than zhong1.
        val format = HanyuPinyinOutputFormat()
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE)
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE)
        val input = chinese.toCharArray()
        // Only the first character is looked up; an empty string makes input[0] throw.
        val output = PinyinHelper.toHanyuPinyinStringArray(input[0], format)
        // For a character with more than one reading, the first reading is used unless it is
        // ZHONG. Example: readings ZHONG and CHONG give C.
        return if (output.size > 1 && (output[0] == "ZHONG")) {
            output[1].substring(0, 1)
        } else {
            output[0].substring(0, 1)
        }
    }
}
