/*
 * Reads the signed-in user's fields from the bean that GlobalUserInfo holds, and turns a missing
 * bean or a null field into an empty string, 0 or another default. It also derives the school
 * stage, a grade number and an exam duration from the grade text. The server id and the push id
 * are cached in private fields that are loaded lazily from SPUtils and MMKVUtils. An empty cache
 * triggers a fresh read on every call until a non-empty value arrives. reSetUsrInfoForLogOut
 * clears the bean, the server id cache and the stored keys, but leaves the push id cache as it is.
 */
package com.calnovia.xsxparent.utils

import android.text.TextUtils

import cn.evvonex.paras.GlobalUserInfo

import com.calnovia.xsxparent.bean.UserBean

object UserUtil {
    /**
     * Empty means not yet loaded. getServerId fills it and clearServerId empties it, so the first
     * call after logout reads storage again.
     */
    private var initServerId = ""

    //用户手机号码
    val userPhone: String
        get() {
            val userBean: UserBean? = GlobalUserInfo.getUserBean()
            return if (userBean != null) {
                userBean.phone ?: ""
            } else {
                ""
            }
        }

    //用户类型
    val userType: Int
        get() = if (SPUtils.getSPInt("user_type", 0) == 1) 1 else 2

    //用户年级
    val userGrade: String
        get() {
            val userBean: UserBean? = GlobalUserInfo.getUserBean()
            return if (userBean != null) {
                userBean.grade ?: ""
            } else {
                ""
            }
        }

    //获取学段
    fun getxueDuan(): String {
        // A missing bean gives "", which falls through to the else branch below like any unlisted
        // grade text.
        val userBean: UserBean? = GlobalUserInfo.getUserBean()
        val s = userBean?.grade ?: ""
        return when (s) {
            "高二", "高三", "高一" -> {
                "高中"
            }
            "七年级", "九年级", "八年级" -> {
                "初中"
            }
            "三年级", "二年级", "五年级", "六年级", "四年级", "一年级" -> {
                "小学"
            }
            else -> {
                ""
            }
        }
    }

    //用户年级和学期首字
    val nativeGrade: String
        get() {
            val userBean: UserBean? = GlobalUserInfo.getUserBean()
            var g = ""
            var s = "上学期"
            if (userBean != null) {
                userBean.grade?.let {
                    g = it
                }
                userBean.semester?.let {
                    s = it
                }
            }
            // Only the first character of the semester is used, and the default is "上学期". For
            // example, grade "八年级" with semester "下学期" gives "八年级下", and a missing bean gives "上".
            return "$g${s[0]}"
        }

    /**
     * 根据学段和学科获取考试时间（秒）
     * subject 学科
     */
    fun getExamTime(subject: String): Int {
        // Values are seconds, and the stage picks the table. A "小学" or "" stage skips both tables
        // and reaches the final 5400 (90 minutes), as does any subject a table does not list.
        val xueduan = getxueDuan()
        if (xueduan == "初中") {
            when (subject) {
                "语文" -> {
                    return 7200
                }
                "数学" -> {
                    return 7200
                }
                "英语" -> {
                    return 7200
                }
                "科学" -> {
                    return 3600
                }
                "化学" -> {
                    return 3600
                }
                "生物" -> {
                    return 3600
                }
                "地理" -> {
                    return 3600
                }
                "历史" -> {
                    return 3600
                }
                "道德与法治" -> {
                    return 6000
                }
                else -> {
                    return 5400
                }
            }
        } else if (xueduan == "高中") {
            // In this table 语文 gets 9000 (150 minutes) against 7200 in the 初中 table. 物理 and 政治 are
            // listed only here.
            when (subject) {
                "语文" -> {
                    return 9000
                }
                "数学" -> {
                    return 7200
                }
                "英语" -> {
                    return 7200
                }
                "物理" -> {
                    return 4500
                }
                "化学" -> {
                    return 4500
                }
                "生物" -> {
                    return 4500
                }
                "地理" -> {
                    return 4500
                }
                "政治" -> {
                    return 4500
                }
                "历史" -> {
                    return 4500
                }
                else -> {
                    return 5400
                }
            }
        }
        return 5400
    }

    val userUnum: String
        get() {
            val userBean: UserBean? = GlobalUserInfo.getUserBean()
            return if (userBean != null) {
                userBean.mac_unum ?: ""
            } else {
                ""
            }
        }


    val xsxUnum: String
        get() {
            val userBean: UserBean? = GlobalUserInfo.getUserBean()
            return if (userBean != null) {
                userBean.xsx_unum ?: ""
            } else {
                ""
            }
        }

    fun getjxUnum(): String {
        val userBean: UserBean? = GlobalUserInfo.getUserBean()
        return if (userBean != null) {
            userBean.jx_unum ?: ""
        } else {
            ""
        }
    }

    fun getServerId(): String {
        // While the cache is empty, each call reads SPUtils again, so a server id stored after the
        // first call is still picked up.
        if (TextUtils.isEmpty(initServerId)) {
            initServerId = SPUtils.getSPString("key_server_id", "")
        }
        return initServerId
    }

    private fun clearServerId() {
        initServerId = ""
    }

    /*
        用户退出
          clz 当前activity 用于退出时不会finish
     */
    fun reSetUsrInfoForLogOut(clz: Class<*>) {
        // Closes the other activities before the stored and in-memory user data is wiped.
        AppManager.getAppManager().finishAllActivityExclude(clz)

        MMKVUtils.removeKey("user_info")

        //清空内存中的userbean数据
        clearServerId()
        // After this the getters above fall back to their defaults. initGeTuiID is not touched, so
        // the push id survives logout.
        GlobalUserInfo.reset()

        //清空已存储的sp数据
        SPUtils.clearSPFromKey("user_type")
        SPUtils.clearSPFromKey("campus_sync_type")
        SPUtils.clearSPFromKey("key_server_id")
    }

    //年级对应的数字
    val grade: Int
        get() {
            val userBean: UserBean? = GlobalUserInfo.getUserBean()
            val s = userBean?.grade ?: ""
            // Gives 10 to 12 for 高一 to 高三 and 2 to 9 for the other listed grades. "一年级", an
            // unknown grade and a missing bean all reach else and give 1.
            return when (s) {
                "高一" -> {
                    10
                }
                "高三" -> {
                    12
                }
                "高二" -> {
                    11
                }
                "七年级" -> {
                    7
                }
                "三年级" -> {
                    3
                }
                "九年级" -> {
                    9
                }
                "二年级" -> {
                    2
                }
                "五年级" -> {
                    5
                }
                "八年级" -> {
                    8
                }
                "六年级" -> {
                    6
                }
                "四年级" -> {
                    4
                }
                else -> {
                    1
                }
            }
        }

    /**
     * Uses the same lazy pattern as initServerId, backed by MMKVUtils under "key_tuisong_cid".
     */
    private var initGeTuiID = ""

    //获取个推id
    fun geTuiID(): String {
        if (TextUtils.isEmpty(initGeTuiID)) {
            initGeTuiID = MMKVUtils.getString("key_tuisong_cid", "")
        }
        return initGeTuiID
    }

    fun setTuiID(cid: String): String {
        // An empty cid changes nothing and returns the in-memory value, which is "" if geTuiID has
        // not loaded it from storage yet.
        if (!TextUtils.isEmpty(cid)) {
            initGeTuiID = cid
            MMKVUtils.putString("key_tuisong_cid", cid)
        }
        return initGeTuiID
    }

    val userToken: String
        get() {
            val userBean: UserBean? = GlobalUserInfo.getUserBean()
            return if (userBean != null) {
                userBean.token ?: ""
            } else {
                ""
            }
        }

    //登录方式
    fun geLoginType(): Int {
        val userBean: UserBean? = GlobalUserInfo.getUserBean()
        // Returns 0 when there is no bean or loginType is null.
        return userBean?.loginType ?: 0
    }
}
