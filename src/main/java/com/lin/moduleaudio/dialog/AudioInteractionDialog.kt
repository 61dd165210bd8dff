/*
 * Shows the action bar for one mic seat. createInstance packs the seat and user state into
 * arguments, and onRoomReady reads it back. Based on whether the seat is occupied, the mic state,
 * the lock and the caller's role and seat index, onRoomReady sets buttons to VISIBLE and sets k to
 * either VISIBLE or GONE. Every other view keeps the visibility from its layout. Each button then
 * gets its own listener object, built from this dialog, the seat index and the related ids. Two
 * coroutines are started in lifecycleScope, so they are cancelled when the fragment's lifecycle is
 * destroyed.
 */
package com.lin.moduleaudio.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.util.UserInfoManager
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleaudio.databinding.DialogAudioInteractionBinding
import com.lin.moduleaudio.vm.AudioRoomVm
import kotlinx.coroutines.launch

/**
 *@Description: 麦位操作栏
 */
class AudioInteractionDialog : BaseRoomDialogFragment<DialogAudioInteractionBinding>() {
    /**
     * Scoped to the host activity, so the same AudioRoomVm instance is shared with the room screen
     * and its other fragments.
     */
    val audioRoomVm by activityViewModels<AudioRoomVm>()

    companion object {
        /**
         * @param isLiverOrAdmin 是否是直播间的主播或者直播间的管理
         * @param isUserOnSeat 麦位上是否有人
         * @param isLock 麦位是否被锁住了
         * @param maiUniqueId 当前麦位的 id
         */
        fun createInstance(
            userName: String,
            userAvatarAddress: String,
            userId: String,
            isLiverOrAdmin: Boolean,
            isUserOnSeat: Boolean,
            isAudioOpen: Boolean,
            isLock: Boolean,
            mikeAdmin: Int,
            selfInOnSeat: Boolean,
            maiIndex: Int,
            selfInMaiIndex: Int,maiUniqueId: String
        ): AudioInteractionDialog {
            // The keys written here must match the ones read in onRoomReady. A missing key reads
            // back as null, false or 0.
            return AudioInteractionDialog().apply {
                val bundleOf = Bundle()
                bundleOf.putString("userName", userName)
                bundleOf.putString("userAvatarAddress", userAvatarAddress)
                bundleOf.putString("userId", userId)
                bundleOf.putString("maiUniqueId", maiUniqueId)
                bundleOf.putBoolean("isLiverOrAdmin", isLiverOrAdmin)
                bundleOf.putBoolean("isUserOnSeat", isUserOnSeat)
                bundleOf.putBoolean("isAudioOpen", isAudioOpen)
                bundleOf.putBoolean("isLock", isLock)
                bundleOf.putInt("mikeAdmin", mikeAdmin)
                bundleOf.putInt("maiIndex", maiIndex)
                bundleOf.putInt("selfInMaiIndex", selfInMaiIndex)
                bundleOf.putBoolean("selfInOnSeat", selfInOnSeat)
                arguments = bundleOf
            }
        }
    }

    var hostFragmentManager:FragmentManager?=null

    override fun onRoomReady() {
        setCancel(true)
        setDimAmount(0f)
        setGravity(Gravity.BOTTOM)

        // Without arguments no buttons are shown and no click listeners are attached.
        val arguments = arguments
        if (arguments != null) {
            val userName = arguments.getString("userName")//麦位上的用户名称
            val userAvatarAddress = arguments.getString("userAvatarAddress")//麦位上的用户头像地址
            val userId = arguments.getString("userId")//麦位上的用户id
            val isLiverOrAdmin = arguments.getBoolean("isLiverOrAdmin")//是否是房主或者管理员
            val isUserOnSeat = arguments.getBoolean("isUserOnSeat") //麦位上是否有人
            val isAudioOpen = arguments.getBoolean("isAudioOpen")//麦位上的麦克风是否开启
            val isLock = arguments.getBoolean("isLock") //麦位 是否被 锁了
            val mikeAdmin = arguments.getInt("mikeAdmin")
            val maiIndex = arguments.getInt("maiIndex")
            val selfInMaiIndex = arguments.getInt("selfInMaiIndex")
            val selfInOnSeat=arguments.getBoolean("selfInOnSeat")
            val maiUniqueId=arguments.getString("maiUniqueId")


            //isUserOnSeat 麦位上有人
            if (isUserOnSeat){

                // With no logged-in user info, both g and k keep their layout visibility.
                val userInfo = UserInfoManager.userInfo
                if (userInfo != null) {
                    // g is offered only when the seat holds someone other than the current user.
                    if (userInfo.userId != userId) {
                        binding.g.visibility = View.VISIBLE
                    }

                    // k is hidden only when the seat is index 0 and the viewer is also at index 0.
                    // For example, maiIndex 0 with selfInMaiIndex 3 leaves it visible.
                    if (maiIndex == 0 && selfInMaiIndex == 0) {
                        binding.k.visibility = View.GONE
                    } else {
                        binding.k.visibility = View.VISIBLE
                    }
                }

                //是否是 打开麦克风的状态
                if (isAudioOpen){
                    // Exactly one of e or j is shown, depending on whether the seat's mic is open.
                    binding.e.visibility = View.VISIBLE
                }else{
                    binding.j.visibility = View.VISIBLE
                }
                // b has three separate ways to appear. Viewer at index 0: any seat but 0. Admin
                // viewer elsewhere: any seat but 0. Non-admin: only the seat whose index equals
                // selfInMaiIndex.
                if (selfInMaiIndex == 0 && maiIndex != 0){
                    binding.b.visibility = View.VISIBLE
                }
                if (selfInMaiIndex != 0 && isLiverOrAdmin &&  maiIndex != 0){
                    binding.b.visibility = View.VISIBLE
                }
                if (!isLiverOrAdmin && selfInMaiIndex == maiIndex ){
                    binding.b.visibility = View.VISIBLE
                }

            }else{
                //麦位上没有人
                if (isLiverOrAdmin){
                    // For an empty seat, an admin sees only h (unlock) when it is locked. When it
                    // is unlocked, the admin sees c and d, plus f if not already seated.
                    if (isLock){
                        binding.h.visibility = View.VISIBLE
                    }else{
                        binding.c.visibility = View.VISIBLE
                        binding.d.visibility = View.VISIBLE
                        if (!selfInOnSeat){
                            binding.f.visibility = View.VISIBLE
                        }
                    }
                }

                // f is also shown to non-admins on an unlocked empty seat when they hold no seat,
                // so admins and others both reach it under the same condition.
                if (!isLock && !selfInOnSeat){
                    binding.f.visibility = View.VISIBLE
                }

            }

            // Listeners are attached whether or not their view was made visible; a view left GONE
            // cannot be tapped.
            binding.c.doubleCheckClick(
                InviteListClickListener(this@AudioInteractionDialog, maiIndex)
            )

            binding.k.doubleCheckClick(
                SendKeywordClickListener( this@AudioInteractionDialog, userId)
            )


            binding.j.doubleCheckClick(
                MicSeatClickListener(isLiverOrAdmin, userId, mikeAdmin, this@AudioInteractionDialog, maiIndex)
            )

            binding.e.doubleCheckClick(
                MicSeatInviteClickListener(isLiverOrAdmin, userId,  this@AudioInteractionDialog, maiIndex)
            )

            binding.f.doubleCheckClick(
                MicPermissionRequestClickListener(this@AudioInteractionDialog, maiIndex)
            )

            binding.b.doubleCheckClick(
                MaiSeatClickListener(isLiverOrAdmin, userId, this@AudioInteractionDialog, maiIndex,maiUniqueId)
            )

            binding.d.doubleCheckClick(
                LockMicClickListener(this@AudioInteractionDialog,maiIndex)
            )

            binding.h.doubleCheckClick(
                UnlockMicClickListener(this@AudioInteractionDialog,maiIndex)
            )

            binding.g.doubleCheckClick(
                InteractionClickAction(userId,this@AudioInteractionDialog)
            )

            lifecycleScope.launch {
                InteractionLifecycleCoroutine(this@AudioInteractionDialog).run()
            }

            lifecycleScope.launch {
                StartedLifecycleCollector(this@AudioInteractionDialog)
            }


        }

    }
}
