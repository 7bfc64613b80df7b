/*
 * Turns connectivity broadcasts into NetworkStateManager updates, posting only on a change of
 * availability. It reads the last posted NetState, compares it with
 * CommonUtils.isNetworkAvailable(), and on a change sets isNetSuccess and posts a new NetState
 * together.
 */
package com.calnovia.xsxparent.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import com.calnovia.scanprint.manage.NetworkStateManager
import com.calnovia.xsxparent.bean.NetState
import com.calnovia.xsxparent.utils.CommonUtils
import com.orhanobut.logger.Logger

/**
 * 监听网络变换
 */
class NetworkStateReceive: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Other actions delivered to this receiver are ignored.
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION){
                   // Null means nothing was posted yet, so the first broadcast always posts,
                   // whichever way it goes.
                   val event = NetworkStateManager.instance.mNetworkStateCallback.value
                   if (!CommonUtils.isNetworkAvailable()) {
                       if (event == null || event.isSuccess) { //只有原来状态是可用，网络状态变法才通知。
                           // The flag and the posted event are always set to the same value.
                           NetworkStateManager.instance.isNetSuccess = false
                           NetworkStateManager.instance.mNetworkStateCallback.postValue(NetState(false))
                           Logger.e("NetworkStateReceive=false")
                       }
                   } else {
                       if (event == null || !event.isSuccess) {//只有原来状态是不可用，网络状态变法才通知。
                           NetworkStateManager.instance.isNetSuccess = true
                           NetworkStateManager.instance.mNetworkStateCallback.postValue(NetState(true))
                           Logger.e("NetworkStateReceive=true")
                       }
                   }

        }
    }
}
