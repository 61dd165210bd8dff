package com.lin.moduleaudio.dialog

import android.view.Gravity
import android.view.View
import androidx.fragment.app.activityViewModels
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.doubleCheckClick
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleaudio.databinding.DialogAudioOwnerNoticeBinding
import com.lin.moduleaudio.vm.AudioRoomVm
import room.RoomManager
import app.chat.listeners.PostLayoutRunnable

/** The voice room's notice: the room's own, edited and saved. */
class AudioRoomOwnerNoticeDialog : BaseRoomDialogFragment<DialogAudioOwnerNoticeBinding>() {
    private val audioRoomVm by activityViewModels<AudioRoomVm>()

    fun getRoomVm() = audioRoomVm

    override fun onRoomReady() {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
        binding.b.setText(RoomManager.getRoomInfo()?.roomNotice.orEmpty())
        binding.scrollView.post(PostLayoutRunnable(this, 2))
        binding.tvSave.doubleCheckClick {
            LoadingDialog.showLoadingDialog(activity)
            audioRoomVm.saveNotice(binding.b.text.toString(), OwnerNoticeSaveAction(this), OwnerNoticeErrorHandler(this))
        }
    }

    companion object {
        /** The notice's end shows (its scroll laid out). */
        @JvmStatic
        fun scrollToBottom(dialog: AudioRoomOwnerNoticeDialog) {
            dialog.binding.scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }
}
