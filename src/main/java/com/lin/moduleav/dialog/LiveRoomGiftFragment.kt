/*
 * Shows the live-room gift dialog from the bottom of the screen: a pager of five gift-type
 * fragments, the recipients and a send control. What is shown depends on shared StatsHolder flags.
 * In combo mode one recipient's name and portrait fill two info views. Otherwise a selectable
 * recipient list with a select-all toggle is shown, and its flags are kept in step with
 * StatsHolder.recipients() by position. Page changes go through onPageSelected, which redraws the
 * VIP banner and info views. Sending outside combo mode needs a coin balance stored by
 * onBalanceChanged first, and results and dismissals are reported to the optional GiftListener.
 */
package com.lin.moduleav.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.callbacks2.UiEventObserver
import com.lin.baselib.adapter.CommonPagerAdapter
import com.lin.baselib.bean.gift.GiftRecipientModel
import com.lin.baselib.bean.live.MaiBasicVoInfo
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImage
import com.lin.baselib.toastMessage
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.libav.baseroomdialog.BaseRoomStateDialogFragment
import com.lin.moduleav.R
import com.lin.moduleav.adapter.gift.MultipleSendGiftAdapter
import com.lin.moduleav.databinding.LiveRoomGiftLayoutBinding
import com.lin.moduleav.gift.BaseGiftTypeFragment
import com.lin.moduleav.gift.GiftTypeMenu
import com.lin.moduleav.gift.bag.PackageGiftFragment
import com.lin.moduleav.gift.hot.HotGiftFragment
import com.lin.moduleav.gift.popular.PopularGiftFragment
import com.lin.moduleav.gift.special.SpecialGiftFragment
import com.lin.moduleav.gift.vip.VipGiftFragment
import com.lin.moduleav.vm.RoomMsgVm
import com.lin.moduleav.vm.RoomVm
import giftcallback.GiftDialogCallback
import giftcallback.GiftListener
import gift.StatsHolder
import room.RoomManager

/**
 * 直播间送礼
 */
class LiveRoomGiftFragment : BaseRoomStateDialogFragment<LiveRoomGiftLayoutBinding>(),
    ViewPager.OnPageChangeListener, GiftDialogCallback {

    private var listener: GiftListener? = null
    private val roomVm: RoomVm by lazy { activityViewModels<RoomVm>().value }
    private val roomMsgVm: RoomMsgVm by lazy { activityViewModels<RoomMsgVm>().value }
    /**
     * Stays -1 until onBalanceChanged stores a balance; sendGift refuses non-combo sends while it
     * is below zero.
     */
    private var coin: Long = -1 // 已有金币
    /**
     * Order matches giftFragmentList and the tab indexes 0 to 4 used in initViewData;
     * onPageSelected recognises a tab by comparing these strings.
     */
    private val titleList: ArrayList<String> by lazy {
        arrayListOf(
            resources.getString(R.string.hot),
            resources.getString(R.string.popular),
            resources.getString(R.string.vip),
            resources.getString(R.string.special),
            resources.getString(R.string.bag)
        )
    }

    /**
     * Built once on first use; each fragment gets its type under the "gift_type" argument and a
     * reference back to this dialog, so the order of types decides the order of pages.
     */
    private val giftFragmentList: MutableList<Fragment> by lazy {
        // 创建数组兵赋值
        mutableListOf<Fragment>().apply {
            val types = listOf(
                GiftTypeMenu.HOT,
                GiftTypeMenu.POPULAR,
                GiftTypeMenu.VIP,
                GiftTypeMenu.SPECIAL,
                GiftTypeMenu.PACKAGE
            )
            for (type in types) {
                val giftFragment: BaseGiftTypeFragment = when (type) {
                    GiftTypeMenu.HOT -> HotGiftFragment()
                    GiftTypeMenu.POPULAR -> PopularGiftFragment()
                    GiftTypeMenu.VIP -> VipGiftFragment()
                    GiftTypeMenu.SPECIAL -> SpecialGiftFragment()
                    GiftTypeMenu.PACKAGE -> PackageGiftFragment()
                }
                // 用arguments把类型传进去
                giftFragment.arguments = Bundle().apply {
                    putSerializable("gift_type", type)
                }
                giftFragment.setRoomFragment(this@LiveRoomGiftFragment)
                this += giftFragment // 用plusAssign把fragment添加为list元素
            }
        }
    }
    private val giftPagerAdapter: CommonPagerAdapter by lazy {
        CommonPagerAdapter(childFragmentManager, giftFragmentList, titleList)
    }

    /**
     * Filled from StatsHolder.recipients() in initViewData, so both lists start in the same order,
     * and selection changes are copied between them by position.
     */
    private val recipientList: ArrayList<GiftRecipientModel> by lazy { ArrayList<GiftRecipientModel>() }

    private val multipleRecipientAdapter: MultipleSendGiftAdapter by lazy {
        MultipleSendGiftAdapter(recipientList)
    }

    /**
     * Set from the "switch_package_tab" argument; when true the pager moves to the bag tab after
     * the saved tab has been applied.
     */
    private var jumpBag = false

    /**
     * 在元素集合中所有元素选中成功（没有接收人信息的元素不参与判断）
     */
    private fun recipientAllSelect(): Boolean {
        // Items whose recipientInfo is null are skipped, and an empty list counts as all selected;
        // e.g. flags [true, no info, true] give true while [true, false] give false.
        for (item in recipientList) {
            if (item.recipientInfo?.recipientSelected == false) {
                return false
            }
        }
        return true
    }

    /**
     * The dialog's look is set at construction, before any view exists: bottom gravity, the slide
     * animation, no dimming, and cancellable.
     */
    init {
        setAnimation(com.lin.moduleav.R.style.dialogFromBottomAnimator)
        setDimAmount(0f)
        setGravity(Gravity.BOTTOM)
        setCancel(true)

    }

    override fun loadData() {
        roomVm.loadRoomData()
    }

    override fun observeLiveData() {
        roomVm.roomStateLiveData().observe(this, UiEventObserver(this, 5))
    }

    override fun initViewData() {
        // A missing argument bundle counts as false.
        jumpBag = arguments?.getBoolean("switch_package_tab") ?: false
        // The recipient list is filled and shown only outside combo mode; in combo mode the
        // single-recipient info bindings further down are used instead.
        if (!StatsHolder.isComboMode) {
            // 接收多礼物选择的人物列表
            binding.j.layoutManager = LinearLayoutManager(binding.j.context, RecyclerView.HORIZONTAL, false)
            recipientList.addAll(StatsHolder.recipients())
            // 单个接收人点击
            multipleRecipientAdapter.setOnItemClickListener { adapter, view, position ->
                // 根据点击position切换元素的选中或非选中状态
                val recipient = adapter.data[position] as GiftRecipientModel
                // A null flag counts as unselected, so the first tap on such an item selects it.
                val isSelected = recipient.recipientInfo?.recipientSelected != true
                recipient.recipientInfo?.recipientSelected = isSelected
                // The shared list is updated at the same position because recipientList was copied
                // from it in order; the size check skips positions the shared list no longer has.
                if (StatsHolder.recipients().size > position) {
                    val recipientInGiftCenter = StatsHolder.recipients()[position]
                    if (recipientInGiftCenter.recipientInfo != null) {
                        recipientInGiftCenter.recipientInfo?.recipientSelected = isSelected
                    }
                }

                // 只更新一个item
                multipleRecipientAdapter.notifyItemChanged(position)

                // 更新全选按钮状态
                updateSelectAllIcon()
            }
            binding.j.adapter = multipleRecipientAdapter
            updateSelectAllIcon()
            binding.b.visibility = View.VISIBLE
        }

        // viewpager 不同tab预加载
        binding.p.offscreenPageLimit = giftFragmentList.size

        // viewpager 绑定fragment的adapter tab切换
        binding.p.adapter = giftPagerAdapter
        // Restores the last tab from StatsHolder.selectedTab; these indexes must stay in step with
        // the order of giftFragmentList.
        binding.p.currentItem = when (StatsHolder.selectedTab) {
            GiftTypeMenu.HOT -> 0
            GiftTypeMenu.POPULAR -> 1
            GiftTypeMenu.VIP -> 2
            GiftTypeMenu.SPECIAL -> 3
            GiftTypeMenu.PACKAGE -> 4
        }
        // viewpager tab切换监听
        binding.p.addOnPageChangeListener(this)
        // tablayout 绑定viewpager
        binding.k.setupWithViewPager(binding.p)

        updateVipBanner(StatsHolder.selectedTab == GiftTypeMenu.VIP)
        // The first recipient's name and portrait fill both info bindings; with no recipients
        // their text and image are left unchanged.
        if (StatsHolder.isComboMode) {
            // 填充顶部和底部的接收人信息
            for (userInfoBinding in arrayOf(binding.f, binding.e)) {
                // 顶部视图背景 左上角圆角
                if (userInfoBinding == binding.f) {
                    userInfoBinding.run {
                        clViewInfo.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_672e9c_top_left_12)
                    }
                }
                if (StatsHolder.recipients().isNotEmpty()) {
                    userInfoBinding.tvUserName.text = StatsHolder.recipients()[0].giftRecipientName ?: ""
                    userInfoBinding.ivUserHead.loadImage(requireContext(), StatsHolder.recipients()[0].giftRecipientPortraitAddress ?: "")
                }
            }
        }
        updateUserInfoViews(
            StatsHolder.selectedTab == GiftTypeMenu.PACKAGE,
            StatsHolder.selectedTab == GiftTypeMenu.VIP
        )
        binding.g.e.isSelected =
            StatsHolder.selectedTab == GiftTypeMenu.VIP && StatsHolder.isVipOpened
        binding.g.b.visibility = if (StatsHolder.selectedTab == GiftTypeMenu.VIP && StatsHolder.isVipOpened
            ) View.VISIBLE else View.GONE
        // 是否直接定位到背包tab
        if (jumpBag) {
            // This runs after the saved tab has been applied, so it wins. The page listener is
            // already registered, so the change also goes through onPageSelected.
            binding.p.currentItem = 4 //switch to package tab
        }
        binding.n.doubleCheckClick {
            dismiss()
        }
        binding.g.c.doubleCheckClick {
            // 关闭VIP开通提示
            binding.g.e.isSelected = false
            binding.g.b.visibility = View.GONE
        }
        binding.g.d.doubleCheckClick {
            dialog?.dismiss()
        }

        binding.d.doubleCheckClick {
            onDismissRequested()
        }
        // 发送礼物请求
        binding.m.doubleCheckClick(GiftSendClickAction(this))
        binding.g.e.doubleCheckClick(VipCenterClickAction(this))

        binding.h.doubleCheckClick {
            // Toggles everyone at once, e.g. if all three recipients are selected all become
            // unselected, but if one is unselected all become selected, in both the shared and the
            // local list.
            val selectAll = recipientAllSelect()
            for (recipient in StatsHolder.recipients()) {
                recipient.recipientInfo?.recipientSelected = !selectAll
            }
            for (recipient in recipientList) {
                recipient.recipientInfo?.recipientSelected = !selectAll
            }
            multipleRecipientAdapter.notifyDataSetChanged()
            updateSelectAllIcon()
        }
        // 拦截点击，不做处理
        binding.g.b.doubleCheckClick {
        }
        binding.f.clViewInfo.doubleCheckClick {
        }
        binding.b.doubleCheckClick {
        }
    }

    /**
     * Closes the dialog before handing the chosen id to the listener.
     */
    override fun onRecipientChosen(recipientId: Long) {
        dialog?.dismiss()
        listener?.selectRecipient(recipientId)
    }

    /**
     * The listener is told about the view going away both before and after the base class tears it
     * down.
     */
    override fun onDestroyView() {
        listener?.onViewDestroyed()
        super.onDestroyView()

        listener?.onViewCleared()
    }

    override fun onPageSelected(position: Int) {
        listener?.onGiftTabChanged()
        // Tabs are recognised by title text, so titleList and the resource strings must agree;
        // position indexes titleList, which has one entry per page.
        updateVipBanner(titleList[position] == resources.getString(com.lin.moduleav.R.string.vip))
        updateUserInfoViews(
            titleList[position] == resources.getString(com.lin.moduleav.R.string.bag),
            titleList[position] == resources.getString(com.lin.moduleav.R.string.vip)
        )
    }

    override fun onDismissRequested() {
        dialog?.dismiss()
        listener?.onDismissed()
    }

    /**
     * Asks every gift-type page to reload.
     */
    override fun refreshGiftTypes() {
        for (fragment in giftFragmentList) {
            if (fragment is BaseGiftTypeFragment) {
                fragment.refresh()
            }
        }
    }

    /**
     * A giftId of 0 clears the stored package selection. Otherwise the stored index is split into
     * two arguments, e.g. index 19 gives selectItem(2, 3, giftId), and an index of -1 does
     * nothing. Only the first PackageGiftFragment in the list is handled.
     */
    fun selectPackageItem(giftId: Int) {
        for (fragment in giftFragmentList) {
            if (fragment is PackageGiftFragment) {
                if (giftId == 0) {
                    //unselect
                    StatsHolder.selectedPackageIndex = -1
                    StatsHolder.selectedPackage = null
                    fragment.resetSelection()
                } else {
                    val position = StatsHolder.selectedPackageIndex
                    if (position != -1) {
                        try {
                            fragment.selectItem(position / 8, position % 8, giftId)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                break
            }
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int) {
        // 滑动中
    }

    override fun onPageScrollStateChanged(state: Int) {
        // 滑动状态改变
    }

    /**
     * Swaps the select-all icon from the result of recipientAllSelect, so an empty list shows the
     * all-selected icon.
     */
    private fun updateSelectAllIcon() {
        binding.h.setImageResource(
            if (recipientAllSelect()
            ) R.mipmap.ic_multiple_send_gift_all_select else R.mipmap.ic_multiple_send_gift_all_unselect
        )
    }

    private fun updateVipBanner(vipActive: Boolean) {
        binding.g.e.isSelected =
            vipActive && StatsHolder.isVipOpened
        binding.g.b.visibility = if (vipActive && StatsHolder.isVipOpened
        ) View.VISIBLE else View.GONE
    }

    /**
     * Only combo mode varies these views. On the VIP tab with VIP opened, both info views are
     * hidden. On the bag tab only the bottom one shows and binding.c is hidden. Outside combo mode
     * binding.c is always shown.
     */
    private fun updateUserInfoViews(isBagTabActive: Boolean, isVipTabActive: Boolean) {
        if (StatsHolder.isComboMode) {
            if (isBagTabActive) {
                binding.c.visibility = View.GONE
            } else {
                binding.c.visibility = View.VISIBLE
            }
            // 顶部用户信息视图
            binding.f.tvUserName.isSelected =
                (!isBagTabActive && !isVipTabActive) || !StatsHolder.isVipOpened
            binding.f.clViewInfo.visibility =
                if ((isVipTabActive && !StatsHolder.isVipOpened) || (!isBagTabActive && !isVipTabActive)) View.VISIBLE else View.GONE
            // 底部视图 背包tab选中时进行显示
            binding.e.tvUserName.isSelected = isBagTabActive
            binding.e.clViewInfo.visibility = if (isBagTabActive) View.VISIBLE else View.GONE
        } else {
            binding.c.visibility = View.VISIBLE
        }
    }

    /**
     * Static entry points that let other classes reach this dialog's private state and its
     * sendGift.
     */
    companion object {
        const val DEFAULT_TAB_INDEX: Int = 0

        /** The user's coins came: the balance shows them, and sends may go. */
        @JvmStatic
        fun onBalanceChanged(fragment: LiveRoomGiftFragment, coin: Long?) {
            // A null balance returns early and keeps the previous coin value and text.
            fragment.coin = coin ?: return
            fragment.binding.l.text = coin.toString()
        }

        @JvmStatic
        fun sendGift(fragment: LiveRoomGiftFragment, isComboMode: Boolean) = fragment.sendGift(isComboMode)

        @JvmStatic
        fun isAllSelected(fragment: LiveRoomGiftFragment) = fragment.recipientAllSelect()

        @JvmStatic
        fun recipientsOf(fragment: LiveRoomGiftFragment) = fragment.recipientList

        @JvmStatic
        fun multipleSendAdapterOf(fragment: LiveRoomGiftFragment) = fragment.multipleRecipientAdapter
    }

    override fun onStateRoomReady() {
        // do nothing
    }

    /**
     * A gift change is reported the same way as a tab change.
     */
    override fun onGiftChanged() {
        listener?.onGiftTabChanged()
    }

    fun getListener(): GiftListener? {
        return listener
    }

    fun setListener(listener: GiftListener?) {
        this.listener = listener
    }

    private fun sendGift(isComboMode: Boolean) {
        // The parameter isComboMode and StatsHolder.isComboMode are separate flags. Only the
        // parameter skips the balance check, e.g. a coin value of -1 blocks a normal send but not
        // a combo one.
        if (!isComboMode && coin < 0) {
            return
        }
        val gift = StatsHolder.currentGift ?: return
        // In combo mode a combo gift goes to the listener. Any other gift is sent to the first
        // recipient only, and its id is passed for both recipient arguments.
        if (StatsHolder.isComboMode) {
            // combo礼物交给listener处理
            if (gift.isCombo == 1) {
                listener?.sendComboGift(isComboMode)
            } else if (StatsHolder.recipients().isNotEmpty()) {
                // 非combo类型走发送逻辑
                val receivedId = StatsHolder.recipients()[0].giftRecipientId
                if (receivedId != null) {
                    // The send control stays disabled until the success callback enables it again;
                    // a null id sends nothing.
                    binding.m.isEnabled = false

                    roomVm.sendGiftRequest(roomMsgVm,
                        "0",
                        StatsHolder.currentGift?.id.toString(), StatsHolder.sourceId().toString(), receivedId, receivedId, StatsHolder.currentGift?.type.toString(), StatsHolder.currentGift?.handlerType.toString(), RoomManager.getRoomInfo()?.roomId ?: "", isComboMode,
                        LifecycleCallback(lifecycle,
                            {
                                binding.m.isEnabled = true

                                if (isComboMode) {
                                    listener?.sendComboGift(true)
                                }
                            },
                            GiftRequestErrorHandler(this)
                        )
                    )
                }
            }
        } else {
            // 1.多人礼物情况，需要统计选中的人数
            val sendList = mutableListOf<MaiBasicVoInfo>()
            // Selected recipients without an id are skipped, and a missing mai index becomes 0.
            for (recipient in recipientList) {
                if (recipient.recipientInfo?.recipientSelected == true) {
                    if (recipient.giftRecipientId.isNullOrEmpty()) {
                        continue
                    }
                    sendList.add(
                        MaiBasicVoInfo(
                            recipient.recipientInfo?.maiIndex ?: 0,
                            recipient.giftRecipientId
                        )
                    )
                }
            }
            if (sendList.isNotEmpty()) {
                // While the request runs, the send control stays enabled only for combo gifts; the
                // success callback enables it in every case.
                binding.m.isEnabled =
                    StatsHolder.currentGift?.isCombo == 1
            } else {
                // 请选择要发送的人
                toastMessage(com.lin.moduleav.R.string.select_recipient)
                return
            }
            // 2.发起请求
            // 多人礼物的请求
            roomVm.sendMultipleGifts(
                RoomManager.getRoomInfo()?.roomId ?: "",
                StatsHolder.currentGift?.id.toString(), if (isComboMode) 1 else 0, StatsHolder.sourceId().toString(), StatsHolder.currentGift?.type.toString(), StatsHolder.currentGift?.handlerType.toString(), sendList,
                LifecycleCallback(lifecycle,
                    {
                        binding.m.isEnabled = true
                        // A combo gift offers its combo, which sends it again.
                        if (StatsHolder.currentGift?.isCombo == 1) {
                            // The combo dialog is opened for the first collected recipient, which
                            // exists because an empty sendList returned earlier.
                            LiveRoomGiftComboFragment.newInstance(sendList[0].maiUserId)
                                .show(parentFragmentManager, "LiveRoomGiftComboFragment")
                        }
                    },
                    GiftRequestErrorHandler(this)
                )
            )
        }
    }
}
