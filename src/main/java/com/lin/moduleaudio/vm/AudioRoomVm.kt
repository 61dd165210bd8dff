package com.lin.moduleaudio.vm

import android.app.Application
import com.lin.baselib.viewmodel.BaseVM

/** A voice room's work with the server; the room hears of a new background. */
class AudioRoomVm(application: Application) : BaseVM(application) {
    private var onRoomBgChanged: ((String) -> Unit)? = null

    fun setOnRoomBgChangedListener(listener: (String) -> Unit) {
        onRoomBgChanged = listener
    }
}
