package com.lin.moduleaudio

import android.Manifest
import android.os.Environment
import android.view.View
import audioroom.AudioRoomManager
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.moduleaudio.dialog.AudioMoreDialog
import com.lin.moduleaudio.dialog.AudioMusicDialog
import com.lin.moduleaudio.dialog.MusicPlayerPanelDialogFragment
import com.lin.moduleaudio.enum_.MusicPlayerState
import com.lin.moduleaudio.fragment.music.LocalMusicFragment
import com.lin.moduleaudio.fragment.music.MyMusicFragment
import com.lin.moduleav.RoomDriver
import com.lin.moduleav.RoomFooterView
import com.lin.moduleav.user.UserRoomActivity
import io.agora.rtc2.RtcEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import testing.Backend
import testing.tap
import testing.waitUntil

/** The voice room's music: the device's songs scanned and added, played through the room's RTC engine. */
@RunWith(RobolectricTestRunner::class)
class VoiceRoomMusicTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
        AudioRoomManager.musicList.clear()
    }

    @Test
    fun scannedSongsAddedToMyMusicPlayPauseGoOnAndAMissingOneIsPassed() {
        Backend.fresh()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val music = File(Environment.getExternalStorageDirectory(), "Music").apply { mkdirs() }
        val evening = File(music, "Evening.mp3").apply { writeBytes(ByteArray(64)) }
        val morning = File(music, "Morning.mp3").apply { writeBytes(ByteArray(64)) }
        room = VoiceRoomDriver.enter("newbie01")
        val cover = RoomDriver.cover(room!!.get())
        fun openMusic() {
            tap((cover.getFooterView() as RoomFooterView).binding.includeAudioFoot.ivAudioMore)
            tap(RoomDriver.dialog<AudioMoreDialog>(cover.childFragmentManager).binding.f)
        }

        openMusic()
        val dialog = RoomDriver.dialog<AudioMusicDialog>(cover.childFragmentManager)
        fun page() = dialog.childFragmentManager.fragments
        fun local(): LocalMusicFragment {
            waitUntil { page().any { it is LocalMusicFragment && it.view != null } }
            return page().filterIsInstance<LocalMusicFragment>().single()
        }
        fun add(local: LocalMusicFragment, name: String) {
            // The scan starts once its animation is in, two seconds after.
            waitUntil {
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
                local.binding.rvLocalMusic.findViewHolderForAdapterPosition(1) != null
            }
            val row = (0..1).map { local.binding.rvLocalMusic.findViewHolderForAdapterPosition(it)!!.itemView }
                .single { it.findViewById<android.widget.TextView>(R.id.tvMusicName)!!.text.toString() == name }
            tap(row.findViewById<View>(R.id.tvAdd)!!)
        }
        val mine = page().filterIsInstance<MyMusicFragment>().single()
        waitUntil { mine.binding.layoutMusicEmpty.visibility == View.VISIBLE }
        tap(mine.binding.ivMusicListEmpty)
        add(local(), "Evening")
        // The first song of an empty list takes the user back to the list.
        waitUntil { page().none { it is LocalMusicFragment } && mine.binding.tvAllSongs.text.toString() == "All songs (1)" }
        tap(mine.binding.ivMyMusicAdd)
        add(local(), "Morning")
        tap(local().binding.ivLocalMusicClose)
        waitUntil { page().none { it is LocalMusicFragment } }
        mine.refreshMusicList()
        assertEquals("All songs (2)", mine.binding.tvAllSongs.text.toString())
        tap(mine.binding.ivMyMusicClose)

        openMusic()
        val panel = RoomDriver.dialog<MusicPlayerPanelDialogFragment>(cover.childFragmentManager)
        tap(panel.binding.g)
        assertEquals(MusicPlayerState.PLAY, AudioRoomManager.getPlayerState())
        assertEquals("Evening", panel.binding.k.text.toString())
        waitUntil { cover.binding.musicStateView.text.toString() == "♪ Playing" }
        tap(panel.binding.g)
        assertEquals(MusicPlayerState.PAUSE, AudioRoomManager.getPlayerState())
        tap(panel.binding.f)
        assertEquals("Morning", panel.binding.k.text.toString())
        // Next at the last song with the first's file gone: a toast, the index wraps, and next again plays Morning.
        evening.delete()
        tap(panel.binding.f)
        assertEquals("The song's file is gone", ShadowToast.getTextOfLatestToast())
        assertEquals(0, AudioRoomManager.getCurrentIndex())
        tap(panel.binding.f)
        assertEquals(1, AudioRoomManager.getCurrentIndex())
        assertTrue(AudioRoomManager.musicList[1].musicPlay)
        evening.writeBytes(ByteArray(64))
        // The song ends in the RTC stand-in: the next (the first again) plays.
        RtcEngine.mixingEnds()
        waitUntil { panel.binding.k.text.toString() == "Evening" }

        // Morning's file is gone: at the end of Evening it can't be played, a toast, and Evening again.
        morning.delete()
        RtcEngine.mixingEnds()
        waitUntil { ShadowToast.getTextOfLatestToast() == "The song's file is gone" && AudioRoomManager.getCurrentIndex() == 0 }
        assertEquals(evening.absolutePath, AudioRoomManager.musicList[AudioRoomManager.getCurrentIndex()].musicPath)

        // Removing the song that plays stops it; the list keeps the other.
        tap(panel.binding.e)
        val list = RoomDriver.dialog<AudioMusicDialog>(cover.childFragmentManager)
        val songs = list.childFragmentManager.fragments.filterIsInstance<MyMusicFragment>().single()
        waitUntil { songs.binding.rvMyMusic.findViewHolderForAdapterPosition(0) != null }
        tap(songs.binding.rvMyMusic.findViewHolderForAdapterPosition(0)!!.itemView)
        tap(RoomDriver.dialog<CommonOptionsDialogFragment>(songs.childFragmentManager).binding.tvSure)
        assertTrue(songs.childFragmentManager.fragments.none { it is CommonOptionsDialogFragment })
        assertEquals(listOf("Morning"), AudioRoomManager.musicList.map { it.musicName })
        assertEquals(MusicPlayerState.INIT, AudioRoomManager.getPlayerState())
    }
}
