package com.lin.moduleaudio.dialog

import android.view.Gravity
import androidx.fragment.app.activityViewModels
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.retrofit.ServiceManager
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleaudio.databinding.DialogAudioPointsClearedBinding
import com.lin.moduleaudio.vm.AudioRoomVm
import org.json.JSONObject

/** Clearing every seat's points, once confirmed; the seats hear it from the room's message. */
class AudioRoomPointsClearedDialog : BaseRoomDialogFragment<DialogAudioPointsClearedBinding>() {
    private val audioRoomVm by activityViewModels<AudioRoomVm>()

    override fun onRoomReady() {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
        binding.tvSure.doubleCheckClick {
            audioRoomVm.roomRequest(JSONObject()) { ServiceManager.audioRoomService.clearPoints(it) }
            dismissAllowingStateLoss()
        }
        binding.tvCancel.doubleCheckClick { dismissAllowingStateLoss() }
    }
}
