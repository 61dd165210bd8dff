/*
 * Shows either the fans list or the following list, chosen once from the intent, and lets the user
 * open a member's card or toggle the follow from each row. A child click records selectedPosition
 * and, for the follow icon, asks the view model to add or remove the follow. Once a result is
 * reported, the companion's onFollowMessage and onRemoveFollowSuccess rewrite that row's followed
 * value and redraw the list. changeFollowState applies the same update when a state arrives
 * through DataCardClickListener. followed 0 means not followed; a new follow is stored as 2 on the
 * fans list and as 1 on the following list.
 */
package com.lin.moduleuser.act

import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.callbacks2.ObserverRouter
import app.callbacks2.UiActionObserver
import app.callbacks.ChangeObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lin.baselib.activity.BaseRVActivity
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.bean.user.FansFollowListBean
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.dialog.UserInformationDialog
import com.lin.baselib.dialog.base.BaseDialogFragment
import com.lin.baselib.listener.DataCardClickListener
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.baselib.toastMessage
import com.lin.moduleuser.R
import com.lin.moduleuser.adapter.FansOrFollowAdapter
import com.lin.moduleuser.databinding.FragmentFansFollowListBinding
import com.lin.moduleuser.viewModel.FansOrFollowViewModel
import android.view.View

/**
 * 作用：粉丝列表与关注列表
 */
@Route(path = "/user/fansOrfollow")
class FansOrFollowActivity :
    BaseRVActivity<FragmentFansFollowListBinding, FansFollowListBean>(), DataCardClickListener {

    /**
     * 当前点击选择的成员
     */
    private var selectedPosition: Int = -1

    /**
     * 获取该页ViewModel
     */
    private val viewModel by lazy {
        ViewModelLazy(FansOrFollowViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }).value
    }
    private val recyclerView : SmartRecyclerView<FansFollowListBean> by lazy { binding.smartRecyclerView as SmartRecyclerView<FansFollowListBean> }
    private val fansFollowAdapter : BaseQuickAdapter<FansFollowListBean, *> by lazy { FansOrFollowAdapter() }
    private val linearLayoutManager : RecyclerView.LayoutManager by lazy{ LinearLayoutManager(this) }
    /**
     * Read once from the intent's "type" (1 the fans, 0 the following list, as the personal page
     * sends it). When the extra is missing the following list shows.
     */
    private val isGetFansList : Boolean by lazy { intent.getIntExtra("type" ,0) == 1 }
    /**
     * Lazy, so the list type is read only when the first page is requested; every page request
     * carries that type.
     */
    private val loadPage : (Int) -> Unit by lazy { { page -> viewModel.i(page, isFansList()) } }
    /**
     * Built once and reused, so every level-up prompt shows through the same dialog instance and
     * listener.
     */
    private val optionsDialog: CommonOptionsDialogFragment by lazy {
        val fragment = CommonOptionsDialogFragment.newInstance()
        fragment.setOptionsClickListener(FansOptionsClickListener())
        fragment
    }

    override fun changeFollowState(state: Int) {
        val recyclerCount = getAdapter().data.size
        // Ignores the update when no row has been picked or the list has shrunk to the picked
        // index or below.
        if (selectedPosition == -1 || recyclerCount <= selectedPosition) {
            return
        }
        /**
         * 0：未关注
         * 1、2：关注
         */
        if (state == 1) {
            if (isFansList()) {
                getAdapter().data[selectedPosition].followed = 2
            } else {
                getAdapter().data[selectedPosition].followed = 1
            }
        } else {
            getAdapter().data[selectedPosition].followed = 0
        }
        // Rebinds every row, because only the index is tracked and no single-item change is sent.
        getAdapter().notifyDataSetChanged()
    }

    override fun getToolBarTitle(): String {
        return if (isFansList()) {
            resources.getString(R.string.followers_list)
        } else {
            resources.getString(R.string.following_list)
        }
    }

    override fun isToolBarEnable() = true

    override fun isRefreshAtOnStart() = true

    override fun initViewData() {
        super.initViewData()
        // Routes every row child click to the companion handler together with this activity.
        getAdapter().setOnItemChildClickListener { baseAdapter, view, position ->
            onItemChildClick(this, baseAdapter, view, position)
        }
    }

    override fun initOtherViewData() {
    }

    override fun getToolBarTitleColor(): Int {
        return R.color._000000
    }

    override fun observeLiveData() {
        // Observed with this activity as lifecycle owner, so results arrive only while the screen
        // is active.
        viewModel.j().observe(this, ObserverRouter(this , 14))
        viewModel.addFollowuIdLiveData.observe(this, ChangeObserver(this, 13))
        viewModel.removeFollowIdLiveData.observe(this, UiActionObserver(this, 12))
    }

    /**
     *伴随对象
     */
    companion object {
        const val DEFAULT_INT = 0

        private const val INVALID_POSITION = -1

        /**
         * Item视图点击处理
         */
        fun onItemChildClick(
            activity: FansOrFollowActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // Set before the view check, so any later result or card callback updates this row,
            // even after a click that starts no request.
            activity.selectedPosition = position
            val item = adapter.getItem(position) as FansFollowListBean
            val isFollow = item.followed
            val uId = item.uid.toString()
            when (view.id) {
                R.id.ivFansFollowPortrait -> {
                    val fragment: BaseDialogFragment<*> =
                        UserInformationDialog.newInstance(uId, true, true)
                    fragment.show(activity.supportFragmentManager, "FansOrFollowDataCard")
                }
                R.id.ivFollowStatu -> {
                    //0：未关注，1、2：已关注
                    when (isFollow) {
                        0 -> activity.viewModel.addFollow(uId)
                        1, 2 -> activity.viewModel.removeFollow(uId)
                    }
                }
            }
        }

        /**
         * 移除关注成功
         */
        fun onRemoveFollowSuccess(activity: FansOrFollowActivity) {
            val recyclerCount = activity.getAdapter().data.size
            // Same guard as changeFollowState: -1 or an index past the data leaves the list
            // untouched and shows no toast.
            if (activity.selectedPosition == INVALID_POSITION || recyclerCount <= activity.selectedPosition) {
                return
            }
            activity.getAdapter().data[activity.selectedPosition].followed = 0
            activity.getAdapter().notifyDataSetChanged()
            activity.toastMessage(R.string.remove_follow_success)
        }

        /**
         * 接收关注结果消息，并作出响应
         */
        fun onFollowMessage(activity: FansOrFollowActivity, s: String?) {
            // The message is matched against resource strings: the level-up text opens the options
            // dialog, the self-follow text becomes a toast, and anything else, null included,
            // counts as a successful follow.
            if (s == activity.resources.getString(R.string.level_up_follow_more)) {
                activity.optionsDialog.setOptionModelBean(
                    OptionModelBean(
                        "",
                        activity.resources.getString(R.string.level_up_follow_more),
                        activity.resources.getString(R.string.leavel_up),
                        activity.resources.getString(R.string.cancel)
                    )
                )
                activity.optionsDialog.show(
                    activity.supportFragmentManager,
                    "fansFollowLevelUpOptions"
                )
            } else if (s == activity.resources.getString(R.string.not_follow_yourselef)) {
                // s cannot be null here, because it just equalled a resource string.
                activity.toastMessage(s!!)
            } else {
                //关注成功后更新该项的关注状态
                if (activity.selectedPosition == INVALID_POSITION
                    || activity.getAdapter().data.size <= activity.selectedPosition
                ) {
                    return
                }
                // A follow from the fans list stores 2 and one from the following list stores 1,
                // the same values changeFollowState uses.
                if (activity.isFansList()) {
                    activity.getAdapter().data[activity.selectedPosition].followed = 2
                } else {
                    activity.getAdapter().data[activity.selectedPosition].followed = 1
                }
                activity.getAdapter().notifyDataSetChanged()
                activity.toastMessage(R.string.add_follow_success)
            }
        }

    }

    /**
     * Reading the lazy flag means the intent extra is read on the first call only.
     */
    private fun isFansList() = isGetFansList

    override fun getSmartRecyclerView(): SmartRecyclerView<FansFollowListBean> {
        return recyclerView
    }

    override fun getAdapter(): BaseQuickAdapter<FansFollowListBean, *> {
        return fansFollowAdapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return linearLayoutManager
    }

    override fun getLoadData(): (Int) -> Unit {
        return loadPage
    }
}
