/*
 * Shows a delete confirmation for the tapped song, built fresh on each tap with localized remove,
 * delete and cancel texts.
 */
package com.lin.moduleaudio.fragment.music

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.getStringByResId
import com.lin.moduleaudio.R

/**
 * 音乐列表项点击监听（BRVAH 列表回调）
 *
 * @param fragment 父 Fragment 引用，用于获取 childFragmentManager
 *
 * 点击音乐列表项，弹出删除确认弹窗，确认后由 [MusicDeleteOptionsListener] 删除该歌曲。
 */
class MyMusicItemMenuListener(val fragment: MyMusicFragment) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val commonOptionsDialogFragment = CommonOptionsDialogFragment.newInstance()
        // The position is captured at tap time. If the list shrinks before confirmation, the
        // listener's bounds check stops an out-of-range removal.
        commonOptionsDialogFragment.setOptionsClickListener(
            MusicDeleteOptionsListener(position, fragment))
        commonOptionsDialogFragment.optionModelBean = OptionModelBean(
            content = getStringByResId(R.string.remove_song_from_list),
            sure = getStringByResId(R.string.delete),
            cancel = getStringByResId(R.string.cancel),
        )
        // The dialog is shown on childFragmentManager, so it is owned by this fragment, under a
        // fixed tag.
        commonOptionsDialogFragment.show(fragment.childFragmentManager, "MusicDeleteTag")
    }
}
