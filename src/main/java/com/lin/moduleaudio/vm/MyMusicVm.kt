package com.lin.moduleaudio.vm

import android.app.Application
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.viewmodel.BaseVM

/** The user's music list: a song that goes from it leaves the saved list and the scan's records. */
class MyMusicVm(application: Application) : BaseVM(application) {
    fun removeFromQueue(path: String) {
        val paths = MMKVUtils["musicInfo"].readString("myMusicPaths", "").split("\n").filter { it.isNotEmpty() && it != path }
        MMKVUtils["musicInfo"].saveData("myMusicPaths", paths.joinToString("\n"))
    }

    /** The scan's saved record of the song goes, so that the next scan finds it as new. */
    fun deleteLocalFile(path: String) {
        val records = gson().fromJson(MMKVUtils["musicInfo"].readString("localMusicInfo", "[]"), Array<com.lin.baselib.bean.music.LocalMusicModel>::class.java)
        MMKVUtils["musicInfo"].saveData("localMusicInfo", gson().toJson(records.filter { it.musicPath != path }))
    }
}
