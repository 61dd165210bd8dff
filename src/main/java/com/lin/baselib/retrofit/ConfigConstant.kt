package com.lin.baselib.retrofit

import com.lin.baselib.R
import com.lin.baselib.bean.ConfigResourcesBean
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.util.AppCache
import java.io.File

object ConfigConstant {

    /**
     * The backend of the environment that EnvSwitchDialog stored (0 by default). The system
     * property haha.baseUrl, where set, points every environment elsewhere.
     */
    val baseUrl: String
        get() = System.getProperty("haha.baseUrl")
            ?: AppCache.context.resources.getStringArray(R.array.base_urls)[MMKVUtils["enyType"].readInt("type", 0)]

    /**
     * The fingerprint SDK's server with the app's customer id; the system property haha.dfpUrl,
     * where set, points it elsewhere.
     */
    val dfpUrl: String get() = System.getProperty("haha.dfpUrl") ?: AppCache.context.getString(R.string.dfp_url)

    /** Where downloaded games live; EnvSwitchDialog deletes it when the environment changes. */
    val gameRootPath: String get() = AppCache.context.filesDir.absolutePath + File.separator + "game"

    val publicBubblePath: String get() = AppCache.context.filesDir.absolutePath + File.separator + "publicBubble"

    var configResourcesBean: ConfigResourcesBean? = null
        private set

    fun updateConfigResourcesBean(bean: ConfigResourcesBean) {
        configResourcesBean = bean
    }
}
