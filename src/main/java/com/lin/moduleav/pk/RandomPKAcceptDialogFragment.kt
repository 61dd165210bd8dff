package com.lin.moduleav.pk

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.callbacks2.UiEventObserver
import com.lin.baselib.bean.room.pk.PKLiverModel
import com.lin.baselib.dialog.base.BaseStateDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.moduleav.R
import com.lin.moduleav.databinding.DialogRandomPkAcceptBinding
import com.lin.moduleav.vm.PKVm

/** The random match's peer, with the seconds left to accept; the match's end (the PK's start or none) closes it. */
class RandomPKAcceptDialogFragment : BaseStateDialogFragment<DialogRandomPkAcceptBinding>() {
    private val pkVm by lazy { activityViewModels<PKVm>().value }

    override fun initViewData() {
        val model = PKLiverModel(requireArguments().getString("userId").orEmpty(), nickname = requireArguments().getString("nickname").orEmpty())
        binding.tvRandomPeer.text = getString(R.string.pk_matched, model.nickname)
        binding.countdownView.start(ACCEPT_SECONDS) { dismissAllowingStateLoss() }
        binding.tvRandomAccept.doubleCheckClick { pkVm.setPkModel(model) }
    }

    override fun observeLiveData() {
        pkVm.randomResultLiveData.value = null
        // The reset above is no result.
        val result = UiEventObserver(this, 8)
        pkVm.randomResultLiveData.observe(this) { it?.let(result::onChanged) }
    }

    override fun loadData() {
    }

    override fun init() {
    }

    companion object {
        private const val ACCEPT_SECONDS = 10

        fun newInstance(model: PKLiverModel) = RandomPKAcceptDialogFragment().apply {
            arguments = bundleOf("userId" to model.userId, "nickname" to model.nickname)
        }
    }
}
