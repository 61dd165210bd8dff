package com.lin.home.ui.activity

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.DataUpdateObserver
import app.home.explore.RoomListItemListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.bean.UserInfo
import com.lin.baselib.createVM
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImage
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.home.viewModel.HomeViewModel
import com.lin.modulehome.R
import com.lin.modulehome.databinding.ActivityUserSearchBinding

/** Finds users by a keyword of their name or id; a found user's chat button opens the chat. */
@Route(path = "/home/search")
class UserSearchActivity : BaseActivity<ActivityUserSearchBinding>() {

    private val viewModel by lazy { createVM<HomeViewModel>() }

    @Suppress("UNCHECKED_CAST")
    val smartRecyclerView: SmartRecyclerView<UserInfo> by lazy { binding.smartRecyclerView as SmartRecyclerView<UserInfo> }

    private val adapter = SearchUserAdapter()

    override fun initOtherViewData() {
        smartRecyclerView.recyclerView?.layoutManager = LinearLayoutManager(this)
        smartRecyclerView.setSmartRefreshUtil(adapter, 1, false, false) { search() }
        adapter.setOnItemChildClickListener(RoomListItemListener(this, 2))
        binding.ivSearchBack.doubleCheckClick { finish() }
        binding.tvSearch.doubleCheckClick { search() }
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    override fun observeLiveData() {
        viewModel.searchUserData.observe(this, DataUpdateObserver(this, 2))
    }

    /** A keyword handed to the screen: it shows in the box and is searched. */
    fun keyWord(keyword: String?) {
        binding.etSearch.setText(keyword)
        search()
    }

    private fun search() {
        val keyword = binding.etSearch.text.toString().trim()
        if (keyword.isEmpty()) return
        LoadingDialog.showLoadingDialog(this)
        viewModel.searchUser(keyword)
    }

    private class SearchUserAdapter : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_search_user) {
        init {
            addChildClickViewIds(R.id.tvSearchChat)
        }

        override fun convert(holder: BaseViewHolder, item: UserInfo) {
            holder.getView<ImageView>(R.id.ivSearchAvatar).loadImage(context, item.avatar)
            holder.setText(R.id.tvSearchName, item.nickname)
            holder.setText(R.id.tvSearchId, "ID: ${item.userId}")
        }
    }

    companion object {
        /** A found user's chat button: the chat with that user. */
        @JvmStatic
        fun handleItemClick(activity: UserSearchActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val user = adapter.data[position] as UserInfo
            ARouter.getInstance().build("/chat/Chatactivity")
                .withString("chatName", user.nickname)
                .withString("chatId", user.userId)
                .navigation()
        }
    }
}
