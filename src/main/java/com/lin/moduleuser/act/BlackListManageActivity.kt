/*
 * Shows a paged list of blacklisted members and lets the user pick one to remove. The base
 * activity drives the list through the getters below and calls the loadPage lambda with a page
 * number, which forwards it to the view model. A row's child click opens a confirm dialog, and its
 * options go to BlackListOptionsListener together with that row's position. selectedPosition
 * records the row and stops the dialog from reopening for it until rest sets the value back to -1.
 * The header text is built from the routed number and total, so ARouter injection must run before
 * the text is formatted.
 */
package com.lin.moduleuser.act

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lin.baselib.activity.BaseRVActivity
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.bean.user.livecenter.ManagerModel
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.dialog.DialogObserver
import com.lin.baselib.dialog.ObserverDispatcher
import com.lin.baselib.toastMessage
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.baselib.util.AppCache
import com.lin.moduleuser.R
import com.lin.moduleuser.adapter.BlackManageAdapter
import com.lin.moduleuser.databinding.ActivityBlackListManageBinding
import com.lin.moduleuser.viewModel.LiveCenterViewModel

/**
 * 作用：拉黑列表管理，处理移除拉黑成员操作
 */
@Route(path = "/user/black_list_manage")
class BlackListManageActivity :
    BaseRVActivity<ActivityBlackListManageBinding, ManagerModel>() {

    /**
     * Both values arrive as string extras from the route and keep "0" when absent; they fill the
     * two placeholders of blacklist_info.
     */
    @JvmField
    @Autowired(name = "number")
    var number: String = "0"
    @JvmField
    @Autowired(name = "total")
    var total: String = "0"

    /**
     * 当前选择的删除拉黑列表成员的位置
     */
    private var selectedPosition: Int = -1

    /**
     * 获取该页ViewModel
     */
    private val viewModel by lazy {
        // Resolved from this activity's own ViewModelStore, so the same instance survives
        // configuration changes.
        ViewModelLazy(LiveCenterViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }).value
    }
    private val recyclerView: SmartRecyclerView<ManagerModel> by lazy {
        // Cast to the ManagerModel item type that the base class expects from
        // getSmartRecyclerView.
        binding.smartRecyclerView as SmartRecyclerView<ManagerModel>
    }
    private val blackManageAdapter: BaseQuickAdapter<ManagerModel, *> by lazy { BlackManageAdapter() }
    private val linearLayoutManager: RecyclerView.LayoutManager by lazy { LinearLayoutManager(this) }
    /**
     * Handed to the base class through getLoadData; it receives the page number to fetch.
     */
    private val loadPage: (Int) -> Unit = { page ->
        viewModel.h(page)
    }

    override fun initOtherViewData() {
        // Must run first, because it fills number and total from the intent; until then both still
        // hold "0" and the header would show those defaults.
        ARouter.getInstance().inject(this)
        /**设置黑名单信息 */
        val temp = String.format(AppCache.getContext().resources.getString(R.string.blacklist_info), number, total)
        binding.tvBlacklistInfo.text = temp
        /**设置列表子项点击事件 */
        getAdapter().setOnItemChildClickListener { _, _, position ->
            showRemoveDialog(this, position)
        }
    }

    override fun getToolBarTitle(): String {
        return resources.getString(R.string.blacklist_management)
    }

    override fun getToolBarTitleColor(): Int {
        return R.color._000000
    }

    override fun isToolBarEnable(): Boolean {
        return true
    }

    override fun observeLiveData() {
        // Observed with this activity as lifecycle owner, so results are delivered only while the
        // screen is active.
        viewModel.i().observe(this, DialogObserver(this , 11))
        viewModel.p().observe(this, ObserverDispatcher(this , 14) )
    }

    override fun getSmartRecyclerView(): SmartRecyclerView<ManagerModel> {
        return recyclerView
    }

    override fun getAdapter(): BaseQuickAdapter<ManagerModel, *> {
        return blackManageAdapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return linearLayoutManager
    }

    override fun getLoadData(): (Int) -> Unit {
        return loadPage
    }

    companion object {
        const val DEFAULT_INT = 0

        /**
         * 重置当前选择的删除位置
         */
        fun rest(activity: BlackListManageActivity){
            // Clearing the value to -1 lets the next tap on any row, including the last one
            // picked, open the remove dialog again.
            activity.selectedPosition = -1
        }

        /**
         * 显示移除对该主播拉黑
         */
        private fun showRemoveDialog(activity: BlackListManageActivity, position: Int) {
            val count = activity.getAdapter().data.size
            // A position at or past the data size, for example 5 with five rows, opens nothing.
            if (count > position) {
                /**避免重复弹出相同位置的成员列表的移除弹窗 */
                if (activity.selectedPosition == position) {
                    return
                }
                // Stored before the dialog shows, so a quick second tap on the same row returns at
                // the check above.
                activity.selectedPosition = position
                val fragment: CommonOptionsDialogFragment = CommonOptionsDialogFragment.newInstance()
                // The listener receives the position directly, so it acts on this row even if
                // selectedPosition changes later.
                fragment.setOptionsClickListener(BlackListOptionsListener(activity, position))
                val dialogTips =
                    AppCache.getContext().resources.getString(R.string.remove_user_tips)
                val confirm = AppCache.getContext().resources.getString(R.string.sure)
                val cancel = AppCache.getContext().resources.getString(R.string.cancel)
                val optionModelBean =
                    OptionModelBean(content = dialogTips,
                        sure = confirm, cancel = cancel)
                fragment.setOptionModelBean(optionModelBean)
                val fm: FragmentManager = activity.supportFragmentManager
                fragment.show(fm, "blackManageRemove")
            }
        }
    }
}
