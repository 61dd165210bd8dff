package com.lin.moduleaudio.dialog

import android.Manifest
import android.view.Gravity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lin.baselib.bean.ReceiverIdBean
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.permission.PermissionManager
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleaudio.databinding.DialogAudioRoomInviteBinding
import com.lin.moduleaudio.vm.AudioRoomVm
import kotlinx.coroutines.launch

/** An invitation to a seat of the voice room: accepted (with the microphone) or refused. */
class AudioRoomInviteDialog : BaseRoomDialogFragment<DialogAudioRoomInviteBinding>() {
    val micVm by activityViewModels<AudioRoomVm>()
    var invitation: ReceiverIdBean? = null

    override fun onRoomReady() {
        setGravity(Gravity.BOTTOM)
        binding.btnAccept.doubleCheckClick {
            PermissionManager(requireActivity()).requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), AudioRoomInvitePermissionCallback(invitation, this))
        }
        binding.btnRefuse.doubleCheckClick { dismissAllowingStateLoss() }
        lifecycleScope.launch { micVm.getOperateResultFlow().collect { dismissAllowingStateLoss() } }
    }
}
