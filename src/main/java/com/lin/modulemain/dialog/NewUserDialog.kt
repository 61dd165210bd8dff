/*
 * Offers a new user the gift amount read from the "newUserBean" argument and claims it through the
 * activity's shared MainVm. The receive button calls receiveNewUser, and this dialog observes the
 * result LiveData. On a non-null result, setNewUserData updates the cached user's coin, posts the
 * "new_user_coin" event, runs onDoneCallback and closes the dialog.
 */
package com.lin.modulemain.dialog

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.KeyEvent
import androidx.fragment.app.activityViewModels
import app.callbacks.UiUpdateObserver
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.bean.NewUserBean
import com.lin.baselib.bean.ReceiveNewUserBean
import com.lin.baselib.dialog.base.BaseVMDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.toastMessage
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.UserInfoManager
import com.lin.modulemain.R
import com.lin.modulemain.activity.MainVm
import com.lin.modulemain.databinding.DialogNewUserBinding

class NewUserDialog: BaseVMDialogFragment<DialogNewUserBinding>() {
    /**
     * This view model is scoped to the activity, so the claim result lands in the same MainVm
     * instance that the host activity holds.
     */
    private val viewModel: MainVm by activityViewModels()
    private var newUserBean: NewUserBean? = null
    /**
     * This runs on both ways out of the dialog: the close icon and a successful claim.
     */
    var onDoneCallback:(() -> Unit)? = null
    @SuppressLint("SetTextI18n")

    override fun init() {
        setFullHeight()
        setGravity(Gravity.CENTER)
        setDimAmount(0.5f)
        setCancel(false)
    }

    override fun initViewData() {
        arguments?.let {
            newUserBean = it.getParcelable("newUserBean")
            binding.tvAmount.text = "*${newUserBean?.amount}"
        }
        // Returning true for the back key consumes it, so back never dismisses this dialog.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        binding.ivClose.doubleCheckClick {
            onDoneCallback?.invoke()
            dismissAllowingStateLoss()
        }
        binding.btReceive.doubleCheckClick {
            viewModel.receiveNewUser()
        }
    }

    override fun observeLiveData() {
        viewModel.receiveNewUserLiveData.observe(this, UiUpdateObserver(this, 13))
    }

    /** The gift received: the new total to the cached user and the "new_user_coin" event. */
    fun setNewUserData(data: ReceiveNewUserBean?) {
        // A null result leaves the dialog open and does not run the callback.
        data?.let {
            toastMessage(AppCache.getContext().resources.getString(R.string.got_it))
            UserInfoManager.getUserInfo()?.apply {
                coin=it.coin.toLong()
            }
            LiveEventBus.get<Any>("new_user_coin").post(it.coin)
            onDoneCallback?.invoke()
            dismissAllowingStateLoss()
        }
    }

    companion object
}
