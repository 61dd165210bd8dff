package com.lin.moduleuser.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.user.TaskModel
import com.lin.moduleuser.R

/** The tasks: a done one (status 3) can be claimed, a claimed one (4) shows so. */
class TaskAdapter : BaseQuickAdapter<TaskModel, BaseViewHolder>(R.layout.item_user_row) {
    init {
        addChildClickViewIds(R.id.tvUserRowAction)
    }

    override fun convert(holder: BaseViewHolder, item: TaskModel) {
        holder.setGone(R.id.ivUserRowAvatar, true)
        holder.setText(R.id.tvUserRowName, item.name + "  " + item.reward)
        holder.setText(R.id.tvUserRowAction, when (item.status) {
            3 -> R.string.task_claim
            4 -> R.string.task_claimed
            else -> R.string.task_to_do
        })
    }
}
