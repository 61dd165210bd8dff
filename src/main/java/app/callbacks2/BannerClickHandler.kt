/*
 * Opens a clicked banner's jump URL through the web page route; the banner data must be a
 * BannerConfig or the cast throws.
 */
package app.callbacks2

import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.bean.home.livehouse.BannerConfig
import com.youth.banner.listener.OnBannerListener

object BannerClickHandler : OnBannerListener<Any?> {
    override fun OnBannerClick(data: Any?, position: Int) {
        val banner = data as BannerConfig
        ARouter.getInstance()
            .build("/user/hahaWeb")
            .withString("webview_url", banner.jumpUrl).navigation()
    }
}
