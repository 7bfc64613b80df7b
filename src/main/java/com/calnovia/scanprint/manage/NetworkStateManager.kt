/*
 * Holds one process-wide network state: a lazily built, synchronized singleton whose event stream
 * and flag the connectivity receiver updates together.
 */
package com.calnovia.scanprint.manage

import com.calnovia.scanprint.livedata.EventLiveData
import com.calnovia.xsxparent.bean.NetState

class NetworkStateManager private constructor() {
    /**
     * 线程安全的懒加载单例
     */
    companion object {
        val instance: NetworkStateManager by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            NetworkStateManager()
        }
    }
    //网络变化观察者
    val mNetworkStateCallback = EventLiveData<NetState>()
    var isNetSuccess = false //true网络连接成功，false网络连接失败
}
