package com.chat.module_chat.activity

import android.view.View
import app.callbacks.ItemClickHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.chat.module_chat.databinding.ActivityPhotodetailBinding
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.bean.ChatMessageBean
import com.lin.baselib.loadImage
import app.callbacks.ClickDispatcher

/** A picture of the chat (extra chatMessageBean), and the download of its original. */
@Route(path = "/chat/PhotoDetailActivity")
class PictureDetailsActivity : BaseActivity<ActivityPhotodetailBinding>() {
    var messageBean: ChatMessageBean? = null

    override fun initOtherViewData() {
        messageBean = intent.getParcelableExtra("chatMessageBean")
        binding.photoView.loadImage(this, messageBean?.dataPath.orEmpty())
        binding.ivBack.setOnClickListener(ClickDispatcher(this, 0))
        val original = messageBean?.v2TIMMessage?.imageElem?.imageList?.firstOrNull()
        binding.tvOriginal.visibility = if (original == null) View.GONE else View.VISIBLE
        original?.let { binding.tvOriginal.setOnClickListener(ItemClickHandler(this, it, 0)) }
    }
}
