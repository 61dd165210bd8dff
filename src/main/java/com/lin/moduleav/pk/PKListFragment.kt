package com.lin.moduleav.pk

import android.view.Gravity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks2.TaggedObserver
import app.callbacks2.UiStateObserver
import com.lin.baselib.doubleCheckClick
import com.lin.libav.baseroomdialog.BaseRoomStateDialogFragment
import com.lin.moduleav.R
import com.lin.moduleav.databinding.DialogPkListBinding
import com.lin.moduleav.vm.PKVm

/**
 * The host's PK list (the footer's PK button): the live hosts to invite. An invitation waits for
 * its answer (PKSendAcceptDialog); the random PK asks for a match. The PK's start closes the list.
 */
class PKListFragment : BaseRoomStateDialogFragment<DialogPkListBinding>() {
    private val pkVm by lazy { activityViewModels<PKVm>().value }
    private val adapter = PKListAdapter()

    init {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
    }

    override fun initViewData() {
        binding.rvPkList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvPkList.adapter = adapter
        adapter.setOnItemChildClickListener { _, _, position -> pkVm.invite(adapter.getItem(position)) }
        binding.tvRandomPk.doubleCheckClick { pkVm.randomMatch() }
    }

    override fun loadData() {
        pkVm.loadLivers()
    }

    override fun observeLiveData() {
        pkVm.liverListLiveData.observe(this) { adapter.setList(it) }
        Transformations.map(pkVm.liverListLiveData) { it.size }.observe(this, TaggedObserver(this, 5))
        // A last PK's start is not this list's.
        pkVm.pkEventLiveData.value = null
        pkVm.pkEventLiveData.observe(this, UiStateObserver(this, 6))
    }

    override fun onStateRoomReady() {
    }

    companion object {
        @JvmStatic
        fun onPkCountChanged(fragment: PKListFragment, count: Int) {
            fragment.binding.tvPkCount.text = fragment.getString(R.string.pk_hosts, count)
        }

        @JvmStatic
        fun onPkListChanged(fragment: PKListFragment, event: PKVm.PkEvent?) {
            when (event) {
                is PKVm.PkEvent.Invited -> PKSendAcceptDialog.newInstance(event.model).show(fragment.childFragmentManager, "PKSendAcceptDialog")
                PKVm.PkEvent.Start -> fragment.dismissAllowingStateLoss()
                null -> {}
            }
        }
    }
}
