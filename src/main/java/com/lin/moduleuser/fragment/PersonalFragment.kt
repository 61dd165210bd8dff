/*
 * Renders the signed-in user's personal page and routes its taps to other screens through ARouter.
 * User data comes from PersonalViewModel's LiveData, and each emission goes through bindUserInfo.
 * That method rebuilds the anchor-only bean views, the ID display, the invite countdown and the
 * fan avatars. Pushed messages are subscribed through MessageHelper and CustomMsgHelper in
 * initViewData and are acted on only when their receiverId matches the current user. Both helpers
 * are started there and stopped in onDestroyView, as is the countdown timer. The red-dot state for
 * the package entry is kept in MMKV, keyed by user id, so it persists across launches.
 */
package com.lin.moduleuser.fragment

import android.content.Intent
import android.os.CountDownTimer
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Observer
import app.callbacks2.UiCallbackRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.bean.ReceiverIdBean
import com.lin.baselib.bean.UserInfo
import com.lin.baselib.bean.UserPrettyIdStatusChangeModel
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.bean.room.CustomMsgModel
import com.lin.baselib.bean.room.NewWearModel
import com.lin.baselib.bean.room.TaskCompleteModel
import com.lin.baselib.clearLoad
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.dialog.ObserverDispatcher
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.fragment.BaseLazyFragment
import com.lin.baselib.getStringByResId
import com.lin.baselib.listener.OptionsClickListener
import com.lin.baselib.loadImage
import com.lin.baselib.loadImageNoCenterCrop
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.AppInfoUtil
import com.lin.baselib.util.DataUtils
import com.lin.baselib.util.ScreenUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.moduleuser.R
import com.lin.moduleuser.databinding.FragmentPersonalBinding
import com.lin.moduleuser.viewModel.PersonalViewModel
import message.CustomMsgHelper
import message.MessageHelper

@Route(path = "/user/personal")
class PersonalFragment : BaseLazyFragment<FragmentPersonalBinding>() {
    override fun loadData() {

    }

    /**
     * Last user passed to bindUserInfo. WearRedPointObserver reads it to build the MMKV key, so
     * before the first bind it is null and the stored flag is left untouched.
     */
    private var currentUser: UserInfo? = null

    private val viewModel by lazy { viewModels<PersonalViewModel>().value }
    /**
     * Keeps a second invite countdown from starting while one runs. It is set when a timer starts
     * and reset by onFinish, onDestroyView and resetInviteCountdown.
     */
    private var isCountingDown = false

    /**
     * Held so the running timer can be cancelled when the view is destroyed or the countdown is
     * reset from outside.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Views built in code for anchors. They are kept so the next bind can remove them from t
     * before adding fresh ones.
     */
    private var beansIcon: ImageView? = null
    private var topUpView: TextView? = null

    /**
     * Both helpers are started in initViewData and stopped in onDestroyView, so their
     * subscriptions last only as long as the view.
     */
    private val messageHelper = MessageHelper()
    private val customMsgHelper = CustomMsgHelper()

    override fun initViewData() {
        ARouter.getInstance().inject(this)
        messageHelper.start()
        customMsgHelper.start()
        binding.k.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.VIP_CENTER).navigation()

        }

        binding.s0.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.LEVEL).navigation()
        }
        binding.n.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.EDITOR_PROFILE).navigation()
        }
        // r0 and q0 open the same route and differ only in the "type" extra: 1 here and 0 below.
        binding.r0.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.FOLLOWS).withInt("type", 1).navigation()
        }
        binding.q0.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.FOLLOWS).withInt("type", 0).navigation()
        }
        binding.h.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.SPECIAL_ID).navigation()
        }
        binding.d.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.PRETTY_ID).navigation()
        }
        binding.e.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.MY_PACKAGE).navigation()
        }
        binding.u0.doubleCheckClick {
            openTopUp()
        }
        // T and C both lead to giveGoldenBeans, which checks the same visibility conditions again
        // before navigating.
        binding.T.doubleCheckClick {
            giveGoldenBeans()
        }
        binding.o0.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.ANCHOR_DIAMOND).navigation()
        }
        binding.C.doubleCheckClick {
            giveGoldenBeans()
        }
        binding.g.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.LEVEL_FUNCTION).navigation()
        }
        binding.j.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.TASK_CENTER).navigation()
        }
        binding.w.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.FANS_RANKING).navigation()
        }
        binding.f.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.INVITE_FRIENDS).navigation()
        }

        binding.x.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.SETTINGS).navigation()
        }

        // The dialog is built lazily on the first tap and then reused. Its confirm button calls
        // viewModel.logout.
        binding.c.doubleCheckClick {
            logoutDialog?.show(childFragmentManager, logoutDialog.toString())
        }

        // The starting state comes from the persisted flag for this user id and defaults to
        // hidden. Nothing happens when there is no login model.
        UserInfoManager.loginModel?.let {
            binding.b.isVisible =
                MMKVUtils.get("myPackageRedPoint")
                    .readBoolean("personMyPackage" + it.userId, false)
        }

        //任务完成红点消息
        messageHelper.subscribe("21") { customMsg: CustomMsgModel ->
            val data = customMsg.data as TaskCompleteModel?
            data?.let {
                // This shadows the field of the same name, so the check uses the user held by
                // UserInfoManager, not the one last bound. Only messages addressed to that user
                // update the stored task count and show B.
                val currentUser = UserInfoManager.getUserInfo()
                if (currentUser != null && data.receiverId == currentUser.userId) {
                    UserInfoManager.taskRedPointShowUpdate(data.taskReceiveCount)
                    binding.B.isVisible = true
                }
            }
        }

        //赠送穿戴商品红点消息
        messageHelper.subscribe("22") { customMsg: CustomMsgModel ->
            val data = customMsg.data as NewWearModel?
            data?.let {
                val currentUser = UserInfoManager.getUserInfo()
                if (currentUser != null && data.receiverId == currentUser.userId) {
                    // Saving true before showing b keeps b visible after the view is rebuilt,
                    // because the startup check reads the same store and key. WearRedPointObserver
                    // writes false to clear it.
                    MMKVUtils.get("myPackageRedPoint")
                        .saveData("personMyPackage" + currentUser.userId, true)
                    binding.b.isVisible = true
                }
            }
        }

        // 用户靓号状态变更 消息处理
        messageHelper.subscribe("14") { customMsg: CustomMsgModel ->
            val currentUser = UserInfoManager.getUserInfo()
            if (currentUser != null) {
                val imHoldData = customMsg.data as UserPrettyIdStatusChangeModel?
                imHoldData?.let {
                    // Writes the new values onto the user object from getUserInfo, then calls
                    // refreshPrettyIdStatus, which reads the user from getUserInfo again and
                    // chooses the layout from these fields.
                    if (currentUser.userId == imHoldData.receiverId.orEmpty()) {
                        currentUser.specialId = imHoldData.specialId.orEmpty()
                        // A "0" is stored as "1" for the use status and as "4" for the status; any
                        // other value is copied as received. For example, a message with both at
                        // "0" becomes "1" and "4", so refreshPrettyIdStatus hides d and shows the
                        // ID text.
                        currentUser.specialIdUseStatus =
                            if (imHoldData.specialIdUseStatus == "0") "1" else imHoldData.specialIdUseStatus
                        currentUser.specialIdStatus =
                            if (imHoldData.specialIdStatus == "0") "4" else imHoldData.specialIdStatus
                        refreshPrettyIdStatus()
                    }
                }
            }
        }
        // 消息接收者为当前用户时 刷新用户信息
        customMsgHelper.subscribe("15") { customMsg: CustomMsgModel ->
            val currentUser = UserInfoManager.getUserInfo()
            if (currentUser != null) {
                // This arrives through customMsgHelper rather than messageHelper. A match only
                // asks the view model to refresh and updates no views here.
                val imHoldData = customMsg.data as ReceiverIdBean?
                imHoldData?.let {
                    if (currentUser.userId == imHoldData.receiverId) {
                        viewModel.refresh()
                    }
                }

            }
        }

    }

    override fun observeLiveData() {
        // Every emission rebinds the whole page through DataUpdateObserver.
        viewModel.userInfoLiveData().observe(this, DataUpdateObserver(this))

        viewModel.inviteCountdownLiveData().observe(this, ViewModelObserver())

        LiveEventBus.get<Any>("wear_red_point_hide")
            .observe(this, WearRedPointObserver(this))

        LiveEventBus.get<Any?>("new_user_coin").observe(this, ObserverDispatcher(this, 17))

        // 隐藏邀请好友倒计时
        LiveEventBus.get<Any>("hide_invite_friend_countdown").observe(this, UiCallbackRouter(this, 11))

        // The server dropped the session: signed out, the login screen in place of the main screen.
        viewModel.logoutData.observe(this) {
            // Only true acts; a false emission changes nothing.
            if (it) {
                UserInfoManager.updateLoginModel(null)
                ARouter.getInstance().build("/login/Llogin").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
            }
        }

    }

    /** The signed-in user, as the user info observer binds it. */
    fun setListData(user: UserInfo?) {
        // A null user is ignored, leaving the last bound state on screen.
        user?.let { bindUserInfo(it) }
    }

    /**
     * Runs on every user info emission. That is why the views it adds to t are removed first and
     * why starting the countdown is guarded by isCountingDown.
     */
    private fun bindUserInfo(user: UserInfo) {

        currentUser = user

        binding.l.setAvatarAndLevel(user.avatar, user.level.toInt(),user.pictureFrameUrl)

        binding.L.text = user.nickname
        binding.s0.setLevel(user.level.toInt())

        binding.I.text = user.follows.toString()
        binding.H.text = user.fansCount.toString()
        // Type 1 takes the anchor branch: y shown and z hidden, the fan-ranking entry w shown and
        // fan avatars loaded. Other types get z and the coin text in O.
        val isAnchor = (user.type == 1)
        /**
         * 直播员 可以进行 赠送金豆 点击赠送金豆 进入H5 转账页面
         * 初始化  钻石布局 设置 展示 隐藏 互斥
         */
        val coinTransfer = user.isCoinTransfer && !AppInfoUtil.isGooglePackage()
        if (isAnchor) {
            binding.C.isVisible = coinTransfer
            // 直播员 金豆图标与充值入口
            beansIcon?.let {
                // Removing the old icon first stops repeated binds from stacking duplicates that
                // share the id ivAnchorBeans, which the top-up view's constraints refer to.
                binding.t.removeView(it)
            }
            beansIcon = ImageView(requireContext())
            beansIcon?.id = R.id.ivAnchorBeans
            beansIcon?.setImageResource(R.mipmap.icon_beans)
            beansIcon?.layoutParams = ConstraintLayout.LayoutParams(
                ScreenUtil.dip2px(18f),
                ScreenUtil.dip2px(18f)
            ).apply {
                startToStart = binding.t.id
                topToTop = binding.t.id
                // Without transfer, the icon is also pinned to the end of t, which centres it
                // horizontally. With transfer it stays at the start, so the top-up text can sit
                // beside it.
                if (!coinTransfer) {
                    endToEnd = binding.t.id
                }
            }

            binding.t.addView(beansIcon)

            val isMirror = AppInfoUtil.whetherMirror()
            topUpView?.let {
                binding.t.removeView(topUpView)
            }
            topUpView = TextView(requireContext())
            val drawable = ContextCompat.getDrawable(requireContext(), R.mipmap.ic_topup)
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to the drawable's own minimum size.
            drawable?.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            topUpView?.apply {
                id = R.id.tvAnchorBeans
                // In mirror mode the icon goes to the left of the text, otherwise to the right.
                // The four slots are left, top, right and bottom.
                setCompoundDrawables(
                    if (isMirror) drawable else null,
                    null,
                    if (isMirror) null else drawable,
                    null
                )
                compoundDrawablePadding = ScreenUtil.dip2px(5f)
                // applyDimension with COMPLEX_UNIT_PX returns 16 unchanged, and the textSize
                // setter reads it as sp, so the text ends up at 16sp.
                textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    16f,
                    resources.displayMetrics
                )
                setTextColor(resources.getColor(R.color._434343))
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // With transfer, the text sits on the icon's row with a start margin of
                    // dip2px(22f), clearing the dip2px(18f) icon. Without it, the text is centred
                    // under the icon, dip2px(8f) below.
                    if (coinTransfer) {
                        startToStart = R.id.ivAnchorBeans
                        topToTop = R.id.ivAnchorBeans
                        bottomToBottom = R.id.ivAnchorBeans
                        marginStart = ScreenUtil.dip2px(22f)
                    } else {
                        startToStart = R.id.ivAnchorBeans
                        topToBottom = R.id.ivAnchorBeans
                        endToEnd = R.id.ivAnchorBeans
                        topMargin = ScreenUtil.dip2px(8f)
                    }
                }
                doubleCheckClick { openTopUp() }
            }
            binding.t.addView(topUpView)
            // currentUser was set to user at the top of this method, so these lines read the bound
            // user's pearl and coin.
            binding.E.text = currentUser?.pearl.toString()
            topUpView?.text = currentUser?.coin.toString()

        } else {
            // 普通用户展示 金豆交易布局
            binding.T.isVisible = coinTransfer
            binding.O.text = currentUser?.coin.toString()
        }
        binding.y.isVisible = isAnchor
        binding.z.isVisible = !isAnchor
        refreshPrettyIdStatus()

        /**
         * 贵族图标
         */
        if (user.nobleUrl.isNotEmpty()) {
            // When mActivity is null the image is not loaded, but m is still made visible.
            mActivity?.let { binding.m.loadImageNoCenterCrop(it, user.nobleUrl) }
            binding.m.isVisible = true
        } else {
            binding.m.isVisible = false
        }
        /**
         *  邀请好友倒计时 isCountingDown 防止重复启动
         */
        if (!isCountingDown && user.inviteCountdown > 0) {
            isCountingDown = true
            binding.D.isVisible = true

            val countDown = object : CountDownTimer(
                user.inviteCountdown * 1000L,
                1000L
            ), DefaultLifecycleObserver {
                override fun onTick(millisUntilFinished: Long) {
                    binding.D.text =
                        DataUtils.getDurationInString((millisUntilFinished / 1000).toInt())
                }

                override fun onFinish() {
                    isCountingDown = false
                    binding.D.isVisible = false
                }

            }.start()
            countDownTimer = countDown
            // The same total in milliseconds is posted on the event bus for other observers of
            // that key.
            LiveEventBus.get<Long>("home_invite_friend_Counter_down_time")
                .post(user.inviteCountdown * 1000L)
        }

        /**
         * 粉丝排行头像更新
         */
        val list = user.fansRankingAvatarList

        // Slots p, q and s are cleared first so a shorter list leaves no stale avatars, and
        // entries after the third are ignored. For example, two URLs fill p and q and leave s
        // empty.
        if (isAnchor) {
            context?.let {
                binding.p.clearLoad(it)
                binding.q.clearLoad(it)
                binding.s.clearLoad(it)

                for ((index, url) in list.withIndex()) {
                    if (index == 0) binding.p.loadImage(it, url)
                    if (index == 1) binding.q.loadImage(it, url)
                    if (index == 2) binding.s.loadImage(it, url)
                }
            }
        }

        // 展示 粉丝排行榜
        binding.w.isVisible = isAnchor
        // 刷新 任务红点
        binding.B.isVisible = user.taskReceiveCount > 0
    }

    /**
     * Chooses between d and the "ID:" text in K, using the user held by UserInfoManager rather
     * than the one bound last. Use status "1" shows K, and shows d with setPrettyId(true, …) only
     * when the status is "3". Use status "2" shows d with setPrettyId(false, …) and hides K. Any
     * other value hides d and shows K. With no user, nothing changes.
     */
    private fun refreshPrettyIdStatus() {
        val currentUser = UserInfoManager.getUserInfo()
        if (currentUser != null) {
            when (currentUser.specialIdUseStatus) {
                "1" -> {
                    binding.d.apply {
                        isVisible = currentUser.specialIdStatus == "3"
                        if (currentUser.specialIdStatus == "3") {
                            setPrettyId(true, currentUser.specialId)
                        }
                    }
                    binding.K.isVisible = true
                    binding.K.text = "ID:" + currentUser.userCode
                }

                "2" -> {
                    binding.d.apply {
                        isVisible = true
                        setPrettyId(false, currentUser.specialId)
                    }
                    binding.K.isVisible = false
                }

                else -> {
                    binding.d.isVisible = false
                    binding.K.isVisible = true
                    binding.K.text = "ID:" + currentUser.userCode
                }
            }
        }
    }

    /**
     * Cancelling here stops onTick from writing to a destroyed view's binding. Resetting the flag
     * lets the next view start a fresh countdown.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel()
        countDownTimer = null
        isCountingDown = false
        messageHelper.stop()
        customMsgHelper.stop()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // A refresh is requested on every resume, so the page can be bound many times over its
        // life.
        viewModel.refresh()
    }

    private val logoutDialog by lazy {
        CommonOptionsDialogFragment.newInstance().also {
            it.setOptionsClickListener(object : OptionsClickListener {
                override fun sureClick(content: String) {
                    viewModel.logout()
                }

                override fun cancelClick(content: String) {
                }
            })
            it.setOptionModelBean(
                OptionModelBean(
                    getStringByResId(R.string.logout),
                    getStringByResId(R.string.logout_tips),
                    getStringByResId(R.string.sure),
                    getStringByResId(R.string.cancel)
                )
            )
        }
    }

    /**
     * Runs only when a user is known. When transfer is not allowed, or in the Google package, the
     * tap does nothing.
     */
    private fun giveGoldenBeans() {
        UserInfoManager.getUserInfo()?.let {
            if (it.isCoinTransfer && !AppInfoUtil.isGooglePackage())
                ARouter.getInstance().build("/user/hahaWeb")
                    .withString(
                        "webview_url",
                        ConfigConstant.giveGoldenBeans
                    )
                    .navigation()
        }
    }

    /**
     * 打开 充值界面
     */
    private fun openTopUp() {
        // The Google package opens a native top-up route. Every other build opens the web route
        // with the companyPkgPay URL.
        if (AppInfoUtil.isGooglePackage()) {
            ARouter.getInstance().build("/google/topup").navigation()
        } else {
            ARouter.getInstance().build("/user/hahaWeb")
                .withString("webview_url", ConfigConstant.companyPkgPay)
                .navigation()
        }
    }

    companion object {
        /**
         *  隐藏邀请好友倒计时
         *
         * Besides hiding the view, this resets the flag and drops the timer so that a later bind
         * can start a new countdown.
         */
        @JvmStatic
        fun resetInviteCountdown(fragment: PersonalFragment) {
            fragment.binding.D.isVisible = false
            fragment.isCountingDown = false
            fragment.countDownTimer?.cancel()
            fragment.countDownTimer = null
        }
    }

    /**
     * 用户信息变更
     */
    class DataUpdateObserver(private val fragment: PersonalFragment) :
        Observer<UserInfo> {
        override fun onChanged(value: UserInfo) {
            // Each emission rebuilds the page, including the anchor views and the ID display.
            fragment.bindUserInfo(value)
        }
    }

    /**
     * 我的包裹 红点隐藏观察者
     */
    class WearRedPointObserver(private val fragment: PersonalFragment) :
        Observer<Any> {
        override fun onChanged(value: Any) {
            // The view is hidden even when no user has been bound yet. The persisted flag is
            // cleared only when currentUser is set.
            fragment.currentUser?.let {
                MMKVUtils.get("myPackageRedPoint")
                    .saveData("personMyPackage" + it.userId, false)
            }
            fragment.binding.b.isVisible = false
        }
    }

    class ViewModelObserver : Observer<Any?> {
        override fun onChanged(value: Any?) {
        }
    }
}
