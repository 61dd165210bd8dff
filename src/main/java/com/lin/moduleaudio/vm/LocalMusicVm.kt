package com.lin.moduleaudio.vm

import android.app.Application
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import audioroom.AudioRoomManager
import com.lin.baselib.bean.music.LocalMusicModel
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.viewmodel.BaseVM
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device's songs for the user's music list: the scan of its storage for audio files (with its
 * state for the page), the search among them, and the songs added to the list.
 */
class LocalMusicVm(application: Application) : BaseVM(application) {
    /** The page's state: 1 scanning, 2 the songs found, 3 none found. */
    enum class LocalMusicUIStatus(val index: Int) {
        Loading(1), Finish(2), Empty(3)
    }

    val uiStatus = MutableLiveData<LocalMusicUIStatus>()
    val scanResult = MutableLiveData<List<LocalMusicModel>>()
    val searchResult = MutableLiveData<List<LocalMusicModel>>()
    private var scanned: List<LocalMusicModel> = emptyList()

    /** The scan starts: the page shows it, then asks for the files. */
    fun startScanning() {
        uiStatus.value = LocalMusicUIStatus.Loading
    }

    /** The audio files under the device's storage, those of the music list marked. */
    fun scanMusicFiles() = bgDefault {
        val found = withContext(Dispatchers.IO) {
            Environment.getExternalStorageDirectory().walkTopDown()
                .filter { it.isFile && it.extension.lowercase() in AUDIO_TYPES }
                .map { file -> LocalMusicModel(file.nameWithoutExtension, file.absolutePath, inMyMusicList = AudioRoomManager.musicList.any { it.musicPath == file.absolutePath }) }
                .sortedBy { it.musicName }.toList()
        }
        scanned = found
        scanResult.value = found
        uiStatus.value = if (found.isEmpty()) LocalMusicUIStatus.Empty else LocalMusicUIStatus.Finish
    }

    /** The scanned songs whose names hold the text (all of them for none). */
    fun searchMusic(text: String) {
        searchResult.value = scanned.filter { it.musicName.contains(text, true) }
    }

    fun addMusicPath(path: String) {
        val paths = MMKVUtils["musicInfo"].readString("myMusicPaths", "").split("\n").filter { it.isNotEmpty() }
        MMKVUtils["musicInfo"].saveData("myMusicPaths", (paths + path).distinct().joinToString("\n"))
    }

    /** The song goes to the end of the music list; the first song of an empty list closes the page (onAdded). */
    fun addToMyMusic(model: LocalMusicModel, isLocalEmpty: Boolean, onAdded: () -> Unit) {
        AudioRoomManager.musicList.add(model.copy(musicSelect = AudioRoomManager.musicList.isEmpty(), musicPlay = false, inMyMusicList = true))
        if (isLocalEmpty) onAdded()
    }

    private companion object {
        val AUDIO_TYPES = setOf("mp3", "m4a", "aac", "wav", "flac", "ogg")
    }
}
