/*
 * Bottom dialog for reporting a user: the user id comes from the "userId" argument, a radio choice
 * sets selectedIndex into reasonIds, and typed text is kept trimmed in otherReason. Submitting on
 * f needs both a non-empty user id and a choice. It sends the chosen reason's string through the
 * room view model's report call, with lifecycle-bound callbacks, and appends "+" and the typed
 * text when there is any. e closes the dialog, and b and d hide the soft keyboard for c.
 */
package com.lin.moduleav.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import app.fragment.providers.ActivityFactoryTheta
import app.fragment.providers.ActivityStoreEta
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.SoftInputUtil
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.libav.baseroomdialog.BaseRoomVMDialogFragment
import com.lin.moduleav.R
import com.lin.moduleav.databinding.DialogReportBinding
import com.lin.moduleav.vm.RoomVm

class ReportDialog : BaseRoomVMDialogFragment<DialogReportBinding>() {

    /**
     * Created on first access from the store and factory supplied by the two providers, so both
     * report calls reuse one instance.
     */
    private val viewModel by lazy {
        createViewModelLazy(
            RoomVm::class,
            ActivityStoreEta(this),
            ActivityFactoryTheta(this)).value
    }

    /** 选中的原因索引，-1 表示未选中 */
    private var selectedIndex = -1

    /** 举报原因 */
    private var reasonIds = arrayListOf(
        R.string.sexual_content,
        R.string.violent_repulsive_content,
        R.string.hateful_abusive_content,
        R.string.harassment_bullying,
        R.string.religion_politics,
        R.string.spam_missleading,
        R.string.infringing_content,
        R.string.fraud_endanger_property,
        R.string.illegal_avatar_nickname,
        R.string.other
    )

    /** 其他要输入的原因 */
    private var otherReason = ""

    /** 被举报的用户ID */
    private var userId: String = ""

    /**
     * Presentation is applied once the room is ready: bottom gravity, the from-bottom animation
     * style, cancelable, and half dim.
     */
    override fun onRoomReady() {
        setAnimation(R.style.dialogFromBottomAnimator)
        setCancel(true)
        setDimAmount(0.5f)
        setGravity(Gravity.BOTTOM)
    }

    override fun observeLiveData() {

    }

    /**
     * A missing argument leaves userId empty, which makes the submit click do nothing.
     */
    override fun initViewData() {
        arguments?.getString("userId", "")?.let {
            userId = it
        }

        binding.c.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // 输入完毕后获取输入的其他原因
                otherReason = binding.c.text.toString().trim()
            }
        })
        // Every checked change goes through onRadioChecked, which also enables f.
        binding.d.setOnCheckedChangeListener { _, checkId -> onRadioChecked(checkId) }
        binding.e.doubleCheckClick {
            dismissAllowingStateLoss()
        }
        // Nothing is sent while userId is empty or no reason is chosen; whitespace-only input
        // counts as no extra text because it was trimmed.
        binding.f.doubleCheckClick {
            // 提交举报原因接口
            if (userId.isNotEmpty() && selectedIndex != -1) {
                // 其他原因未输入内容时,提交固定原因
                if (otherReason.isEmpty()) {
                    // Example: choosing rb9 with no typed text sends the text of R.string.other
                    // alone, while typing "spam" sends that text followed by "+spam". The two
                    // branches use different success and error callbacks.
                    viewModel.report(userId,
                        AppCache.getContext().resources.getString(reasonIds[selectedIndex]),
                        LifecycleCallback(
                            lifecycle,
                            ReportSuccessClickAction(this),
                            ReportErrorToastAction(this)
                        )
                    )
                } else {
                    // 其他原因输入了文字,则提交固定原因加输入文字
                    viewModel.report(userId,
                        "${
                            AppCache.getContext().resources.getString(reasonIds[selectedIndex])
                        }+$otherReason",
                        LifecycleCallback(
                            lifecycle,
                            ReportSuccessTipsAction(this),
                            ReportErrorToast(this)
                        )
                    )
                }
            }
        }
        binding.b.doubleCheckClick {
            SoftInputUtil.hideSoftInputView(binding.c)
        }
        binding.d.doubleCheckClick {
            SoftInputUtil.hideSoftInputView(binding.c)
        }
    }

    /**
     * Maps rb0..rb9 to indices 0..9, which must stay in the same order as reasonIds; an unknown id
     * leaves selectedIndex as it was.
     */
    private fun onRadioChecked(checkId: Int) {
        when (checkId) {
            R.id.rb0 -> {
                selectedIndex = 0
            }

            R.id.rb1 -> {
                selectedIndex = 1
            }

            R.id.rb2 -> {
                selectedIndex = 2
            }

            R.id.rb3 -> {
                selectedIndex = 3
            }

            R.id.rb4 -> {
                selectedIndex = 4
            }

            R.id.rb5 -> {
                selectedIndex = 5
            }

            R.id.rb6 -> {
                selectedIndex = 6
            }

            R.id.rb7 -> {
                selectedIndex = 7
            }

            R.id.rb8 -> {
                selectedIndex = 8
            }

            R.id.rb9 -> {
                selectedIndex = 9
            }
        }
        // f is enabled and recolored on every checked change, whatever the id.
        binding.f.isEnabled = true
        binding.f.setTextColor(
            ContextCompat.getColor(
                AppCache.getContext(),
                R.color._ffffff
            )
        )
    }
}
