/*
 * Draws a dimmed, full-height overlay that points at room controls one step at a time, then shows
 * a closing animation that shuts the dialog after a three-second countdown. initViewData starts
 * the view model, and observeLiveData hands its step and dismiss LiveData to observers. Each step
 * is drawn by showBootStep, which empties layoutNewUserBoot and rebuilds an icon or image, arrow,
 * finger animation, text, next-step button and step counter, tied together by ConstraintLayout
 * constraints on shared ids. Host code supplies pixel offsets for four icons through margin
 * providers, plus a callback for onDestroyView, and must set them before the matching step is
 * drawn or the view is destroyed. Left and right placement flips on whetherMirror() in some steps
 * and on the language code "ar" in others.
 */
package com.lin.moduleav.dialog

import app.chat.listeners.DialogClickListener
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.callbacks2.UiActionObserver
import app.callbacks.ChangeObserver
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.lin.baselib.loadWebpLocalResDefault
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.AppInfoUtil
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.ScreenUtil.dip2px
import com.lin.baselib.util.UserInfoManager
import com.lin.baselib.util.ViewUtil
import com.lin.libav.baseroomdialog.BaseRoomStateDialogFragment
import com.lin.moduleav.R
import com.lin.moduleav.databinding.DialogNewUserBootBinding
import com.lin.moduleav.vm.NewUserBootVm
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.room.FactorySupplier1
import live.room.StoreSupplier1

/**
 * Every view created below gets ConstraintLayout.LayoutParams and is anchored either to
 * R.id.layoutNewUserBoot or to the id of a sibling added in the same step, so
 * binding.layoutNewUserBoot is the only container that step views are ever added to.
 */
class LiveRoomNewUserBootDialog : BaseRoomStateDialogFragment<DialogNewUserBootBinding>() {

    /**
     * The view model is built on first access, not at construction. createViewModelLazy gets a
     * StoreSupplier1 and a FactorySupplier1 made from this dialog, and .value resolves that inner
     * lazy at once inside the outer one. The companion's getViewModelOf and advanceStep reach this
     * same instance.
     */
    private val vm: NewUserBootVm by lazy {
        createViewModelLazy(
            NewUserBootVm::class,
            StoreSupplier1(this),
            FactorySupplier1(this)
        ).value
    }

    /**
     * Read only in onDestroyView, and run there only when the current user's isDiscountPackage is
     * true. If it is never set it stays null and nothing runs.
     */
    private var dismissCallback: Function0<Unit>? = null

    /**
     * Each provider returns a start margin in pixels for one step's icon. It is called each time
     * that step is drawn, not when it is set, so it can report where the host control is at that
     * moment; a missing provider counts as 0. Follow feeds GuideFollowAnthor, task feeds
     * GuideTaskCenter, more feeds GuideMoreBtn and send-gift feeds GuideSendGiftIcon.
     */
    private var followMarginProvider: Function0<Int>? = null
    private var taskMarginProvider: Function0<Int>? = null
    private var moreMarginProvider: Function0<Int>? = null
    private var sendGiftMarginProvider: Function0<Int>? = null

    /**
     * Configures the base dialog before any view exists: not cancellable through setCancel,
     * centred, full height, with the window behind dimmed by 0.6.
     */
    init {
        setCancel(false)
        setGravity(Gravity.CENTER)
        setFullHeight()
        setDimAmount(0.6f)
    }

    /**
     * Draws one guide step from scratch; nothing carries over from the previous step. The helpers
     * reuse fixed ids (boot_guilder_line, boot_desc, boot_next_step and the finger ids), so each
     * branch adds at most one of each and anchors its other views to those ids. A null step, or
     * any value not listed, falls into the else branch and leaves the layout empty. Outside code
     * reaches it only through the companion showBootStep.
     */
    private fun showBootStep(step: NewUserBootVm.BootStep?) {
        // Emptying the layout first keeps every shared id unique among its children. Otherwise a
        // constraint to boot_desc or boot_guilder_line could match a view left over from the
        // previous step.
        binding.layoutNewUserBoot.removeAllViews()

        when (step) {
            // The only step whose icon sits at the top of the layout. Its arrow is therefore the
            // unflipped createGuideLine(false), and the text hangs below the arrow, where every
            // other step stacks it above.
            NewUserBootVm.BootStep.GuideFollowAnthor -> {
                // 初始
                val guideIcon = ImageView(context).apply {
                    id = R.id.boot_anchor_follow
                    setImageResource(R.mipmap.ic_follow_anchor_boot)
                    layoutParams = ConstraintLayout.LayoutParams(dip2px(65f), dip2px(55f) ).apply {
                        topToTop = R.id.layoutNewUserBoot
                        topMargin = dip2px(19f)
                        // The start margin is the provider's value minus 5dp when mirrored, or
                        // minus 60dp otherwise. Example: if the provider returns 300 and
                        // dip2px(60f) is 120, the margin is 180. With no provider the result is 0
                        // - 120 = -120.
                        marginStart = ((followMarginProvider?.invoke()?:0) -
                                dip2px(if (AppInfoUtil.whetherMirror()) 5f else 60f))
                        startToStart = R.id.layoutNewUserBoot
                    }
                }
                binding.layoutNewUserBoot.addView(guideIcon)

                // 箭头
                val guideLine = createGuideLine(false).apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        // The arrow starts 41dp below the top of the icon and sits 30dp in from
                        // its end edge. These constraints find the icon through the
                        // boot_anchor_follow id set on it above.
                        topToTop = R.id.boot_anchor_follow
                        topMargin =dip2px(41f)
                        endToEnd = R.id.boot_anchor_follow
                        marginEnd = dip2px(30f)
                    }
                }
                binding.layoutNewUserBoot.addView(guideLine)

                // 手指
                val fingerIcon = createFingerClick1().apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        // The 80dp finger from createFingerClick1 lies over the icon, 12dp in from
                        // its start edge.
                        topToTop = R.id.boot_anchor_follow
                        startToStart = R.id.boot_anchor_follow
                        marginStart = dip2px(12f)
                        bottomToBottom = dip2px(2f)
                    }
                }
                binding.layoutNewUserBoot.addView(fingerIcon)

                // 文案说明
                val desc = createGuideText(
                    AppCache.getContext().getString(R.string.follow_guide),  dip2px(78f)
                ).apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        // The text hangs under the arrow. It hugs the end edge when mirrored and
                        // the start edge otherwise, 39dp in either way. The 78dp passed to
                        // createGuideText is subtracted from the screen width to cap how wide it
                        // can grow.
                        topToBottom = R.id.boot_guilder_line
                        if (AppInfoUtil.whetherMirror()) {
                            endToEnd = R.id.layoutNewUserBoot
                            marginEnd = dip2px(39f)
                        } else {
                            startToStart = R.id.layoutNewUserBoot
                            marginStart = dip2px(39f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(desc)

                // 下一步按钮
                val nextBtn = createNextStepButton().apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        // Pinning both the start and the end of the button to boot_desc centres it
                        // horizontally on the text. Here it sits 15dp below; the bottom-icon steps
                        // use the same pattern with bottomToTop to put it above.
                        topToBottom = R.id.boot_desc
                        startToStart = R.id.boot_desc
                        endToEnd = R.id.boot_desc
                        topMargin = dip2px(15f)
                    }
                }
                binding.layoutNewUserBoot.addView(nextBtn)

                // 指示文字
                val indicator = createStepIndicator("1/5").apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        // Counter labels are literal strings in each branch, not derived from the
                        // step. 3/5, 4/5 and 5/5 each appear in more than one branch, so adding or
                        // reordering steps means editing these strings by hand.
                        bottomToBottom = R.id.layoutNewUserBoot
                        startToStart = R.id.layoutNewUserBoot
                        endToEnd = R.id.layoutNewUserBoot
                        bottomMargin = dip2px(58f)
                    }
                }
                binding.layoutNewUserBoot.addView(indicator)
            }

            // From this step on, the icon or image sits at the bottom. Arrows are flipped with
            // createGuideLine(true), and text and button stack upward through bottomToTop
            // constraints.
            NewUserBootVm.BootStep.GuideChat -> {
                // 聊天按钮
                val guideIcon = ImageView(context).apply {
                    id = R.id.boot_chat
                    setImageResource(R.mipmap.ic_chat_boot)
                    layoutParams = ConstraintLayout.LayoutParams(dip2px(65f), dip2px(55f)).apply {
                        // The chat icon has no margin provider. It sits flush with the end edge
                        // when mirrored and the start edge otherwise, on the bottom of the layout.
                        if (AppInfoUtil.whetherMirror()) {
                            endToEnd = R.id.layoutNewUserBoot
                        } else {
                            startToStart = R.id.layoutNewUserBoot
                        }
                        bottomToBottom = R.id.layoutNewUserBoot
                    }
                }
                binding.layoutNewUserBoot.addView(guideIcon)

                // 箭头
                val guideLine = createGuideLine(true).apply {
                    ( layoutParams as ConstraintLayout.LayoutParams ).apply {
                        // Arrow and finger are both centred on the icon. Their 41dp and 38dp
                        // bottom margins lift them so they overlap its upper part rather than its
                        // base.
                        startToStart = R.id.boot_chat
                        endToEnd = R.id.boot_chat
                        bottomToBottom = R.id.boot_chat
                        bottomMargin = dip2px(41f)
                    }
                }
                binding.layoutNewUserBoot.addView(guideLine)

                // 手指
                val fingerIcon = createFingerClick2().apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        startToStart = R.id.boot_chat
                        endToEnd = R.id.boot_chat
                        bottomToBottom = R.id.boot_chat
                        bottomMargin = dip2px(38f)
                    }
                }
                binding.layoutNewUserBoot.addView(fingerIcon)

                // 文案说明
                val desc = createGuideText(AppCache.getContext().getString(R.string.public_message_guide), dip2px(18f)).apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        // Constraining the text's bottom to boot_guilder_line stacks it on top of
                        // whichever arrow this branch added. The 9dp side margin follows the same
                        // mirror choice as the icon.
                        bottomToTop = R.id.boot_guilder_line
                        if (AppInfoUtil.whetherMirror()) {
                            endToEnd = R.id.layoutNewUserBoot
                            marginEnd = dip2px(9f)
                        } else {
                            startToStart = R.id.layoutNewUserBoot
                            marginStart = dip2px(9f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(desc)

                // 下一步按钮
                val nextBtn = createNextStepButton().apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomToTop = R.id.boot_desc
                        startToStart = R.id.boot_desc
                        endToEnd = R.id.boot_desc
                        bottomMargin = dip2px(15f)
                    }
                }
                binding.layoutNewUserBoot.addView(nextBtn)

                // 指示文字
                val indicator = createStepIndicator("2/5").apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        // The counter sits 3dp above the icon, 70dp past the icon's end edge when
                        // not mirrored or 70dp before its start edge when mirrored.
                        if (AppInfoUtil.whetherMirror()) {
                            endToStart = R.id.boot_chat
                            marginEnd = dip2px(70f)
                        } else {
                            startToEnd = R.id.boot_chat
                            marginStart = dip2px(70f)
                        }
                        bottomToTop = R.id.boot_chat
                        bottomMargin = dip2px(3f)
                    }
                }
                binding.layoutNewUserBoot.addView(indicator)
            }

            // Laid out like the chat step, except that the icon's horizontal position comes from
            // taskMarginProvider instead of a fixed edge.
            NewUserBootVm.BootStep.GuideTaskCenter -> {
                // 任务中心按钮
                val guideIcon = ImageView(context).apply {
                    id = R.id.boot_task_center
                    setImageResource(R.mipmap.ic_task_center_boot)
                    layoutParams = ConstraintLayout.LayoutParams(dip2px(65f), dip2px(55f)).apply {
                        startToStart = R.id.layoutNewUserBoot
                        bottomToBottom = R.id.layoutNewUserBoot
                        // Both branches of the if yield taskMargin, so marginStart is just the
                        // provider's value, or 0 with no provider. Unlike the follow step, no dp
                        // offset is subtracted, so the value is used as the icon's start margin
                        // as-is.
                        val taskMargin = taskMarginProvider?.invoke() ?: 0
                        marginStart = if (taskMargin != 0) taskMargin else 0
                    }
                }
                binding.layoutNewUserBoot.addView(guideIcon)

                // 箭头
                val guideLine = createGuideLine(true).apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        startToStart = R.id.boot_task_center
                        endToEnd = R.id.boot_task_center
                        bottomToBottom = R.id.boot_task_center
                        bottomMargin = dip2px(41f)
                    }
                }
                binding.layoutNewUserBoot.addView(guideLine)

                // 手指
                val fingerIcon = createFingerClick2().apply {
                    ( layoutParams as ConstraintLayout.LayoutParams ).apply {
                        startToStart = R.id.boot_task_center
                        endToEnd = R.id.boot_task_center
                        bottomToBottom = R.id.boot_task_center
                        bottomMargin = dip2px(38f)
                    }
                }
                binding.layoutNewUserBoot.addView(fingerIcon)

                // 文案说明
                val desc = createGuideText(AppCache.getContext().getString(R.string.task_icon_guide), dip2px(18f)).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        // The sides here are the reverse of the chat step: the text goes to the
                        // start edge when mirrored and to the end edge otherwise, 9dp in.
                        bottomToTop = R.id.boot_guilder_line
                        if (AppInfoUtil.whetherMirror()) {
                            startToStart = R.id.layoutNewUserBoot
                            marginStart = dip2px(9f)
                        } else {
                            endToEnd = R.id.layoutNewUserBoot
                            marginEnd = dip2px(9f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(desc)

                // 下一步按钮
                val nextBtn = createNextStepButton().apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomToTop = R.id.boot_desc
                        startToStart = R.id.boot_desc
                        endToEnd = R.id.boot_desc
                        bottomMargin = dip2px(15f)
                    }
                }
                binding.layoutNewUserBoot.addView(nextBtn)

                // 指示文字
                val indicator = createStepIndicator("3/5").apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        // The counter sits 3dp above the task icon, 53dp in from its end edge, or
                        // from its start edge when mirrored.
                        bottomToTop = R.id.boot_task_center
                        bottomMargin = dip2px(3f)
                        if (AppInfoUtil.whetherMirror()) {
                            startToStart = R.id.boot_task_center
                            marginStart = dip2px(53f)
                        } else {
                            endToEnd = R.id.boot_task_center
                            marginEnd = dip2px(53f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(indicator)
            }

            // A page-style step: the image spans the full width at the bottom (-1 is MATCH_PARENT,
            // -2 is WRAP_CONTENT). There is no finger view, and the arrow stands directly on the
            // image's top edge with no margin.
            NewUserBootVm.BootStep.GuideTaskPage -> {
                val guideIcon = ImageView(context).apply {
                    id = R.id.boot_task_center_page
                    setImageResource(R.drawable.ic_task_center_page_boot)
                    layoutParams = ConstraintLayout.LayoutParams(-1, -2).apply {
                        startToStart = R.id.layoutNewUserBoot
                        endToEnd = R.id.layoutNewUserBoot
                        bottomToBottom = R.id.layoutNewUserBoot
                    }
                }
                binding.layoutNewUserBoot.addView(guideIcon)

                val guideLine = createGuideLine(true).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        startToStart = R.id.boot_task_center_page
                        endToEnd = R.id.boot_task_center_page
                        bottomToTop = R.id.boot_task_center_page
                    }
                }
                binding.layoutNewUserBoot.addView(guideLine)

                // Constraining both sides with 9dp margins centres the text between the layout
                // edges, so this step needs no mirror branch.
                val desc = createGuideText(AppCache.getContext().getString(R.string.task_center_guide), dip2px(18f)).apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        bottomToTop = R.id.boot_guilder_line
                        startToStart = R.id.layoutNewUserBoot
                        endToEnd = R.id.layoutNewUserBoot
                        marginStart = dip2px(9f)
                        marginEnd = dip2px(9f)
                    }
                }
                binding.layoutNewUserBoot.addView(desc)

                val nextBtn = createNextStepButton().apply {
                    ( layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomToTop = R.id.boot_desc
                        startToStart = R.id.boot_desc
                        endToEnd = R.id.boot_desc
                        bottomMargin = dip2px(15f)
                    }
                }
                binding.layoutNewUserBoot.addView(nextBtn)

                // The counter moves to the top, 47dp down, because the image fills the bottom. Its
                // label repeats the 3/5 of GuideTaskCenter.
                val indicator = createStepIndicator("3/5").apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        startToStart = R.id.layoutNewUserBoot
                        topToTop = R.id.layoutNewUserBoot
                        endToEnd = R.id.layoutNewUserBoot
                        topMargin = dip2px(47f)
                    }
                }
                binding.layoutNewUserBoot.addView(indicator)
            }

            // Same arrangement as GuideTaskCenter, but the icon's start margin comes from
            // moreMarginProvider: the provider's value, or 0 if none is set.
            NewUserBootVm.BootStep.GuideMoreBtn -> {
                val guideIcon = ImageView(context).apply {
                    id = R.id.boot_more
                    setImageResource(R.mipmap.ic_more_boot)
                    layoutParams = ConstraintLayout.LayoutParams (dip2px(65f), dip2px(55f) ).apply {
                        startToStart = R.id.layoutNewUserBoot
                        bottomToBottom = R.id.layoutNewUserBoot
                        val moreMargin = moreMarginProvider?.invoke() ?: 0
                        marginStart = if (moreMargin != 0) moreMargin else 0
                    }
                }
                binding.layoutNewUserBoot.addView(guideIcon)

                val guideLine = createGuideLine(true).apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        startToStart = R.id.boot_more
                        endToEnd = R.id.boot_more
                        bottomToBottom = R.id.boot_more
                        bottomMargin = dip2px(41f)
                    }
                }
                binding.layoutNewUserBoot.addView(guideLine)

                val fingerIcon = createFingerClick2().apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        startToStart = R.id.boot_more
                        endToEnd = R.id.boot_more
                        bottomToBottom = R.id.boot_more
                        bottomMargin = dip2px(38f)
                    }
                }
                binding.layoutNewUserBoot.addView(fingerIcon)

                val desc = createGuideText(AppCache.getContext().getString(R.string.more_icon_guide), dip2px(18f)).apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        bottomToTop = R.id.boot_guilder_line
                        if (AppInfoUtil.whetherMirror()) {
                            startToStart = R.id.layoutNewUserBoot
                            marginStart = dip2px(9f)
                        } else {
                            endToEnd = R.id.layoutNewUserBoot
                            marginEnd = dip2px(9f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(desc)

                val nextBtn = createNextStepButton().apply {
                    ( layoutParams as ConstraintLayout.LayoutParams ).apply {
                        bottomToTop = R.id.boot_desc
                        startToStart = R.id.boot_desc
                        endToEnd = R.id.boot_desc
                        bottomMargin = dip2px(15f)
                    }
                }
                binding.layoutNewUserBoot.addView(nextBtn)

                val indicator = createStepIndicator("4/5").apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        // The counter sits 3dp above the icon and 34dp to one side: before its
                        // start edge when not mirrored, after its end edge when mirrored.
                        if (AppInfoUtil.whetherMirror()) {
                            startToEnd = R.id.boot_more
                            marginStart = dip2px(34f)
                        } else {
                            endToStart = R.id.boot_more
                            marginEnd = dip2px(34f)
                        }
                        bottomToTop = R.id.boot_more
                        bottomMargin = dip2px(3f)
                    }
                }
                binding.layoutNewUserBoot.addView(indicator)
            }

            // This and the later full-width image steps choose sides by getLanguageCode() == "ar"
            // instead of whetherMirror(). Their offsets flip only for that language code, not for
            // every mirrored layout.
            NewUserBootVm.BootStep.GuideMorePage -> {
                // 更多列表（添加分享介绍）
                val guideIcon = ImageView(context).apply {
                    id = R.id.boot_share
                    setImageResource(R.drawable.ic_share_page_boot)
                    layoutParams = ConstraintLayout.LayoutParams(-1, -2).apply {
                        startToStart = R.id.layoutNewUserBoot
                        endToEnd = R.id.layoutNewUserBoot
                        bottomToBottom = R.id.layoutNewUserBoot
                    }
                }
                binding.layoutNewUserBoot.addView(guideIcon)

                // 箭头
                val guideLine = createGuideLine(true).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomToTop = R.id.boot_share
                        bottomMargin = dip2px(-15f)
                        // The arrow sits 47dp in from the image's end edge for language code "ar",
                        // or from its start edge otherwise, and its bottom is tied to the image's
                        // top.
                        if (AppInfoUtil.getLanguageCode() == "ar") {
                            endToEnd = R.id.boot_share
                            marginEnd = dip2px(47f)
                        } else {
                            startToStart = R.id.boot_share
                            marginStart = dip2px(47f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(guideLine)

                // 手指
                val fingerIcon = createFingerClick1().apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomToBottom = R.id.boot_share
                        bottomMargin = dip2px(5f)
                        // The finger is tied to the image's bottom edge, 5dp up. Its horizontal
                        // offset differs by side: -9dp from the end for "ar", 27dp from the start
                        // otherwise.
                        if (AppInfoUtil.getLanguageCode() == "ar") {
                            endToEnd = R.id.boot_share
                            marginEnd = dip2px(-9f)
                        } else {
                            startToStart = R.id.boot_share
                            marginStart = dip2px(27f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(fingerIcon)

                // 说明
                val desc = createGuideText(AppCache.getContext().getString(R.string.share_guide), dip2px(18f)).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomToTop = R.id.boot_guilder_line
                        if (AppInfoUtil.getLanguageCode() == "ar") {
                            endToEnd = R.id.layoutNewUserBoot
                            marginEnd = dip2px(9f)
                        } else {
                            startToStart = R.id.layoutNewUserBoot
                            marginStart = dip2px(9f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(desc)

                // 下一步按钮
                val nextBtn = createNextStepButton().apply {
                    ( layoutParams as ConstraintLayout.LayoutParams ).apply {
                        bottomToTop = R.id.boot_desc
                        startToStart = R.id.boot_desc
                        endToEnd = R.id.boot_desc
                        bottomMargin = dip2px(15f)
                    }
                }
                binding.layoutNewUserBoot.addView(nextBtn)

                // 步骤指示文字
                val indicator = createStepIndicator("4/5").apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        // The counter sits at the top, 47dp down, as in the other full-width image
                        // steps, and repeats the 4/5 of GuideMoreBtn.
                        startToStart = R.id.layoutNewUserBoot
                        topToTop = R.id.layoutNewUserBoot
                        endToEnd = R.id.layoutNewUserBoot
                        topMargin = dip2px(47f)
                    }
                }
                binding.layoutNewUserBoot.addView(indicator)
            }

            // The one bottom icon raised off the edge: 120dp above the bottom, flush with the end
            // edge, or the start edge when mirrored. No margin provider is used.
            NewUserBootVm.BootStep.GuideGiftBagBtn -> {
                val guideIcon = ImageView(context).apply {
                    id = R.id.boot_gift_bag
                    setImageResource(R.mipmap.ic_gift_bag_boot)
                    layoutParams = ConstraintLayout.LayoutParams (dip2px(65f), dip2px(55f)).apply {
                        bottomToBottom = R.id.layoutNewUserBoot
                        if (AppInfoUtil.whetherMirror()) {
                            startToStart = R.id.layoutNewUserBoot
                        } else {
                            endToEnd = R.id.layoutNewUserBoot
                        }
                        bottomMargin = dip2px(120f)
                    }
                }
                binding.layoutNewUserBoot.addView(guideIcon)

                val guideLine = createGuideLine(true).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        startToStart = R.id.boot_gift_bag
                        endToEnd = R.id.boot_gift_bag
                        bottomToBottom = R.id.boot_gift_bag
                        bottomMargin = dip2px(41f)
                    }
                }
                binding.layoutNewUserBoot.addView(guideLine)

                val fingerIcon = createFingerClick2().apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        startToStart = R.id.boot_gift_bag
                        endToEnd = R.id.boot_gift_bag
                        bottomToBottom = R.id.boot_gift_bag
                        bottomMargin = dip2px(38f)
                    }
                }
                binding.layoutNewUserBoot.addView(fingerIcon)

                val desc = createGuideText(AppCache.getContext().getString(R.string.receive_gift_guide), dip2px(18f)).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        // The text goes to the start edge when mirrored and the end edge
                        // otherwise, matching the side the gift-bag icon is on.
                        bottomToTop = R.id.boot_guilder_line
                        if (AppInfoUtil.whetherMirror()) {
                            startToStart = R.id.layoutNewUserBoot
                            marginStart = dip2px(9f)
                        } else {
                            endToEnd = R.id.layoutNewUserBoot
                            marginEnd = dip2px(9f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(desc)

                val nextBtn = createNextStepButton().apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        bottomToTop = R.id.boot_desc
                        startToStart = R.id.boot_desc
                        endToEnd = R.id.boot_desc
                        bottomMargin = dip2px(15f)
                    }
                }
                binding.layoutNewUserBoot.addView(nextBtn)

                val indicator = createStepIndicator("5/5").apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        // The counter is centred horizontally, 58dp above the bottom, the same
                        // spot used by GuideFollowAnthor and GuideGiftPrizeDraw.
                        startToStart = R.id.layoutNewUserBoot
                        endToEnd = R.id.layoutNewUserBoot
                        bottomToBottom = R.id.layoutNewUserBoot
                        bottomMargin = dip2px(58f)
                    }
                }
                binding.layoutNewUserBoot.addView(indicator)
            }
            // Adds no guide icon, arrow, text or button. A NewUserPrizeDialogFragment is shown in
            // this dialog's childFragmentManager with showCloseBtn set to false in its arguments.
            // Only the 5/5 counter is drawn in the layout meanwhile.
            NewUserBootVm.BootStep.GuideGiftPrizeDraw -> {
                val bundle = Bundle()
                val fragment = NewUserPrizeDialogFragment()
                bundle.putBoolean("showCloseBtn", false)
                fragment.arguments = bundle
                // There is no next-step button in this step, so the flow moves on only when the
                // prize dialog fires its finish callback, which calls vm.nextStep().
                fragment.setOnFinishCallback { vm.nextStep() }
                fragment.show(childFragmentManager, "NewUserPrizeDialogFragment")
                val indicator = createStepIndicator("5/5").apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        startToStart = R.id.layoutNewUserBoot
                        endToEnd = R.id.layoutNewUserBoot
                        bottomToBottom = R.id.layoutNewUserBoot
                        bottomMargin = dip2px(58f)
                    }
                }
                binding.layoutNewUserBoot.addView(indicator)
            }

            // Same arrangement as GuideTaskCenter and GuideMoreBtn; the icon's start margin comes
            // from sendGiftMarginProvider, or is 0 with none set.
            NewUserBootVm.BootStep.GuideSendGiftIcon -> {
                // 送礼按钮
                val guideIcon = ImageView(context).apply {
                    id = R.id.boot_send_gift
                    setImageResource(R.mipmap.ic_send_gift_btn_boot)
                    layoutParams = ConstraintLayout.LayoutParams(dip2px(65f), dip2px(55f)).apply {
                        startToStart = R.id.layoutNewUserBoot
                        bottomToBottom = R.id.layoutNewUserBoot
                        val giftMargin = sendGiftMarginProvider?.invoke() ?: 0
                        marginStart = if (giftMargin != 0) giftMargin else 0
                    }
                }
                binding.layoutNewUserBoot.addView(guideIcon)

                // 箭头
                val guideLine = createGuideLine(true).apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        startToStart = R.id.boot_send_gift
                        endToEnd = R.id.boot_send_gift
                        bottomToBottom = R.id.boot_send_gift
                        bottomMargin = dip2px(41f)
                    }
                }
                binding.layoutNewUserBoot.addView(guideLine)

                // 手指
                val fingerIcon = createFingerClick2().apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        startToStart = R.id.boot_send_gift
                        endToEnd = R.id.boot_send_gift
                        bottomToBottom = R.id.boot_send_gift
                        bottomMargin = dip2px(38f)
                    }
                }
                binding.layoutNewUserBoot.addView(fingerIcon)

                // 说明
                val desc = createGuideText(AppCache.getContext().getString(R.string.gift_icon_guide), dip2px(18f)).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomToTop = R.id.boot_guilder_line
                        if (AppInfoUtil.whetherMirror()) {
                            startToStart = R.id.layoutNewUserBoot
                            marginStart = dip2px(9f)
                        } else {
                            endToEnd = R.id.layoutNewUserBoot
                            marginEnd = dip2px(9f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(desc)

                // 下一步
                val nextBtn = createNextStepButton().apply {
                    ( layoutParams as ConstraintLayout.LayoutParams ).apply {
                        bottomToTop = R.id.boot_desc
                        startToStart = R.id.boot_desc
                        endToEnd = R.id.boot_desc
                        bottomMargin = dip2px(15f)
                    }
                }
                binding.layoutNewUserBoot.addView(nextBtn)

                // 步骤指示
                val indicator = createStepIndicator("5/5").apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        // This counter has no mirror branch: in every layout direction it is
                        // placed 3dp above the icon and 70dp before its start edge.
                        bottomToTop = R.id.boot_send_gift
                        endToStart = R.id.boot_send_gift
                        marginEnd = dip2px(70f)
                        bottomMargin = dip2px(3f)
                    }
                }
                binding.layoutNewUserBoot.addView(indicator)
            }

            // A full-width image step like GuideMorePage; arrow, finger and text switch sides on
            // language code "ar".
            NewUserBootVm.BootStep.GuideGiftSelect -> {
                // 选择礼物tab
                val guideIcon = ImageView(context).apply {
                    id = R.id.boot_gift_choose
                    setImageResource(R.drawable.ic_gift_choose_boot)
                    layoutParams = ConstraintLayout.LayoutParams(-1, -2).apply {
                        startToStart = R.id.layoutNewUserBoot
                        endToEnd = R.id.layoutNewUserBoot
                        bottomToBottom = R.id.layoutNewUserBoot
                    }
                }
                binding.layoutNewUserBoot.addView(guideIcon)

                // 箭头
                val guideLine = createGuideLine(true).apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        bottomToTop = R.id.boot_gift_choose
                        bottomMargin = dip2px(-80f)
                        if (AppInfoUtil.getLanguageCode() == "ar") {
                            endToEnd = R.id.boot_gift_choose
                            marginEnd = dip2px(55f)
                        } else {
                            startToStart = R.id.boot_gift_choose
                            marginStart = dip2px(53f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(guideLine)

                // 手指
                val fingerIcon = createFingerClick1().apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        // The finger hangs from the image's top edge, 70dp down, rather than from
                        // its bottom. For "ar" it is measured from the end edge (-6dp), otherwise
                        // from the start edge (49dp).
                        topToTop = R.id.boot_gift_choose
                        topMargin = dip2px(70f)
                        if (AppInfoUtil.getLanguageCode() == "ar") {
                            endToEnd = R.id.boot_gift_choose
                            marginEnd = dip2px(-6f)
                        } else {
                            startToStart = R.id.boot_gift_choose
                            marginStart = dip2px(49f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(fingerIcon)

                // 说明
                val desc = createGuideText(AppCache.getContext().getString(R.string.select_gift_guide), dip2px(18f)).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomToTop = R.id.boot_guilder_line
                        if (AppInfoUtil.getLanguageCode() == "ar") {
                            endToEnd = R.id.layoutNewUserBoot
                            marginEnd = dip2px(9f)
                        } else {
                            startToStart = R.id.layoutNewUserBoot
                            marginStart = dip2px(9f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(desc)

                // 下一步
                val nextBtn = createNextStepButton().apply {
                    ( layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomToTop = R.id.boot_desc
                        startToStart = R.id.boot_desc
                        endToEnd = R.id.boot_desc
                        bottomMargin = dip2px(15f)
                    }
                }
                binding.layoutNewUserBoot.addView(nextBtn)

                // 步骤指示
                val indicator = createStepIndicator("5/5").apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        startToStart = R.id.layoutNewUserBoot
                        topToTop = R.id.layoutNewUserBoot
                        endToEnd = R.id.layoutNewUserBoot
                        topMargin = dip2px(47f)
                    }
                }
                binding.layoutNewUserBoot.addView(indicator)
            }

            // Differs from the other image steps in two ways: the text is tied to the package
            // image's edges instead of the layout's, and the next button is aligned to one edge of
            // the text instead of being centred.
            NewUserBootVm.BootStep.GuidePackageBtn -> {
                // 礼包按钮
                val guideIcon = ImageView(context).apply {
                    id = R.id.boot_package_gift
                    setImageResource(R.drawable.ic_package_gift_boot)
                    layoutParams = ConstraintLayout.LayoutParams(-1, -2).apply {
                        startToStart = R.id.layoutNewUserBoot
                        endToEnd = R.id.layoutNewUserBoot
                        bottomToBottom = R.id.layoutNewUserBoot
                    }
                }
                binding.layoutNewUserBoot.addView(guideIcon)

                // 箭头
                val guideLine = createGuideLine(true).apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        // For language code "ar" the arrow, finger and text are measured from the
                        // image's start edge with large offsets (137dp, 110dp, 78dp). Other
                        // languages measure from its end edge with small ones (63dp, 5dp, 9dp).
                        bottomToTop = R.id.boot_package_gift
                        bottomMargin = dip2px(-34f)
                        if (AppInfoUtil.getLanguageCode() == "ar") {
                            startToStart = R.id.boot_package_gift
                            marginStart = dip2px(137f)
                        } else {
                            endToEnd = R.id.boot_package_gift
                            marginEnd = dip2px(63f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(guideLine)

                // 手指
                val fingerIcon = createFingerClick1().apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        topToTop = R.id.boot_package_gift
                        topMargin = dip2px(32f)
                        if (AppInfoUtil.getLanguageCode() == "ar") {
                            startToStart = R.id.boot_package_gift
                            marginStart = dip2px(110f)
                        } else {
                            endToEnd = R.id.boot_package_gift
                            marginEnd = dip2px(5f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(fingerIcon)

                // 说明
                val desc = createGuideText(AppCache.getContext().getString(R.string.gift_package_guide), dip2px(87f)).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Its width cap is the screen width minus 87dp, wider than the 18dp
                        // subtracted in most steps, so this text wraps sooner.
                        bottomToTop = R.id.boot_guilder_line
                        if (AppInfoUtil.getLanguageCode() == "ar") {
                            startToStart = R.id.boot_package_gift
                            marginStart = dip2px(78f)
                        } else {
                            endToEnd = R.id.boot_package_gift
                            marginEnd = dip2px(9f)
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(desc)

                // 下一步
                val nextBtn = createNextStepButton().apply {
                    ( layoutParams as ConstraintLayout.LayoutParams ).apply {
                        bottomToTop = R.id.boot_desc
                        bottomMargin = dip2px(15f)
                        // The button's start edge lines up with the text's start for "ar", and its
                        // end edge with the text's end otherwise, so it sits on the same side the
                        // text is measured from.
                        if (AppInfoUtil.getLanguageCode() == "ar") {
                            startToStart = R.id.boot_desc
                        } else {
                            endToEnd = R.id.boot_desc
                        }
                    }
                }
                binding.layoutNewUserBoot.addView(nextBtn)

                // 步骤指示
                val indicator = createStepIndicator("5/5").apply {
                    (layoutParams as ConstraintLayout.LayoutParams ).apply {
                        startToStart = R.id.layoutNewUserBoot
                        topToTop = R.id.layoutNewUserBoot
                        endToEnd = R.id.layoutNewUserBoot
                        topMargin = dip2px(47f)
                    }
                }
                binding.layoutNewUserBoot.addView(indicator)
            }

            // Final state. The end page draws the closing screen and its own countdown closes the
            // dialog; no counter or next button is added.
            NewUserBootVm.BootStep.Completed -> {
                showEndPage()
            }
            else -> {}
        }
    }

    // 文本
    private fun createGuideText(text: String, marginHorizontal: Int): TextView {
        // Every guide text gets id boot_desc, which only the next-step buttons anchor to. maxWidth
        // is the screen width minus marginHorizontal: with a 1080px screen and a marginHorizontal
        // of 54px, the text wraps at 1026px. The size is set in pixels from dip2px(12f), so it
        // does not follow the system font scale.
        return TextView(context).apply {
            id = R.id.boot_desc
            setPadding(dip2px(10f), dip2px(8f), dip2px(10f), dip2px(8f))
            setBackgroundResource(R.drawable.shape_7648ff_ef95ff_all_8)
            this.text = text
            gravity = Gravity.START
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(12f).toFloat())
            // 设置最大宽度限制
            maxWidth = ViewUtil.getScreenWidth(AppCache.getContext()) - marginHorizontal
            layoutParams = ConstraintLayout.LayoutParams(-2, -2)
        }
    }

    // 手指点击动画
    private fun createFingerClick1(): ImageView {
        // Both finger builders use a fixed id each (boot_finger_click1 or boot_finger_click2), and
        // nothing in this class anchors to either. The webp resource is loaded through
        // loadWebpLocalResDefault with the view's own context.
        return ImageView(context).apply {
            id = R.id.boot_finger_click1
            this.context?.let {
                this.loadWebpLocalResDefault(it, R.mipmap.ic_boot_finger_click1)
            }
            layoutParams = ConstraintLayout.LayoutParams(dip2px(80f), dip2px(80f))
        }
    }

    // 手指点击动画
    private fun createFingerClick2(): ImageView {
        // The smaller 55dp finger is used on the bottom-icon steps. The 80dp version above is used
        // where the finger points into the top icon or into a full-width image.
        return ImageView(context).apply {
            id = R.id.boot_finger_click2
            this.context?.let {
                this.loadWebpLocalResDefault(it, R.mipmap.ic_boot_finger_click2)
            }
            layoutParams = ConstraintLayout.LayoutParams(dip2px(55f), dip2px(55f))
        }
    }

    /**
     * Every arrow gets id boot_guilder_line, which the guide text anchors to. reverse rotates the
     * image 180 degrees about the X axis, flipping it top to bottom; every step passes true except
     * GuideFollowAnthor, whose icon is above the arrow.
     */
    private fun createGuideLine(reverse: Boolean): ImageView {
        return ImageView(context).apply {
            id = R.id.boot_guilder_line
            setImageResource(R.mipmap.ic_new_user_guilder_line)
            rotationX = if (reverse) 180f else 0f
            layoutParams = ConstraintLayout.LayoutParams(dip2px(7f), dip2px(69f))
        }
    }

    /**
     * Builds the next-step button used by every step except GuideGiftPrizeDraw and Completed. The
     * button holds no step logic: taps go to a DialogClickListener built with this dialog. Its id
     * boot_next_step is not referenced anywhere else in this class.
     */
    private fun createNextStepButton(): TextView {
        return TextView(context).apply {
            id = R.id.boot_next_step
            setPadding(dip2px(27f), dip2px(8f), dip2px(27f), dip2px(8f))
            setBackgroundResource(R.drawable.shape_white_all_16)
            text = AppCache.getContext().getString(R.string.next_step)
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color._7c7c7c))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(12f).toFloat())
            setOnClickListener(DialogClickListener(this@LiveRoomNewUserBootDialog, 5))
            layoutParams = ConstraintLayout.LayoutParams(-2, -2)
        }
    }

    /**
     * Fills the freshly emptied layout with the closing screen: a full-size Lottie animation, a
     * logo, a title, a message and a countdown. After three one-second ticks it stops the
     * animation and dismisses the dialog. It is called only from the Completed branch of
     * showBootStep, which has just removed the previous step's views.
     */
    private fun showEndPage() {
        // Lottie动画
        val lottieView = LottieAnimationView(context).apply {
            id = R.id.boot_end_lottie
            layoutParams = ConstraintLayout.LayoutParams(-1, -1).apply {
                startToStart = R.id.layoutNewUserBoot
                topToTop = R.id.layoutNewUserBoot
                endToEnd = R.id.layoutNewUserBoot
                bottomToBottom = R.id.layoutNewUserBoot
            }
            // fromAsset returns a task that loads the composition asynchronously; the listener
            // sets and plays the composition once it is ready. The try surrounds only the call
            // that starts the load, and errors during loading are reported through the returned
            // task, not thrown here.
            try {
                val lottieResId = "boot_end.zip"
                LottieCompositionFactory.fromAsset(context, lottieResId).addListener { composition ->
                    setComposition(composition)
                    playAnimation()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.layoutNewUserBoot.addView(this@apply)
        }

        // logo
        val logo = ImageView(context).apply {
            id = R.id.boot_end_logo
            setImageResource(R.mipmap.ic_boot_end)
            // The logo anchors the whole column vertically, 188dp from the top. Title, message and
            // countdown are chained below it with topToBottom constraints.
            layoutParams = ConstraintLayout.LayoutParams(dip2px(165f), dip2px(128f)).apply {
                startToStart = R.id.layoutNewUserBoot
                endToEnd = R.id.layoutNewUserBoot
                topToTop = R.id.layoutNewUserBoot
                topMargin = dip2px(188f)
            }
        }
        binding.layoutNewUserBoot.addView(logo)

        // 文本
        val title = TextView(context).apply {
            id = R.id.boot_end_title
            setPadding(dip2px(0f), dip2px(2f), dip2px(0f), dip2px(2f))
            text = AppCache.getContext().getString(R.string.guide_end)
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(18f).toFloat())
            // 设置粗体
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                startToStart = R.id.layoutNewUserBoot
                endToEnd = R.id.layoutNewUserBoot
                // The title hangs 6dp under the logo and is bold 18dp text, centred between the
                // layout edges.
                topToBottom = R.id.boot_end_logo
                topMargin = dip2px(6f)
            }
        }
        binding.layoutNewUserBoot.addView(title)

        // Not stored in a variable; it is added from inside apply and reached by the countdown
        // only through its id, boot_end_content.
        TextView(context).apply {
            id = R.id.boot_end_content
            text = AppCache.getContext().getString(R.string.start_live_journey)
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(12f).toFloat())
            layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                startToStart = R.id.layoutNewUserBoot
                endToEnd = R.id.layoutNewUserBoot
                topToBottom = R.id.boot_end_title
                marginStart = dip2px(2f)
                marginEnd = dip2px(2f)
                topMargin = dip2px(6f)
            }
            binding.layoutNewUserBoot.addView(this@apply)
        }

        // Starts with no text; the coroutine below fills in 3, 2 and 1.
        val countdown = TextView(context).apply {
            id = R.id.boot_end_countdown
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color._ff9c9c9c))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(12f).toFloat())
            layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                startToStart = R.id.layoutNewUserBoot
                endToEnd = R.id.layoutNewUserBoot
                topToBottom = R.id.boot_end_content
                topMargin = dip2px(4f)
            }
            binding.layoutNewUserBoot.addView(this@apply)
        }

        // 倒计时结束后关闭弹窗
        lifecycleScope.launch {
            // Shows 3, 2 and 1 at one-second intervals, so the page stays about three seconds
            // before the animation stops and the dialog closes. lifecycleScope belongs to this
            // fragment, so the loop is cancelled if the fragment is destroyed first.
            // dismissAllowingStateLoss closes the dialog even if state has already been saved when
            // the timer ends, where dismiss would throw.
            for (second in 3 downTo 1) {
                countdown.text = second.toString()
                delay(1000)
            }
            lottieView.cancelAnimation()
            dismissAllowingStateLoss()
        }
    }

    /**
     * The step counter gets no id, so no other view can anchor to it, and each branch positions it
     * on its own. Its text is 14dp converted to pixels.
     */
    private fun createStepIndicator(text: String): TextView {
        return TextView(context).apply {
            setPadding(dip2px(34f), dip2px(4f), dip2px(34f), dip2px(4f))
            setBackgroundResource(R.drawable.shape_99000000_all_16)
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14f).toFloat())
            layoutParams = ConstraintLayout.LayoutParams(-2, -2)
        }
    }

    /**
     * Logs, raises the popover-top flag in ConfigConstant, and starts the flow in the view model.
     * onDestroyView clears the flag again, so the two calls bracket the life of this dialog's
     * view.
     */
    override fun initViewData() {
        HahaLogUtil.d("新人引导弹窗展示", "111")
        ConfigConstant.setPopoverTopDisplay(true)
        vm.startBoot()
    }

    /**
     * Both observers use this fragment as lifecycle owner, so they stop receiving updates once it
     * is destroyed. The step LiveData goes to a ChangeObserver and the dismiss LiveData to a
     * UiActionObserver, each built with this dialog. The companion functions expose the private
     * vm, nextStep and showBootStep to code outside this class.
     */
    override fun observeLiveData() {
        vm.getBootStepLiveData().observe(this, ChangeObserver(this, 8))
        vm.getDismissLiveData().observe(this, UiActionObserver(this, 7))
    }

    /**
     * Clears the popover-top flag raised in initViewData. The dismiss callback runs only when
     * UserInfoManager.userInfo exists and its isDiscountPackage is true; a null user or false
     * skips it. The layout is emptied before the base class's onDestroyView runs.
     */
    override fun onDestroyView() {
        HahaLogUtil.d("新人引导弹窗展示", "222")
        ConfigConstant.setPopoverTopDisplay(false)
        if (UserInfoManager.userInfo?.isDiscountPackage == true) {
            dismissCallback?.invoke()
        }
        binding.layoutNewUserBoot.removeAllViews()
        super.onDestroyView()
    }

    /**
     * Left empty; the steps are driven by the view model started in initViewData.
     */
    override fun loadData() {}

    /**
     * Installs the Back-key listener on the dialog. dialog is read with a safe call, so nothing is
     * installed if no Dialog exists yet.
     */
    override fun onStateRoomReady() {
        // Returning true for KEYCODE_BACK consumes both its down and up events, so Back never
        // closes the dialog. Every other key is passed on. This listener is installed only once
        // the room state is ready; together with setCancel(false), the overlay closes through
        // dismissAllowingStateLoss().
        val listener = DialogInterface.OnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }
        dialog?.setOnKeyListener(listener)
    }

    /**
     * Has an effect only if set before the view is destroyed, since the callback is read only in
     * onDestroyView.
     */
    fun setDismissCallback(callback: Function0<Unit>?) {
        this.dismissCallback = callback
    }

    /**
     * These setters only store the lambda. It is not called until the matching step is drawn, so a
     * provider set after that step has been shown takes effect only if the step is drawn again.
     */
    fun setFollowMarginProvider(marginProvider: Function0<Int>?) {
        this.followMarginProvider = marginProvider
    }

    fun setTaskMarginProvider(marginProvider: Function0<Int>?) {
        this.taskMarginProvider = marginProvider
    }

    fun setMoreMarginProvider(marginProvider: Function0<Int>?) {
        this.moreMarginProvider = marginProvider
    }

    fun setSendGiftMarginProvider(marginProvider: Function0<Int>?) {
        this.sendGiftMarginProvider = marginProvider
    }

    /**
     * Static entry points, marked JvmStatic for Java callers, that reach private members: the view
     * model, its nextStep() and showBootStep. They do no checks of their own, so the first call
     * through any of them also creates the view model through the lazy.
     */
    companion object {
        @JvmStatic
        fun getViewModelOf(dialog: LiveRoomNewUserBootDialog) = dialog.vm

        @JvmStatic
        fun advanceStep(dialog: LiveRoomNewUserBootDialog) = dialog.vm.nextStep()

        @JvmStatic
        fun showBootStep(dialog: LiveRoomNewUserBootDialog, step: NewUserBootVm.BootStep?) = dialog.showBootStep(step)
    }
}
