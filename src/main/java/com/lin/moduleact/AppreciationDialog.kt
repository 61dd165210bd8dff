package com.lin.moduleact

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks2.ObserverRouter
import app.callbacks2.UiActionObserver
import app.callbacks.ChangeObserver
import com.lin.baselib.adapter.GameModeDescAdapter
import com.lin.baselib.bean.home.appreciate.AppreciationInfoModel
import com.lin.baselib.dialog.base.BaseDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.moduleact.databinding.DialogOfferBinding
import com.lin.moduleact.vm.AppreciationVm

/** The server's appreciation of the user, with its rewards to receive. */
class AppreciationDialog : BaseDialogFragment<DialogOfferBinding>() {
    private val viewModel by viewModels<AppreciationVm>()
    private val adapter = GameModeDescAdapter()

    override fun init() {
        binding.tvTitle.setText(R.string.appreciation)
        binding.tvBuy.setText(R.string.receive)
        binding.rvList.layoutManager = LinearLayoutManager(context)
        binding.rvList.adapter = adapter
        binding.tvBuy.doubleCheckClick { viewModel.receive() }
        viewModel.infoLiveData.observe(this, UiActionObserver(this, 3))
        viewModel.rewardsLiveData.observe(this, ObserverRouter(this, 3))
        viewModel.receiveLiveData.observe(this, ChangeObserver(this, 4))
        viewModel.load()
    }

    companion object {
        @JvmStatic
        fun showAppreciationInfo(dialog: AppreciationDialog, info: AppreciationInfoModel?) {
            dialog.binding.tvDesc.text = info?.content
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onAppreciationListLoaded(dialog: AppreciationDialog, rewards: List<*>?) {
            dialog.adapter.setList(rewards as List<String>?)
        }

        /** Received: the dialog closes. */
        @JvmStatic
        fun onAppreciationResult(dialog: AppreciationDialog, received: Boolean?) {
            if (received == true) dialog.dismissAllowingStateLoss()
        }
    }
}
