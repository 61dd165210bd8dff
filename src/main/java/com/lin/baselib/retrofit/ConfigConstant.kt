package com.lin.baselib.retrofit

import com.lin.baselib.R
import com.lin.baselib.bean.ConfigResourcesBean
import com.lin.baselib.bean.ResourceModel
import com.lin.baselib.bean.room.ResolutionModel
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.util.AppCache
import java.io.File
import java.util.concurrent.ConcurrentHashMap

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

    // The web pages of the home's trophy and invite icons and of the level-up dialog.
    val activityList: String get() = baseUrl + "h5/activityList"
    val courtesyInvitation: String get() = baseUrl + "h5/courtesyInvitation"
    val myLevel: String get() = baseUrl + "h5/myLevel"
    // The web pages of the coin transfer and of the top-up outside the Play build.
    val giveGoldenBeans: String get() = baseUrl + "h5/giveGoldenBeans"
    val companyPkgPay: String get() = baseUrl + "h5/companyPkgPay"
    /** The VIP centre's web page (the gift panel's VIP tab). */
    val vipCenter: String get() = baseUrl + "h5/vipCenter"

    /** Where downloaded games live; EnvSwitchDialog deletes it when the environment changes. */
    val gameRootPath: String get() = AppCache.context.filesDir.absolutePath + File.separator + "game"

    val publicBubblePath: String get() = AppCache.context.filesDir.absolutePath + File.separator + "publicBubble"
    val privateBubblePath: String get() = AppCache.context.filesDir.absolutePath + File.separator + "privateBubble"
    val lottiePath: String get() = AppCache.context.filesDir.absolutePath + File.separator + "lottie"
    val entrancePath: String get() = AppCache.context.filesDir.absolutePath + File.separator + "entrance"
    val giftPath: String get() = AppCache.context.filesDir.absolutePath + File.separator + "gift"
    val themeResPath: String get() = AppCache.context.filesDir.absolutePath + File.separator + "themeRes"

    // The resource kinds of the server config: latest version, pack URL and JSON list URL.
    val themeResVersion: Int get() = configResourcesBean?.themeResVersion ?: 0
    val themeResJson: String get() = configResourcesBean?.themeResJson ?: ""
    val lottieVersion: Int get() = configResourcesBean?.lottieVersion ?: 0
    val lottieResourceUrl: String get() = configResourcesBean?.lottieResourceUrl ?: ""
    val lottieJson: String get() = configResourcesBean?.lottieJson ?: ""
    val giftVersion: Int get() = configResourcesBean?.giftVersion ?: 0
    val giftResourceUrl: String get() = configResourcesBean?.giftResourceUrl ?: ""
    val privateBubbleVersion: Int get() = configResourcesBean?.privateBubbleVersion ?: 0
    val privateBubbleUrl: String get() = configResourcesBean?.privateBubbleUrl ?: ""
    val privateBubbleJson: String get() = configResourcesBean?.privateBubbleJson ?: ""
    val publicBubbleVersion: Int get() = configResourcesBean?.publicBubbleVersion ?: 0
    val publicBubbleUrl: String get() = configResourcesBean?.publicBubbleUrl ?: ""
    val publicBubbleJson: String get() = configResourcesBean?.publicBubbleJson ?: ""
    val entranceVersion: Int get() = configResourcesBean?.entranceVersion ?: 0
    val entranceResourceUrl: String get() = configResourcesBean?.entranceResourceUrl ?: ""
    val entranceJson: String get() = configResourcesBean?.entranceJson ?: ""

    /** Each kind's list entries by code, as FileUtil.parserLocalJson reads them. */
    val lottieMap: MutableMap<Int, ResourceModel> = ConcurrentHashMap()
    val privateBubbleMap: MutableMap<Int, ResourceModel> = ConcurrentHashMap()
    val publicBubbleMap: MutableMap<Int, ResourceModel> = ConcurrentHashMap()
    val entranceMap: MutableMap<Int, ResourceModel> = ConcurrentHashMap()

    /** The RTC engine's app id. */
    val agoraId: String get() = AppCache.context.getString(R.string.agora_app_id)

    /** The video size that the rooms encode at: the server's, once the main screen read it. */
    var resolution: ResolutionModel? = null
    val width: Int get() = resolution?.width ?: 640
    val height: Int get() = resolution?.height ?: 360

    /** Whether an overlay (the new user's guide) is on top, for the popovers that wait for it. */
    private var popoverTopDisplay = false

    fun setPopoverTopDisplay(display: Boolean) {
        popoverTopDisplay = display
    }

    var configResourcesBean: ConfigResourcesBean? = null
        private set

    fun updateConfigResourcesBean(bean: ConfigResourcesBean) {
        configResourcesBean = bean
    }
}
