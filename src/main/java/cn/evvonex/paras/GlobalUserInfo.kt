/*
 * Keeps the signed-in user's UserBean in memory, backed by Gson JSON stored through MMKVUtils
 * under "user_info". Reads go through loadUserBean, which parses storage only while the cached
 * value is null, so reset drops just the memory copy and the next getUserBean reloads it.
 */
package cn.evvonex.paras

import android.text.TextUtils
import com.calnovia.xsxparent.bean.UserBean
import com.calnovia.xsxparent.utils.CommonUtils
import com.calnovia.xsxparent.utils.MMKVUtils

object GlobalUserInfo {
    var userInfo: UserBean? = null

    fun reset() {
        userInfo = null
    }

    /**
     * A null token changes nothing; with no cached or stored bean the token is dropped and nothing
     * is saved.
     */
    fun updateToken(token: String?) {
        token?.let {
            loadUserBean()
            userInfo?.token = token
            saveUserInfoToSp()
        }
    }

    private fun saveUserInfoToSp() {
        userInfo?.let {
            MMKVUtils.putString("user_info", CommonUtils.getGson().toJson(it))
        }
    }


    private fun loadUserBean() {
        if (userInfo == null) {
            val json = MMKVUtils.getString("user_info", "")
            if (!TextUtils.isEmpty(json)) {
                try {
                    // A parse failure is only logged and leaves userInfo null, so the next call
                    // tries storage again.
                    userInfo = CommonUtils.getGson().fromJson(json, UserBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    fun getUserBean(): UserBean? {
        loadUserBean()
        return userInfo
    }
}
