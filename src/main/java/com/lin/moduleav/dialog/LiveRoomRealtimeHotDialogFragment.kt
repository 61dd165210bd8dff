/*
 * Shows a room's realtime hot ranking in a bottom sheet. Setup sizes the sheet from the screen
 * height, asks RoomVm to load the hot list for the current room, and attaches a list adapter that
 * has a header podium. Changes to hotListLiveData go to a UiUpdateObserver built with this
 * fragment. bindHotTop puts the first three entries in the header and the rest in the
 * RecyclerView. Clicks go to a RoomActionListener set through listenerValue; onDestroyView clears
 * it and runs the callback given to setDialogDisFun.
 */
package com.lin.moduleav.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.UiUpdateObserver
import com.lin.baselib.bean.room.RealtimeHotInfo
import com.lin.baselib.dialog.base.BaseBSDFragment
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImage
import com.lin.baselib.loadWebpLocalResDefault
import com.lin.baselib.util.CalculateUtil
import com.lin.baselib.util.ViewUtil
import com.lin.libav.baseroomdialog.BaseRoomVMBSDFragment
import com.lin.moduleav.R
import com.lin.moduleav.adapter.RealtimeHotAdapter
import com.lin.moduleav.databinding.DialogHotRuleBinding
import com.lin.moduleav.databinding.LiveRoomRealTimeHotBinding
import com.lin.moduleav.databinding.RealTimeHotHeadBinding
import com.lin.moduleav.vm.RoomVm
import listener.RoomActionListener
import live.room.FactorySupplier2
import live.room.StoreSupplier2
import room.RoomManager

class LiveRoomRealtimeHotDialogFragment :
    BaseRoomVMBSDFragment<LiveRoomRealTimeHotBinding>() {

    /**
     * Built on first read, from the custom store and factory suppliers rather than the fragment's
     * default store; reading .value creates the view model, so the first access must happen while
     * the fragment is attached.
     */
    private val roomVm: RoomVm by lazy {
        createViewModelLazy(
            RoomVm::class,
            storeProducer = StoreSupplier2(this),
            factoryProducer = FactorySupplier2(this),
        ).value
    }

    /**
     * Every click handler calls this with ?. so clicks before listenerValue is set, or after
     * onDestroyView, do nothing.
     */
    private var listener: RoomActionListener? = null
    private var dismissCallback: (() -> Unit)? = null

    private val adapter by lazy { RealtimeHotAdapter() }

    override fun observeLiveData() {
        roomVm.hotListLiveData.observe(this, UiUpdateObserver(this, 9))
    }

    /**
     * Inflated once and reused across every bindHotTop call, so its root may already be a header;
     * bindHotTop checks parent before adding it again.
     */
    private val headBinding: RealTimeHotHeadBinding by lazy {
        RealTimeHotHeadBinding.inflate(LayoutInflater.from(requireContext()))
    }

    override fun initViewData() {
        val context = requireContext()
        // Peek height is the screen height minus 262dp; if dip2px(262f) returns 786 on a 2340px
        // screen, the sheet peeks at 1554px.
        setPeekHeight(
            ViewUtil.getScreenHeight(context)
                    - ViewUtil.dip2px(262f)
        )

        binding.d.run {
            // The list's minimum height is a further 40dp below the peek height.
            minimumHeight =
                ViewUtil.getScreenHeight(requireContext()) - ViewUtil.dip2px(262f) - ViewUtil.dip2px(
                    40f
                )
        }

        // With no current room info, the load is requested with an empty id.
        roomVm.loadHotList(RoomManager.currentRoomInfo()?.roomId ?: "")

        adapter.addHeaderView(headBinding.root)
        // Item child clicks open the user card and whole-row clicks open the profile, both for the
        // row's RealtimeHotInfo.
        adapter.setOnItemChildClickListener { quickAdapter, _, position ->
            val item = quickAdapter.getItem(position) as RealtimeHotInfo
            listener?.openUserCard(item.userId.toString())
        }
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val item = quickAdapter.getItem(position) as RealtimeHotInfo
            listener?.openUserProfile(item.userId.toString())
        }

        binding.d.layoutManager = LinearLayoutManager(requireContext())
        binding.d.adapter = adapter
        binding.b.doubleCheckClick { getDialog()?.dismiss() }
        binding.c.doubleCheckClick {
            val hotRuleDialog: BaseBSDFragment<DialogHotRuleBinding> = HotRuleDialog()
            hotRuleDialog.show(childFragmentManager, "HotRuleDialog")
        }
    }

    override fun onRoomReady() {}

    // The first three entries fill the header podium, the rest go into the list.
    fun bindHotTop(rvHotList: List<RealtimeHotInfo>?) {
        // A null list removes the podium and clears the rows.
        if (rvHotList == null) {
            adapter.removeHeaderView(headBinding.root)
            adapter.setNewData(null)
            return
        }
        var topItems = arrayListOf<RealtimeHotInfo>()
        val topList = arrayListOf<RealtimeHotInfo>()
        if (rvHotList.isNotEmpty()) {
            // Takes at most three entries: two items give size 2, seven items give 3.
            val size = if (rvHotList.size < 4) rvHotList.size else 3
            for (index in 1..size) {
                topItems.add(rvHotList[index - 1])
            }
            if (headBinding.root.parent == null) {
                adapter.addHeaderView(headBinding.root)
            }
            // All three slots are hidden first so that a shorter list leaves no stale slot
            // visible; going from five entries to one shows only e.
            headBinding.run {
                e.visibility = View.INVISIBLE
                f.visibility = View.INVISIBLE
                g.visibility = View.INVISIBLE
            }
            // Each slot's click handlers are rebound on every call and capture this call's info,
            // so taps act on the latest data.
            topItems.forEachIndexed { index, info ->
                when (index) {
                    0 -> {
                        headBinding.l.loadImage(requireContext(), info.avatar)
                        headBinding.p.text = info.nickname
                        headBinding.s.text = CalculateUtil.formatHotValue(info.hotValue)
                        headBinding.l.doubleCheckClick {
                            listener?.openUserProfile(info.userId.toString())
                        }
                        headBinding.b.doubleCheckClick {
                            listener?.openUserMessage(info.userId.toString())
                        }

                        headBinding.h.loadWebpLocalResDefault(requireContext(), R.mipmap.ic_hot_living)
                        headBinding.run {
                            e.visibility = View.VISIBLE
                        }
                    }

                    1 -> {
                        headBinding.m.loadImage(requireContext(), info.avatar)
                        headBinding.w.text = info.nickname
                        headBinding.x.text = CalculateUtil.formatHotValue(info.hotValue)
                        headBinding.m.doubleCheckClick {
                            listener?.openUserProfile(info.userId.toString())
                        }
                        headBinding.c.doubleCheckClick {
                            listener?.openUserMessage(info.userId.toString())
                        }

                        headBinding.j.loadWebpLocalResDefault(requireContext(), R.mipmap.ic_hot_living)
                        headBinding.run {
                            f.visibility = View.VISIBLE
                        }
                    }

                    2 -> {
                        headBinding.n.loadImage(requireContext(), info.avatar)
                        headBinding.y.text = info.nickname
                        headBinding.B.text = CalculateUtil.formatHotValue(info.hotValue)
                        headBinding.n.doubleCheckClick {
                            listener?.openUserProfile(info.userId.toString())
                        }
                        headBinding.d.doubleCheckClick {
                            listener?.openUserMessage(info.userId.toString())
                        }

                        headBinding.k.loadWebpLocalResDefault(
                            requireContext(),
                            R.mipmap.ic_hot_living
                        )
                        headBinding.run {
                            g.visibility = View.VISIBLE
                        }
                    }
                }

            }
        } else {
            // An empty list drops the podium; topList stays empty, so the rows are cleared too.
            adapter.removeHeaderView(headBinding.root)
        }

        // Rows start after the podium: five entries put indices 3 and 4 into the list.
        if (rvHotList.size > 3) {
            for (index in 3 until rvHotList.size) {
                topList.add(rvHotList[index])
            }
        }
        // Replaces all rows with the entries past the top three.
        adapter.setNewData(topList)
    }

    override fun onDestroyView() {
        // Detaches the reused header root from the adapter, which outlives this view.
        adapter.removeHeaderView(headBinding.root)
        listener = null
        // The dismiss callback runs on each view destruction, before the superclass teardown.
        dismissCallback?.invoke()
        super.onDestroyView()
    }

    /**
     * Passing null stops any callback from running in onDestroyView.
     */
    fun setDialogDisFun(dismissFun: (() -> Unit)?) {
        dismissCallback = dismissFun
    }

    /**
     * Reads and writes the same listener that the click handlers call.
     */
    var listenerValue: RoomActionListener?
        get() = listener
        set(value) {
            listener = value
        }


}
