package com.lin.moduleaudio.dialog

import android.view.Gravity
import androidx.fragment.app.viewModels
import app.callbacks2.TaggedObserver
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleaudio.databinding.DialogAudioPointsDescBinding
import com.lin.moduleaudio.vm.AudioOtherVm

/** The rules of the seats' points, from the room's settings. */
class AudioRoomPointsDescDialog : BaseRoomDialogFragment<DialogAudioPointsDescBinding>() {
    private val audioOtherVm by viewModels<AudioOtherVm>()

    override fun onRoomReady() {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
        audioOtherVm.roomConfig.observe(this, TaggedObserver(this, 2))
        audioOtherVm.loadRoomConfig()
    }
}
