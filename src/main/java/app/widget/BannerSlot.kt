/*
 * Connects a banner queue to a view that sits in a ViewStub. The first access to bannerView
 * inflates the stub and binds the tag. After that, queue calls to check, show, dismiss and test
 * for banners go to the view. Queue items arrive as Any? and are cast to IBanner.
 */
package app.widget

import android.view.ViewStub
import com.lin.baselib.bean.room.BannerTag
import com.lin.baselib.bean.room.IBanner
import com.lin.moduleav.widget.BannerView
import im.queue.QueueListener
import java.util.Objects

class BannerSlot(private val stub: ViewStub,bannerTag: BannerTag) : QueueListener<Any?> {

    /**
     * A ViewStub can be inflated only once; lazy makes inflation happen at most once here.
     */
    val bannerView: BannerView by lazy {
        val view = stub.inflate() as BannerView
        view.bindTag(bannerTag)
        view
    }

    override fun canShow(data: Any?): Boolean {
        // Null or non-IBanner data makes this cast throw.
        val banner = (data as IBanner)
        return bannerView.canShowBanner(banner)
    }

    override fun show(data: Any?) {
        val banner = (data as IBanner)
        bannerView.addBanner(banner)
    }

    override fun dismiss(instant: Boolean) {
        bannerView.dismissBanner(instant)
    }

    override fun hasBanner(): Boolean {
        return bannerView.containsBanner()
    }

    fun getViewStub(): ViewStub {
        return stub
    }

    /**
     * Returns nothing; reading bannerView only forces the stub to inflate if it has not been
     * inflated yet.
     */
    override fun isShowing() {
        Objects.requireNonNull(bannerView)
    }
}
