/*
 * Builds a music control panel over AudioRoomManager's shared playlist, current index and player
 * state. initViewData reads that state to set the title and play/pause icon, then wires the
 * buttons so each one changes the state, calls the manager to play, pause, resume or stop, and
 * toggles the floating music view through AudioRoomVm. The fragment registers as an
 * AudioRoomListener in initViewData and unregisters in onDestroyView, and only onMusicFileChanged
 * reacts, by refreshing the title. Seek bar moves set and save the volume, and applyProgress
 * pushes a saved progress back onto the bar only once.
 */
package com.lin.moduleaudio.dialog

import android.widget.SeekBar
import androidx.fragment.app.createViewModelLazy
import app.callbacks.UiUpdateObserver
import audioroom.AudioRoomListener
import audioroom.AudioRoomManager
import com.lin.baselib.bean.audioRoom.imIssued.MultipleAudioInviteIM
import com.lin.baselib.bean.audioRoom.net.AudioOperateResultModel
import com.lin.baselib.bean.game.GameOpenEntity
import com.lin.baselib.bean.room.EmojiModel
import com.lin.baselib.dialog.base.BaseStateDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.toastMessage
import com.lin.moduleaudio.R
import com.lin.moduleaudio.databinding.DialogMusicPlayerPannelBinding
import com.lin.moduleaudio.enum_.MusicPlayerState
import com.lin.moduleaudio.vm.AudioRoomVm
import java.io.File

/**
 * 房间音乐播放面板
 */
class MusicPlayerPanelDialogFragment :
    BaseStateDialogFragment<DialogMusicPlayerPannelBinding>(),
    AudioRoomListener {

    /**
     * Scoped to the activity's ViewModelStore, so this panel gets the same AudioRoomVm instance as
     * anything else in the activity using that store; lazy, so requireActivity is only called on
     * first use.
     */
    private val audioRoomVm by lazy {
        createViewModelLazy(
            AudioRoomVm::class,
            storeProducer = { requireActivity().viewModelStore },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory },
        ).value
    }

    /**
     * Cleared once applyProgress has set the bar, so later saved-progress updates never move it
     * again.
     */
    private var needUpdatePlayProgress = true

    override fun init() {
        setFullHeight()
        setDimAmount(0f)
        setCancel(false)
    }

    override fun initViewData() {
        AudioRoomManager.addListener(this)
        val manager = AudioRoomManager
        // Guards against an index past the end, e.g. an empty list with index 0, in which case the
        // title is left unset.
        if (manager.musicList.size > manager.getCurrentIndex()) {
            binding.k.apply {
                setSelected(true)
                text = manager.musicList[manager.getCurrentIndex()].musicName
            }
        }
        // INIT and PAUSE show the play icon and PLAY and RESUME show pause, so the icon always
        // offers the action a tap on g will take.
        when (manager.getPlayerState()) {
            MusicPlayerState.INIT -> binding.g.setImageResource(R.mipmap.ic_music_panel_play)
            MusicPlayerState.PLAY -> binding.g.setImageResource(R.mipmap.ic_music_panel_pause)
            MusicPlayerState.PAUSE -> binding.g.setImageResource(R.mipmap.ic_music_panel_play)
            MusicPlayerState.RESUME -> binding.g.setImageResource(R.mipmap.ic_music_panel_pause)
            else -> {}
        }
        binding.b.doubleCheckClick { }
        binding.d.doubleCheckClick {
            // Resetting to INIT before stopping means the next tap on g goes through the INIT
            // branch and starts again with playMusic(0).
            manager.setPlayerState(MusicPlayerState.INIT)
            audioRoomVm.showMusicFloat(false)
            manager.stopMusic()
            dismissAllowingStateLoss()
        }

        binding.h.doubleCheckClick {
            audioRoomVm.showMusicFloat(true)
            dismissAllowingStateLoss()
        }
        // Skips the next track, wrapping to the first song after the last one.
        binding.f.doubleCheckClick {
            if (manager.musicList.isEmpty()) return@doubleCheckClick
            // With three songs and current index 2, 3 > 3 fails, so the first song's path is
            // checked.
            val nextUrl = if (manager.musicList.size > manager.getCurrentIndex() + 1) {
                manager.musicList[manager.getCurrentIndex() + 1].musicPath
            } else {
                manager.musicList[0].musicPath
            }
            // Only the next file's existence is checked here; the title is read after playMusic(1)
            // so it reflects any index change that call makes.
            if (File(nextUrl).exists()) {
                manager.setPlayerState(MusicPlayerState.PLAY)
                binding.g.setImageResource(R.mipmap.ic_music_panel_pause)
                manager.playMusic(1)
                binding.k.text = manager.musicList[manager.getCurrentIndex()].musicName
                audioRoomVm.showMusicFloat(true)
            } else {
                toastMessage(R.string.song_not_exist)
                // When the file is missing, the index still advances with the same wrap rule, so
                // the next tap tries the song after the missing one.
                manager.setCurrentIndex(
                    if (manager.musicList.size > manager.getCurrentIndex() + 1) manager.getCurrentIndex() + 1 else 0
                )
            }
        }
        // 拖动时同步音量，并保存进度
        binding.j.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The volume is half the bar progress, e.g. progress 80 sets volume 40 while 80
                // itself is saved.
                audioRoomVm.setMusicVolume(progress / 2)
                audioRoomVm.saveMusicVolumeProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.e.doubleCheckClick {
            AudioMusicDialog().show(parentFragmentManager, "AudioMusicDialog")
            dismissAllowingStateLoss()
        }
        binding.c.doubleCheckClick {
            audioRoomVm.showMusicFloat(true)
            dismissAllowingStateLoss()
        }
        // Toggles playback based on the manager's current state; nothing happens when the index is
        // past the end of the list.
        binding.g.doubleCheckClick {
            val audioTyp = MusicPlayerState.PAUSE
            if (manager.musicList.size > manager.getCurrentIndex()) {
                when (manager.getPlayerState()) {
                    // From INIT, the current song only starts if its file exists on disk;
                    // otherwise a toast is shown and the state stays INIT.
                    MusicPlayerState.INIT ->
                        if (manager.musicList.size > manager.getCurrentIndex()) {
                            val path = manager.musicList[manager.getCurrentIndex()].musicPath
                            if (File(path).exists()) {
                                manager.setPlayerState(MusicPlayerState.PLAY)
                                binding.g.setImageResource(R.mipmap.ic_music_panel_pause)
                                manager.playMusic(0)
                                audioRoomVm.showMusicFloat(true)
                            } else {
                                toastMessage(R.string.song_not_exist)
                            }
                        }

                    MusicPlayerState.PAUSE -> {
                        manager.setPlayerState(MusicPlayerState.RESUME)
                        binding.g.setImageResource(R.mipmap.ic_music_panel_pause)
                        manager.resumeMusic()
                        audioRoomVm.showMusicFloat(true)
                    }

                    // Marks the current song as not playing before switching the state to PAUSE
                    // and pausing the player.
                    MusicPlayerState.PLAY, MusicPlayerState.RESUME -> {
                        manager.musicList[manager.getCurrentIndex()].musicPlay = false
                        manager.setPlayerState(audioTyp)
                        binding.g.setImageResource(R.mipmap.ic_music_panel_play)
                        manager.pauseMusic()
                        audioRoomVm.showMusicFloat(true)
                    }

                    else -> {}
                }
            }
        }
    }

    override fun observeLiveData() {
        // Observed with this fragment as the lifecycle owner, so updates stop when it is
        // destroyed.
        audioRoomVm.getMusicVolumeProgress().observe(this, UiUpdateObserver(this, 6))
    }

    override fun onSeatsRefreshed() {
    }

    override fun onRoomExited() {
    }

    override fun onRoomPaused() {
    }

    override fun onGameClosed() {
    }

    override fun onRoomResumed() {
    }

    override fun onRoomRefreshed() {
    }

    override fun onMusicFileChanged(filePath: String) {
        // Re-reads the title at the manager's current index whenever the playing file changes.
        binding.k.text = AudioRoomManager.musicList[AudioRoomManager.getCurrentIndex()].musicName
    }

    override fun onSeatChanged(value: Int) {
    }

    override fun onSeatStatusCleared(value: Int) {
    }

    override fun onMuteChanged(value: Boolean) {
    }

    override fun onMicStateChanged(flag: Boolean) {
    }

    override fun onMicOpened(model: AudioOperateResultModel, isAdmin: Boolean) {
    }

    override fun onSeatUpdated(model: AudioOperateResultModel) {
    }

    override fun onSeatLeft(model: AudioOperateResultModel?) {
    }

    override fun onSpeakersUpdated(speakers: ArrayList<String>) {
    }

    override fun onEmojiReceived(model: EmojiModel) {
    }

    override fun onGameOpened(gameOpenData: GameOpenEntity) {
    }

    override fun onScoresUpdated(scores: List<MultipleAudioInviteIM.Score>) {
    }

    override fun onMicClosed(model: AudioOperateResultModel, isAdmin: Boolean) {
    }

    override fun onIntegralUpdated(
        state: Int,
        duration: Double,
        path: String,
        playable: Int,
    ) {
    }

    override fun onSeatCleared(model: AudioOperateResultModel?) {
    }

    override fun loadData() {
    }

    override fun onSeatInvited(index: Int) {
    }

    // 只在首次收到时同步进度
    fun applyProgress(value: Int?) {
        // A null value returns before the flag is touched, so the first non-null value is still
        // applied.
        value ?: return
        if (!needUpdatePlayProgress) return
        binding.j.setProgress(value)
        needUpdatePlayProgress = false
    }

    override fun onDestroyView() {
        // Unregistering before super.onDestroyView stops the manager from calling
        // onMusicFileChanged, which uses binding, after the view is gone.
        AudioRoomManager.removeListener(this)
        super.onDestroyView()
    }

    companion object
}
