/*
 * Maps Chinese grade names, and in one method the grade plus semester from GlobalUserInfo, to
 * subject lists, numeric codes or grade numbers. Each method is a separate string lookup with no
 * shared state. Unknown names get a fallback: the primary-school subjects, an empty code or 1.
 */
package com.calnovia.xsxparent.utils

import cn.evvonex.paras.GlobalUserInfo

object GradeUtil {
    /**
     * Grades "一年级" to "六年级" and any unlisted name return the 3-subject list; "七年级" to "九年级" return
     * 10 subjects; "高一" to "高三" return 9.
     */
    fun getXuekewangSubject(grade: String): Array<String> {
        return when (grade) {
            "一年级" -> xiaoxueSubject()
            "四年级" -> xiaoxueSubject()
            "二年级" -> xiaoxueSubject()
            "三年级" -> xiaoxueSubject()
            "五年级" -> xiaoxueSubject()
            "六年级" -> xiaoxueSubject()
            "七年级" -> chuzhongSubject()
            "高一" -> gaozhongSubject()
            "八年级" -> chuzhongSubject()
            "高三" -> gaozhongSubject()
            "高二" -> gaozhongSubject()
            "九年级" -> chuzhongSubject()
            else -> xiaoxueSubject()
        }
    }

    private fun xiaoxueSubject(): Array<String> {
        return arrayOf("语文", "数学", "英语")
    }


    private fun chuzhongSubject(): Array<String> {
        return arrayOf("语文", "数学", "英语", "物理", "化学", "历史", "道德与法治", "地理", "生物" ,"科学")
    }

    private fun gaozhongSubject(): Array<String> {
        return arrayOf("语文", "数学", "英语", "物理", "化学", "历史", "政治", "地理", "生物")
    }

    fun getNativeGradeName(): String {
        // A missing user or grade becomes ""; a null or empty semester becomes "上学期".
        var grade = GlobalUserInfo.getUserBean()?.grade?:""
        val s = GlobalUserInfo.getUserBean()?.semester?.ifEmpty { "上学期" }?:"上学期"
        // Only the first character of the semester is appended, e.g. "三年级" + "下学期" gives "三年级下",
        // which maps to "132".
        val g =grade+ s[0]

        // Without a user the key is "上" alone, and the result is "".
        return when (g) {
            "一年级上" -> "111"
            "一年级下" -> "112"
            "二年级上" -> "121"
            "二年级下" -> "122"
            "三年级上" -> "131"
            "三年级下" -> "132"
            "四年级上" -> "141"
            "四年级下" -> "142"
            "五年级上" -> "151"
            "五年级下" -> "152"
            "六年级上" -> "161"
            "六年级下" -> "162"
            "七年级上" -> "201"
            "七年级下" -> "202"
            "八年级上" -> "301"
            "八年级下" -> "302"
            "九年级上" -> "401"
            "九年级下" -> "402"
            "高一上" -> "501"
            "高一下" -> "502"
            "高二上" -> "601"
            "高二下" -> "602"
            "高三上" -> "701"
            "高三下" -> "702"
            else -> ""
        }


    }

    /**
     * Like getNativeGradeName but ignores the semester, so every code ends in 0, e.g. "高二" ->
     * "600".
     */
    fun getNativeGradeNameSpin(grade: String): String {
        return when (grade) {
            "一年级" -> "110"
            "二年级" -> "120"
            "三年级" -> "130"
            "四年级" -> "140"
            "五年级" -> "150"
            "六年级" -> "160"
            "七年级" -> "200"
            "八年级" -> "300"
            "九年级" -> "400"
            "高一" -> "500"
            "高二" -> "600"
            "高三" -> "700"
            else -> ""
        }
    }

    //年级名称转为数字年级，未知时为1
    fun getGrade(gradeName:String):Int{
        return when (gradeName) {
            "一年级" -> 1
            "二年级" -> 2
            "三年级" -> 3
            "四年级" -> 4
            "五年级" -> 5
            "六年级" -> 6
            "七年级" -> 7
            "八年级" -> 8
            "九年级" -> 9
            "高一" -> 10
            "高二" -> 11
            "高三" -> 12
            else ->1
        }
    }
}
