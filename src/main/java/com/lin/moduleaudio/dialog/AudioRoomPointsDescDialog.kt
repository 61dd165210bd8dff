package com.lin.moduleaudio.dialog

import android.view.Gravity
import androidx.fragment.app.viewModels
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleaudio.databinding.DialogAudioPointsDescBinding
import com.lin.moduleaudio.vm.AudioOtherVm

/** The rules of the seats' points, from the room's settings. */
class AudioRoomPointsDescDialog : BaseRoomDialogFragment<DialogAudioPointsDescBinding>() {
    private val audioOtherVm by viewModels<AudioOtherVm>()

    override fun onRoomReady() {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
        // TaggedObserver 2, once it is in the build.
        audioOtherVm.roomConfig.observe(this) { binding.tvPointsRules.text = it.pointsRules }
        audioOtherVm.loadRoomConfig()
    }
}
