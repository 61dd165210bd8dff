package com.lin.moduleaudio.dialog

import android.view.Gravity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleaudio.adpater.InviteUserPlayGameAdapter
import com.lin.moduleaudio.databinding.DialogAudioRoomInviteListBinding
import com.lin.moduleaudio.vm.AudioOtherVm
import com.lin.moduleaudio.vm.AudioRoomVm
import kotlinx.coroutines.launch

/** The room's users who aren't on a seat; the one chosen is invited to the seat ("mainIndex"). */
class AudioRoomInviteListDialog : BaseRoomDialogFragment<DialogAudioRoomInviteListBinding>() {
    val otherVm by viewModels<AudioOtherVm>()
    private val audioRoomVm by activityViewModels<AudioRoomVm>()
    val adapter = InviteUserPlayGameAdapter()

    override fun onRoomReady() {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
        val seat = arguments?.getInt("mainIndex") ?: return
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { _, _, position -> lifecycleScope.launch(block = sendInvite(position)) }
        lifecycleScope.launch {
            otherVm.inviteUserFlow.collect {
                audioRoomVm.operateMic(activity, 1, seat, it)
                dismissAllowingStateLoss()
            }
        }
        otherVm.inviteList.observe(this) { adapter.setNewInstance(it.toMutableList()) }
        otherVm.loadInviteList()
    }
}
