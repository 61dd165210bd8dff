package com.lin.moduleav.dialog

import android.os.Bundle
import android.view.Gravity
import com.lin.baselib.adapter.CommonPagerAdapter
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleav.R
import com.lin.moduleav.databinding.DialogGameInviteBinding
import com.lin.moduleav.fragment.GameInviteListFragment

/** Invites users into the room's game: the users followed (first tab) or the fans, each gets the invitation in a chat. */
class GameInviteDialogFragment : BaseRoomDialogFragment<DialogGameInviteBinding>() {
    override fun onRoomReady() {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
        val pages = listOf("recentlyUser", "fans").map { type ->
            GameInviteListFragment().apply { arguments = Bundle().apply { putString("type", type) } }
        }
        binding.c.adapter = CommonPagerAdapter(childFragmentManager, ArrayList(pages))
        listOf(R.string.following, R.string.fans).forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it)) }
        binding.tabLayout.addOnTabSelectedListener(GameInviteTabListener(this))
    }
}
