package com.lin.moduleav.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.lin.baselib.bean.redpacket.RedPacketInfo
import com.lin.baselib.bean.room.BannerTag
import com.lin.baselib.bean.room.IBanner
import com.lin.moduleav.R

/** A slot of the room's banners: one banner of its tag at a time, for a few seconds. */
class BannerView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var tag: BannerTag? = null
    private var banner: IBanner? = null
    private val hide = Runnable { dismissBanner(false) }

    fun bindTag(tag: BannerTag) {
        this.tag = tag
    }

    fun canShowBanner(banner: IBanner) = this.banner == null && banner.bannerTag() == tag

    fun addBanner(banner: IBanner) {
        this.banner = banner
        if (banner is RedPacketInfo) text = context.getString(R.string.red_packet_banner, banner.senderName, banner.beans)
        visibility = View.VISIBLE
        postDelayed(hide, 4000)
    }

    fun dismissBanner(instant: Boolean) {
        removeCallbacks(hide)
        banner = null
        visibility = View.GONE
    }

    fun containsBanner() = banner != null
}
