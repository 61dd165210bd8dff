/*
 * A bottom dialog that holds music lists in the container b. When the room is ready it adds
 * MyMusicFragment. switchToLocalMusic(true) hides that fragment and adds a new LocalMusicFragment,
 * while false shows it again and removes the local one. refreshMusicList forwards to the lazily
 * created MyMusicFragment.
 */
package com.lin.moduleaudio.dialog

import android.view.Gravity
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleaudio.databinding.DialogAudioMusicBinding
import com.lin.moduleaudio.fragment.music.LocalMusicFragment
import com.lin.moduleaudio.fragment.music.MyMusicFragment

/**
 *@Description:自己的音乐列表
 */
class AudioMusicDialog() : BaseRoomDialogFragment<DialogAudioMusicBinding>() {

    private var localMusicFragment: LocalMusicFragment? = null
    private val myMusicFragment by lazy {
        MyMusicFragment()
    }

    /**
     * Cancel, dim and gravity are set at construction, before onRoomReady runs.
     */
    init {
        setCancel(true)
        setDimAmount(0f)
        setGravity(Gravity.BOTTOM)
    }



    override fun onRoomReady() {
        //默认切换到自己的音乐列表
        val beginTransaction = childFragmentManager.beginTransaction()
        beginTransaction.add(binding.b.id, myMusicFragment)
        beginTransaction.commitAllowingStateLoss()

    }

    /**
     *@Description: 切换到本地音乐
     */
    fun switchToLocalMusic(isCheck: Boolean) {
        val beginTransaction = childFragmentManager.beginTransaction()
        // Each switch to local builds a fresh LocalMusicFragment. Switching back removes it and
        // nulls the field, so no local list state is kept between switches.
        if (isCheck) {
            //我的音乐列表隐藏
            beginTransaction?.hide(myMusicFragment)
            //切换到本地的音乐列表
            localMusicFragment = LocalMusicFragment()
            beginTransaction?.add(binding.b.id, localMusicFragment!!)
        } else {
            beginTransaction?.show(myMusicFragment)
            localMusicFragment?.let {
                beginTransaction?.remove(it)
                localMusicFragment = null
            }
        }
        beginTransaction?.commitAllowingStateLoss()
    }

    fun refreshMusicList(){
        // Refreshes only the "my music" list, even while the local list is the one being shown.
        myMusicFragment.refreshMusicList()
    }
}
