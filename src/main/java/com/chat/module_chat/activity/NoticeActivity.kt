package com.chat.module_chat.activity

import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.ChangeObserver
import app.callbacks.ScrollStackFromEndListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.chat.module_chat.adapter.NoticeAdapter
import com.chat.module_chat.databinding.ActivityNoticeBinding
import com.chat.module_chat.vm.ChatIndexViewModel
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.bean.chat.NoticeBean
import com.lin.baselib.createVM

/** The system notices, the list kept at its end once it is longer than the screen. */
@Route(path = "/message/notice")
class NoticeActivity : BaseActivity<ActivityNoticeBinding>() {
    private val viewModel by lazy { createVM<ChatIndexViewModel>() }
    val layoutManager by lazy { LinearLayoutManager(this) }
    val adapter = NoticeAdapter()

    override fun initOtherViewData() {
        binding.rvNotice.layoutManager = layoutManager
        binding.rvNotice.adapter = adapter
        binding.rvNotice.viewTreeObserver.addOnGlobalLayoutListener(ScrollStackFromEndListener(binding.rvNotice, this))
        binding.ivBack.setOnClickListener { finish() }
        viewModel.loadNotices()
    }

    override fun observeLiveData() {
        viewModel.notices.observe(this, ChangeObserver(this, 0))
    }

    companion object {
        @JvmStatic
        fun onNoticeListChanged(activity: NoticeActivity, list: List<*>?) {
            activity.adapter.setList(list.orEmpty().filterIsInstance<NoticeBean>())
        }
    }
}
