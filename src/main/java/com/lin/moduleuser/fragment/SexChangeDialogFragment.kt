package com.lin.moduleuser.fragment

import android.view.Gravity
import com.lin.baselib.dialog.base.BaseDialogFragment
import com.lin.moduleuser.R
import com.lin.moduleuser.databinding.DialogSexChangeBinding
import ui.listener.ActionClickListener2
import ui.listener.DialogClickListener

/** Chooses the gender (1 male, 2 female); the choice goes to onSexChanged on submit. */
class SexChangeDialogFragment : BaseDialogFragment<DialogSexChangeBinding>() {

    var onSexChanged: ((Int) -> Unit)? = null

    override fun init() {
        setGravity(Gravity.BOTTOM)
        setCancel(true)
        binding.rgSex.check(if (arguments?.getInt("gender") == 2) R.id.rbFemale else R.id.rbMale)
        binding.tvSexCancel.setOnClickListener(ActionClickListener2(this, 3))
        binding.tvSexSubmit.setOnClickListener(DialogClickListener(this, 1))
    }

    companion object {
        @JvmStatic
        fun onCancelClicked(dialog: SexChangeDialogFragment) = dialog.dismiss()

        @JvmStatic
        fun onSubmitClicked(dialog: SexChangeDialogFragment) {
            dialog.onSexChanged?.invoke(if (dialog.binding.rgSex.checkedRadioButtonId == R.id.rbFemale) 2 else 1)
            dialog.dismiss()
        }
    }
}
