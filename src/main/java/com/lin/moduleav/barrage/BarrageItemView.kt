/*
 * Renders one gift barrage line and scrolls it across the screen, reusing the same view instead of
 * creating new ones. showGiftMessage marks the view occupied and loads the avatar. It then builds
 * an HTML name line with level, upstart and admin images, swaps the image spans for custom spans,
 * and schedules startScroll half a second later. startScroll drives translationX with an
 * ObjectAnimator whose listener hides the view and clears occupied when the run ends, while
 * cancelAnimation clears occupied at once. The activity field must be set first, or
 * showGiftMessage does nothing and the view stays free.
 */
package com.lin.moduleav.barrage

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.lin.baselib.bean.room.IMGroupGiftMsgModel
import com.lin.baselib.util.AppInfoUtil
import com.lin.baselib.util.CalculateUtil
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.ScreenUtil
import com.lin.baselib.util.image.HtmlImageGetter
import com.lin.baselib.weight.CommonLevelView
import com.lin.moduleav.R
import consumer.BarrageConsumer
import span.DrawableSpan
import span.LevelSpan

/**
 * 一个弹幕view，通过控制它的显示隐藏来复用
 */
class BarrageItemView constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), BarrageConsumer {
    /**
     * 弹幕动画时长，6秒
     */
    private val animationDuration = 6000L
    /**
     * These views are bound once in init from the inflated barrage_item layout, so they can only
     * be read after construction.
     */
    private lateinit var senderNameView: TextView
    private lateinit var senderContentView: TextView
    private lateinit var iconView: ImageView
    private lateinit var contentLayout: ConstraintLayout

    /**
     * 头像的view
     */
    private lateinit var avatarView: ImageView

    /**
     * 当前弹幕的滚动动画
     */
    private var animator: ObjectAnimator? = null

    /**
     * 当前弹幕是否占用
     */
    var occupied: Boolean = false
        /**
         * Only code inside this class changes this flag, through showGiftMessage, cancelAnimation
         * and markFree. The manager reads it to pick a free view.
         */
        private set
    /**
     * Used for Glide and LevelSpan. When it is null, showGiftMessage returns without rendering and
     * buildLevelSpan returns null.
     */
    var activity: Activity? = null

    /**
     * This marker is put into the src of the level image so the span loop can recognise that image
     * and replace it with the level bitmap.
     */
    private val levelTag = "userLevel"

    private val imageSources: ArrayList<String> = arrayListOf()

    /**
     * 等级图片缓存,避免重复生成
     */
    private val levelBitmapCache = HashMap<String, Bitmap>()

    /**
     * The layout is inflated straight into this FrameLayout before the children are looked up.
     * When whetherMirror is true, the icon and content backgrounds are swapped, matching the
     * reversed scroll direction in startScroll.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.barrage_item, this, true)

        avatarView = findViewById(R.id.ivAvatar)
        senderNameView = findViewById(R.id.tvSenderName)
        senderContentView = findViewById(R.id.tvSenderContent)
        iconView = findViewById(R.id.iv)
        contentLayout = findViewById(R.id.clContent)

        if (AppInfoUtil.whetherMirror()) {
            iconView.setBackgroundResource(R.drawable.shape_gradient_from_00000000_to_80000000)
            contentLayout.setBackgroundResource(R.drawable.shape_80000000_right_round_20)
        }
    }

    override fun showGiftMessage(iMGroupGiftMsgModel: IMGroupGiftMsgModel) {
        val activity = activity
        if (activity != null) {
            // Occupied is set before any rendering, so the manager loop will not give this view a
            // second message while this one waits to scroll.
            occupied = true
            Glide.with(activity).load(iMGroupGiftMsgModel.senderAvatar)
                    .placeholder(R.drawable.loading)
                    .transform(CircleCrop())
                    .into(avatarView)

            // The HTML holds the level placeholder image, then optional upstart and admin images,
            // then the sender name.
            val buffer = StringBuffer()

            buffer.append(" <img src='file:///xx/")
                    .append(levelTag)
                    .append(".png").append("'>")

            // Each callback appends its image only when the matching flag equals 1. For example,
            // senderIsUpstart 1 and senderIsAdmin 0 adds only the dailyChargeUrl image.
            CalculateUtil.checkResourceKeyExit("dailyChargeUrl") { mDailyChargeUrl ->
                if (iMGroupGiftMsgModel.senderIsUpstart == 1) {
                    buffer.append(" <img src='").append(mDailyChargeUrl).append("'>")
                }
            }.checkResourceKeyExit("liveRoomManagerUrl") { mLiveRoomManagerUrl ->
                if (iMGroupGiftMsgModel.senderIsAdmin == 1) {
                    buffer.append("<img src='").append(mLiveRoomManagerUrl).append("'>")
                }
            }
            // htmlEncode escapes the name so characters such as < or & show up as text and are not
            // parsed as tags.
            buffer.append(" <font color='#ffdb43'>")
                    .append(TextUtils.htmlEncode(iMGroupGiftMsgModel.senderName.toString()))
                    .append("</font>")

            val getter = HtmlImageGetter(senderNameView.context, senderNameView, 18, imageSources)

            // Html.fromHtml turns each img tag into an ImageSpan whose source is the tag's src,
            // with the getter supplying the drawables.
            val spanned = Html.fromHtml(buffer.toString(), getter, null)
            // The text is copied into a SpannableString so its spans can be removed and replaced.
            val ssb = SpannableString(spanned)
            // Any exception during the swap is printed, and the text converted so far is still
            // shown.
            try {
                val images = ssb.getSpans<ImageSpan>(0, ssb.length, ImageSpan::class.java)
                for (eachImage in images) {
                    val span: DrawableSpan = DrawableSpan( eachImage.drawable)
                    val start = ssb.getSpanStart(eachImage)
                    val end = ssb.getSpanEnd(eachImage)
                    val clickableSpans = ssb.getSpans<ClickableSpan>(start, end, ClickableSpan::class.java)
                    //移除图片范围内的ClickableSpan
                    if (clickableSpans != null && clickableSpans.isNotEmpty()) {
                        for (eachClickableSpan in clickableSpans) {
                            ssb.removeSpan(eachClickableSpan)
                        }
                    }

                    // An image whose source contains levelTag becomes the level span. Every other
                    // image, including one with a null source, becomes a DrawableSpan.
                    val source = eachImage.source
                    if (source != null) {
                        if (source.contains(levelTag)) {
                            ssb.setSpan(buildLevelSpan(iMGroupGiftMsgModel.senderLevel, this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        } else {
                            ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    } else {
                        ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    // The original ImageSpan is removed so only its replacement draws in that
                    // range.
                    ssb.removeSpan(eachImage)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            senderNameView.text = ssb
            senderContentView.text = iMGroupGiftMsgModel.content
            // Scrolling starts 500 ms later through the view's message queue, and occupied stays
            // true in the meantime.
            postDelayed({ startScroll(this) }, 500)
        }
    }

    /**
     * A running scroll is cancelled, and the animator then also reports the end to
     * BarrageAnimatorListener, which hides the view. Occupied is cleared here directly, so a view
     * whose delayed scroll has not started yet is freed too.
     */
    fun cancelAnimation() {
        val k = animator
        if (k != null && k.isRunning) {
            k.cancel()
        }

        occupied = false
    }

    companion object {
        /**
         * 将弹幕标记为空闲
         * @param view   弹幕
         */
        fun markFree(view: BarrageItemView) {
            view.occupied = false
        }

        /**
         * 开始一条弹幕的滚动动画
         * @param view  弹幕
         */
        fun startScroll(view: BarrageItemView) {
            // Before layout the width is 0, so 143dp is used as the view's width instead.
            val width = if (view.width <= 0) ScreenUtil.dip2px(143f) else view.width
            HahaLogUtil.d("弹幕", "getWidth:" + view.width + ",计算后的弹幕宽度为：" + width)
            // Each run gets a new animator, which replaces the reference to the previous one.
            view.animator = ObjectAnimator()
            view.animator?.target = view
            view.animator?.propertyName = "translationX"

            // The travel distance is the screen width plus the view width, so the view leaves the
            // screen completely. For example, a 1080 px screen and a 400 px view give 1480 px,
            // moving left normally and right in mirror mode.
            if (AppInfoUtil.whetherMirror()) {
                view.animator?.setFloatValues(0f, (ScreenUtil.getScreenWidth(view.context) + width).toFloat())
            } else {
                view.animator?.setFloatValues(0f, (-(ScreenUtil.getScreenWidth(view.context) + width)).toFloat())
            }
            // A 6000 ms run with a linear interpolator keeps the speed constant.
            view.animator?.duration = view.animationDuration
            view.animator?.interpolator = LinearInterpolator()
            view.animator?.removeAllListeners()
            view.animator?.addListener(BarrageAnimatorListener(view))
            view.animator?.start()
        }
    }

    /**
     * Renders a CommonLevelView offscreen into a bitmap, caches it per level, and wraps it in a
     * LevelSpan.
     */
    private fun buildLevelSpan(mLevel: Int, group: ViewGroup): LevelSpan? {
        var level = mLevel.toString()
        if (level.isEmpty()) {
            level = "1"
        }

        // The cache key is the level text plus "level", so level 12 gives "12level".
        var bitmap = levelBitmapCache[level + "level"]
        if (bitmap == null) {
            val view: CommonLevelView = LayoutInflater.from(senderNameView.context).inflate(R.layout.view_level, group, false) as CommonLevelView
            // (1 shl 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST lets the view
            // take its natural size. The view is measured again after setLevel changes its
            // content.
            view.measure(View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST))
            view.setLevel(level.toInt())
            //设置等级后重新测量
            view.measure(View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST))
            // Layout gives the view bounds, so the drawing cache has a size.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.buildDrawingCache()
            bitmap = view.drawingCache
            // The drawing cache can be null, and only a non-null bitmap is cached.
            if (bitmap != null) {
                //缓存
                levelBitmapCache[level + "level"] = bitmap
            }
        }

        return if (activity != null) {
            LevelSpan(activity!!, bitmap)
        } else {
            null
        }
    }
}
