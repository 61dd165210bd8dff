/*
 * A bottom "more" panel in which each of six buttons is wired to its own listener object, given
 * this dialog. A PermissionManager is built only when the dialog has an activity, so
 * getPermissionManager can return null. showMusicPanel opens either AudioMusicDialog or the player
 * panel, depending on whether the room's music list is empty. actionClick ignores its arguments
 * and only calls onDismissCallback.
 */
package com.lin.moduleaudio.dialog

import android.os.Bundle
import android.view.Gravity
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.listener.ActionClickListener
import com.lin.baselib.permission.PermissionManager
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleaudio.databinding.DialogAudioMoreBinding
import audioroom.AudioRoomManager

/**
 * @Description:更多窗口
 */
class AudioMoreDialog : BaseRoomDialogFragment<DialogAudioMoreBinding>(), ActionClickListener {

    private var permissionManager: PermissionManager? = null
    var onDismissCallback: (() -> Unit)? = null

    override fun onRoomReady() {
        setCancel(true)
        setDimAmount(0f)
        setGravity(Gravity.BOTTOM)
        // Left null when there is no activity, so callers of getPermissionManager must handle
        // null.
        activity?.let {
            permissionManager = PermissionManager(it)
        }
        binding.e.doubleCheckClick(
            PointsClearedClickListener( this@AudioMoreDialog)
        )

        binding.b.doubleCheckClick(
            OwnerNoticeClickListener( this@AudioMoreDialog)
        )

        binding.d.doubleCheckClick(
            BgCheckClickListener( this@AudioMoreDialog)
        )

        binding.g.doubleCheckClick(
            ShareGameClickListener( this@AudioMoreDialog)
        )

        binding.c.doubleCheckClick(
            AudioMoreDialogSwitchPropertyAction( this@AudioMoreDialog)
        )

        binding.f.doubleCheckClick(
            AudioMoreDialogRequestAudioPermission( this@AudioMoreDialog)
        )
    }

    fun getPermissionManager() = permissionManager

    companion object {
        fun showMusicPanel(audioMoreDialog: AudioMoreDialog) {
            val manager = audioMoreDialog
            // With an empty music list the user is sent to pick music. Otherwise the player panel
            // opens. Both are shown on parentFragmentManager before this dialog is dismissed, so
            // the new dialog belongs to the same host as this one.
            if (AudioRoomManager.musicList.isEmpty()) {
                AudioMusicDialog().show(manager.parentFragmentManager, "AudioMusicDialog")
                manager.dismissAllowingStateLoss()
            } else {
                val audioPlayerDialogFragment = MusicPlayerPanelDialogFragment().apply {
                    arguments = Bundle()
                }
                audioPlayerDialogFragment.show(manager.parentFragmentManager, "MusicPlayerPanelDialogFragment")
                manager.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * userId and text are unused; this only forwards the event to whoever set onDismissCallback.
     */
    override fun actionClick( userId: String, text: String) {
        onDismissCallback?.invoke()
    }


}
