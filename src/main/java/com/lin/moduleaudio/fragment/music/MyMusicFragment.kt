/*
 * Shows the songs in AudioRoomManager.musicList, with a song-count header or an empty state, and
 * hands the close, add and empty-list clicks to listener classes. initViewData registers the
 * fragment as an AudioRoomListener and onDestroyView removes it. While it is registered, a music
 * file change refreshes the rows. When songs exist at setup, the list and count are shown and
 * MyMusicInitCoroutine runs on the IO dispatcher. When the view is destroyed with songs still
 * present, the activity-scoped AudioRoomVm is asked to refresh the music state.
 */
package com.lin.moduleaudio.fragment.music

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import audioroom.AudioRoomListener
import audioroom.AudioRoomManager
import com.lin.baselib.bean.audioRoom.imIssued.MultipleAudioInviteIM
import com.lin.baselib.bean.audioRoom.net.AudioOperateResultModel
import com.lin.baselib.bean.game.GameOpenEntity
import com.lin.baselib.bean.room.EmojiModel
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.fragment.BaseVMFragment
import com.lin.baselib.util.AppInfoUtil
import com.lin.moduleaudio.R
import com.lin.moduleaudio.adpater.MyMusicAdapter
import com.lin.moduleaudio.databinding.MyMusicLayoutBinding
import com.lin.moduleaudio.vm.AudioRoomVm
import com.lin.moduleaudio.vm.MyMusicVm
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 我的音频页面
 */
class MyMusicFragment : BaseVMFragment<MyMusicLayoutBinding>(),
    AudioRoomListener{

    /**
     * [adapter] 我的音频-adapter
     */
    private val adapter by lazy {
        // Built from AudioRoomManager.musicList; this class changes no rows itself and only calls
        // notifyDataSetChanged after the list changes.
        MyMusicAdapter(AudioRoomManager.musicList).apply {
            setOnItemClickListener(MyMusicItemMenuListener(this@MyMusicFragment))
        }
    }

    /**
     * [myMusicVm] 我的音频-vm视图
     */
    private val myMusicVm by lazy { viewModels<MyMusicVm>().value }

    /** What a song's removal goes through: the list's saved songs. */
    val playerHelper get() = myMusicVm

    /**
     * [audioRoomVm] 音频房间Vm视图
     */
    private val audioRoomVm by lazy { activityViewModels<AudioRoomVm>().value }

    override fun initViewData() {
        // Paired with removeListener in onDestroyView, so the fragment stays registered only while
        // its view exists.
        AudioRoomManager.addListener(this)
        binding.ivMyMusicClose.doubleCheckClick(MyMusicDismissClickListener(this))
        binding.ivMyMusicAdd.doubleCheckClick(MyMusicOpenClickListener(this))
        binding.ivMusicListEmpty.doubleCheckClick(MyMusicSelectClickListener(this))
        // The list is bound only when a context is available.
        context?.let { context ->
            //加载音频列表
            binding.rvMyMusic.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@MyMusicFragment.adapter
            }
        }
        //判断音频列表是否为空
        if (AudioRoomManager.musicList.isEmpty()) {
            binding.layoutMusicEmpty.visibility = View.VISIBLE
        } else {
            binding.groupMusicList.visibility = View.VISIBLE
            context?.apply {
                // The song count is passed as a string argument to all_songs, for example "3" for
                // three songs.
                binding.tvAllSongs.text = String.format(
                    getString(
                        R.string.all_songs,
                        AudioRoomManager.musicList.size
                            .toString()
                    )
                )
            }
            //在IO线程处理数据
            lifecycleScope.launch(Dispatchers.IO) {
                // Runs on Dispatchers.IO inside lifecycleScope, off the main thread, and is
                // cancelled when the fragment's lifecycle ends.
                MyMusicInitCoroutine(this@MyMusicFragment)
            }
        }
        //判断是否需要镜像图片
        if (AppInfoUtil.whetherMirror()) {
            binding.ivMyMusicClose.rotationY = 180f
        }
    }

    override fun observeLiveData() {

    }

    /**
     * 刷新列表
     */
    fun refreshMusicList() {
        // For a list going from one song to none: the group becomes GONE, the empty layout
        // VISIBLE, and the count text keeps its old value.
        binding.groupMusicList.visibility =  if (AudioRoomManager.musicList.isEmpty()){ View.GONE } else { View.VISIBLE }
        binding.layoutMusicEmpty.visibility = if (AudioRoomManager.musicList.isEmpty()){ View.VISIBLE } else { View.GONE }
        if (!AudioRoomManager.musicList.isEmpty()) {
            context?.apply {
                binding.tvAllSongs.text = String.format(
                    getString(
                        R.string.all_songs,
                        AudioRoomManager.musicList.size
                            .toString()
                    )
                )
            }
        }
        // The rows are refreshed even when the list is empty.
        adapter.notifyDataSetChanged()
    }

    companion object{
        /**
         * Gives other classes access to the private view model and adapter.
         */
        fun myMusicVmOf(fragment: MyMusicFragment): MyMusicVm {
            return fragment.myMusicVm
        }
        fun adapterOf(fragment: MyMusicFragment): MyMusicAdapter {
            return fragment.adapter
        }
    }

    /**
     * Of the AudioRoomListener callbacks, only onMusicFileChanged has a body here.
     */
    override fun onSpeakersUpdated(speakers: ArrayList<String>) {

    }

    override fun onIntegralUpdated(type: Int, position: Double, music: String, source: Int) {

    }

    override fun onRoomRefreshed() {

    }

    override fun onMusicFileChanged(filePath: String) {
        // A changed music file only redraws the rows.
        adapter.notifyDataSetChanged()
    }

    override fun onSeatsRefreshed() {

    }

    override fun onRoomPaused() {

    }

    override fun onSeatChanged(music: Int) {

    }

    override fun onMuteChanged(isOpen: Boolean) {

    }

    override fun onSeatInvited(music: Int) {

    }

    override fun onSeatUpdated(model: AudioOperateResultModel) {

    }

    override fun onSeatLeft(model: AudioOperateResultModel?) {

    }

    override fun onMicOpened(model: AudioOperateResultModel, isAdmin: Boolean) {

    }

    override fun onSeatCleared(model: AudioOperateResultModel?) {

    }

    override fun onRoomExited() {

    }

    override fun onScoresUpdated(scores: List<MultipleAudioInviteIM.Score>) {

    }

    override fun onRoomResumed() {

    }

    override fun onSeatStatusCleared(status: Int) {

    }

    override fun onMicStateChanged(isOpen: Boolean) {

    }

    override fun onGameOpened(gameOpenData: GameOpenEntity) {

    }

    override fun onGameClosed() {

    }

    override fun onEmojiReceived(model: EmojiModel) {

    }

    override fun onMicClosed(
        model: AudioOperateResultModel,
        isAdmin: Boolean
    ) {

    }

    override fun onDestroyView() {
        // Unregisters before the view goes away; audioRoomVm is scoped to the activity, so it
        // outlives this view.
        AudioRoomManager.removeListener(this)
        if (!AudioRoomManager.musicList.isEmpty()){
            // Runs only when songs remain in the list.
            audioRoomVm.refreshMusicState(true)
        }
        super.onDestroyView()
    }

}
