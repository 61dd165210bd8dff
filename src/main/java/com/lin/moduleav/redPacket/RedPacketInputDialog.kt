/*
 * Collects two numeric inputs in a bottom-anchored dialog, checks them on every text change, and
 * sends a red-packet request through the activity-scoped RoomVm, either at once or with a 180
 * delay. Two Lottie compositions are loaded from zip files during view setup and kept in fields.
 * The one matching the chosen send mode plays in a preview once the value in f reaches 20000.
 * AmountTextWatcher, switchSendType and refreshView share the sendNow and amountValid flags, so
 * the preview is rebuilt whenever either changes. Keyboard callbacks move c's bottom margin, and
 * the dialog dismisses itself when the room is released or a send succeeds.
 */
package com.lin.moduleav.redPacket

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.TextDelegate
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImage
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.keyboard.KeyboardHelper
import com.lin.baselib.keyboard.OnKeyboardStateListener
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.span.RadiusBackgroundSpan
import com.lin.baselib.util.SoftInputUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.baselib.util.ViewUtil
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.libav.baseroomdialog.BaseRoomStateDialogFragment
import com.lin.moduleav.R
import com.lin.moduleav.databinding.RedPacketInputLayoutBinding
import com.lin.moduleav.vm.RoomVm
import room.RoomManager
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream

/**
 * 直播间发红包
 */
class RedPacketInputDialog() :
    BaseRoomStateDialogFragment<RedPacketInputLayoutBinding>(),
    OnKeyboardStateListener, View.OnFocusChangeListener {

    /**
     * Played when sendNow is false. It stays null until BgLottieLoadCallback delivers it, and
     * refreshView plays nothing while it is null.
     */
    private var waitAnimation: LottieComposition? = null

    /**
     * Played for immediate sending and filled by NowLottieLoadCallback; the same null rule as
     * waitAnimation applies.
     */
    private var nowAnimation: LottieComposition? = null

    private var sendNow = false //默认是3

    /**
     * Read in onAttach. It stays -1 when the arguments or the key are missing, and is passed
     * unchanged to sendRedPacket.
     */
    private var giftId = -1L

    var callback: (() -> Unit)? = null

    /**
     * Resolved on first use from activityViewModels, so the instance is shared with the host
     * activity; first access must come after the fragment is attached.
     */
    private val roomVm: RoomVm by lazy { activityViewModels<RoomVm>().value }

    /**
     * One instance is registered on both f and g, and onDestroyView clears it.
     */
    private var amountWatcher: AmountTextWatcher? = null
    /**
     * Set by AmountTextWatcher when f's value passes its checks and is at least 20000.
     * switchSendType rebuilds the preview only while this is true.
     */
    private var amountValid: Boolean = false

    /**
     * Configures the base dialog at construction: it slides in from the bottom, can be cancelled,
     * and sets no background dimming.
     */
    init {
        setAnimation(R.style.dialogFromBottomAnimator)
        setCancel(true)
        setGravity(Gravity.BOTTOM)
        setDimAmount(0f)
    }

    @SuppressLint("SetTextI18n")
    override fun initViewData() {
        binding.q.text = requireContext().resources.getString(R.string.beans) + ":"
        binding.s.isSelected = true
        // Entry 10 of lottieMap feeds waitAnimation and entry 9 feeds nowAnimation. Each stream
        // pair is closed by its listener after a successful load. One catch covers both loads, so
        // if the first file fails to open, the second load is skipped and setup continues below.
        try {
            val waitFileInputStream = FileInputStream(
                ConfigConstant.lottiePath + File.separator +
                        ConfigConstant.lottieMap[10]?.name + ".zip"
            )
            val waitZipInputStream = ZipInputStream(waitFileInputStream)
            LottieCompositionFactory.fromZipStream(
                waitZipInputStream,
                ConfigConstant.lottieMap[10]?.name
            )
                .addListener(
                    BgLottieLoadCallback(
                        this,
                        waitFileInputStream,
                        waitZipInputStream
                    )
                )

            val nowFileInputStream = FileInputStream(
                ConfigConstant.lottiePath + File.separator +
                        ConfigConstant.lottieMap[9]?.name + ".zip"
            )
            val nowZipInputStream = ZipInputStream(nowFileInputStream)
            LottieCompositionFactory.fromZipStream(
                nowZipInputStream,
                ConfigConstant.lottieMap[9]?.name
            )
                .addListener(
                    NowLottieLoadCallback(
                        this,
                        nowFileInputStream,
                        nowZipInputStream
                    )
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both inputs share one watcher, so editing either one re-checks the pair together.
        amountWatcher = AmountTextWatcher()
        binding.f.addTextChangedListener(amountWatcher)
        binding.g.addTextChangedListener(amountWatcher)

        // Only focus changes on f toggle s.
        binding.f.onFocusChangeListener = this
        val tipInfoBefore = requireContext().resources.getString(R.string.more_than)
        val tipInfoAfter = requireContext().resources.getString(R.string.broadcast_all_rooms)
        // indexOf locates the number so the span stays on it whatever the localized strings around
        // it are. The 5 in start + 5 is the length of "20000", the same threshold the watcher
        // uses.
        val tipInfo = "$tipInfoBefore  20000  $tipInfoAfter"
        val start = tipInfo.indexOf("20000")

        val ssb = SpannableStringBuilder(tipInfo)
        ssb.setSpan(
            RadiusBackgroundSpan(
                requireContext().resources.getColor(R.color.white),
                requireContext().resources.getColor(R.color._ec567c),
                20
            ),
            start,
            start + 5,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.x.text = ssb
        binding.x.movementMethod = LinkMovementMethod.getInstance()

        // m and l swap the visibility of h and j; going back also scrolls p to its top.
        binding.m.doubleCheckClick {
            binding.h.visibility = View.INVISIBLE
            binding.j.visibility = View.VISIBLE
        }
        binding.l.doubleCheckClick {
            binding.j.visibility = View.GONE
            binding.h.visibility = View.VISIBLE
            binding.p.fullScroll(View.FOCUS_UP)
        }

        binding.y.doubleCheckClick {
            // Both LifecycleCallback branches dismiss the loading dialog, but only the first also
            // closes this dialog.
            LoadingDialog.showLoadingDialog(requireActivity())

            roomVm.sendRedPacket(
                giftId,
                RoomManager.liveRoomService.currentRoomInfo()?.roomId ?: "",
                RoomManager.liveRoomService.currentRoomInfo()?.roomSessionId ?: "",
                RoomManager.liveRoomService.currentRoomInfo()?.roomType ?: 0,
                RoomManager.liveRoomService.currentRoomInfo()?.liverId?.toString() ?: "",
                binding.f.text.toString().toLong(),
                binding.g.text.toString().toInt(),
                if (sendNow) 0L else 180L,
                if (sendNow) 1 else 2,
                LifecycleCallback(
                    lifecycle,
                    {
                        LoadingDialog.dismissLoadingDialog()
                        dismissAllowingStateLoss()
                    },
                    {
                        LoadingDialog.dismissLoadingDialog()
                    }
                )
            )


        }

        //发红包方式切换
        binding.w.doubleCheckClick {
            switchSendType(sendNow = true)
        }

        binding.B.doubleCheckClick {
            switchSendType(sendNow = false)
        }
    }

    override fun onRoomReleased() {
        // The keyboard is hidden while the activity is still reachable. The dismissal then allows
        // state loss, so it also works after the state has been saved.
        activity?.let {
            SoftInputUtil.hideSoftInputView(it)
        }
        dismissAllowingStateLoss()
    }

    override fun observeLiveData() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        giftId = arguments?.getLong("red_packet_gift_id") ?: -1L
    }

    /**
     * Stops the animation and hides the preview before the base class tears the view down. The
     * fields are cleared so the compositions are not held past the view.
     */
    override fun onDestroyView() {
        resetAnimationAndViews()
        amountWatcher = null
        waitAnimation = null
        nowAnimation = null
        super.onDestroyView()
    }

    override fun loadData() {
    }

    override fun onStateRoomReady() {
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val amount = binding.f.text
        // Acts only while f is empty: gaining focus hides and deselects s, losing focus shows and
        // reselects it. Once f has text, s keeps its last state.
        if (amount.isEmpty()) {
            if (hasFocus) {
                binding.s.isSelected = false
                binding.s.visibility = View.GONE
            } else {
                binding.s.isSelected = true
                binding.s.visibility = View.VISIBLE
            }
        }
    }

    override fun onKeyboardHeightChanged(height: Int) {
    }

    override fun onKeyboardClosed() {
        val rewardMgp = binding.c.layoutParams as ConstraintLayout.LayoutParams
        rewardMgp.bottomMargin = 0
        binding.c.layoutParams = rewardMgp
    }

    override fun onKeyboardOpened(height: Int) {
        val rewardMgp = binding.c.layoutParams as ConstraintLayout.LayoutParams
        // Lifts c by the keyboard height minus the hh_dp_102 dimension. For example, a 900px
        // keyboard with that dimension at 300px gives a 600px margin.
        rewardMgp.bottomMargin = height - ViewUtil.dipRes2px(requireContext(), R.dimen.hh_dp_102)
        binding.c.layoutParams = rewardMgp
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passing this fragment as the listener connects KeyboardHelper to onKeyboardOpened and
        // onKeyboardClosed. It runs in onViewCreated, after binding exists.
        KeyboardHelper(this, binding.e, this)
    }

    private inner class NowLottieLoadCallback(
        private val dialog: RedPacketInputDialog,
        private val input: FileInputStream,
        private val zip: ZipInputStream
    ) : LottieListener<LottieComposition> {

        override fun onResult(composition: LottieComposition) {
            // Called with the loaded composition; it stores the composition on the dialog, then
            // closes both streams it was given.
            dialog.nowAnimation = composition
            input.close()
            zip.close()
        }
    }

    private inner class BgLottieLoadCallback(
        private val dialog: RedPacketInputDialog,
        private val input: FileInputStream,
        private val zip: ZipInputStream
    ) : LottieListener<LottieComposition> {

        override fun onResult(composition: LottieComposition) {
            dialog.waitAnimation = composition
            input.close()
            zip.close()
        }

    }

    private fun resetAnimationAndViews() {
        //binding 为空，view还未初始化
        binding?.apply {
            n.cancelAnimation()
            d.visibility = View.GONE
            D.visibility = View.GONE
        }
    }

    //切换红包发送方式
    private fun switchSendType(sendNow: Boolean) {
        // Stores the mode, then gives the chosen button the gradient drawable and white text and
        // clears the other's background. The preview restarts only while amountValid is true.
        this.sendNow = sendNow
        if (sendNow) {
            binding.w.setTextColor(requireContext().resources.getColor(R.color.white))
            binding.w.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.shape_ff4fab_ff4b79_all_18
                )
            binding.B.setTextColor(requireContext().resources.getColor(R.color._dd9da9))
            binding.B.setBackgroundResource(0)
        } else {
            binding.B.setTextColor(requireContext().resources.getColor(R.color.white))
            binding.B.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.shape_ff4fab_ff4b79_all_18
            )
            binding.w.setTextColor(requireContext().resources.getColor(R.color._dd9da9))
            binding.w.setBackgroundResource(0)
        }
        if (amountValid) {
            binding.n.cancelAnimation()
            refreshView()
        }
    }

    /**
     * Fills the profile views from UserInfoManager, picks the label for the mode, shows d and D,
     * then plays the matching composition. Visibility is set before the composition null check, so
     * d and D stay shown even when no composition is loaded.
     */
    private fun refreshView() {
        TextDelegate(binding.n)
        val nickName = UserInfoManager.getUserInfo()?.nickname ?: ""
        val avatar = UserInfoManager.getUserInfo()?.avatar ?: ""
        val level = UserInfoManager.getUserInfo()?.level ?: 0
        binding.k.loadImage(this.requireContext(), avatar)
        binding.z.text = nickName
        binding.b.setLevel(level.toInt())

        binding.t.isSelected = true
        binding.t.text = this.requireContext().getString(
            if (sendNow) R.string.send_lucky_bag_right_now_portal else R.string.send_lucky_bag_3_portal
        )
        binding.d.visibility = View.VISIBLE
        binding.D.visibility = View.VISIBLE
        if (sendNow) {
            if (nowAnimation == null) {
                return
            }
            binding.n.setComposition(nowAnimation!!)
        } else {
            if (waitAnimation == null) {
                return
            }
            binding.n.setComposition(waitAnimation!!)
        }
        binding.n.playAnimation()
    }

    private inner class AmountTextWatcher : TextWatcher {
        /**
         * Both fields are read fresh here instead of using s, so a change in either field
         * re-checks the pair.
         */
        override fun afterTextChanged(s: Editable) {
            val amountStr = binding.f.text.toString()
            var amount = 0
            var amountValid = false
            if (amountStr.isNotEmpty()) {
                amount = amountStr.toIntOrNull() ?: 0
                // f is valid only when it is at least 2000 and a multiple of 100. For example,
                // 3000 passes, 2050 fails because 2050 % 100 = 50, and 1900 fails for being under
                // 2000.
                amountValid = amount >= 2000 && amount % 100 == 0//有效输入金额
            }

            val parts = binding.g.text.toString()
            var partsValid = false
            var parts0 = 0
            if (parts.isNotEmpty()) {
                parts0 = parts.toIntOrNull() ?: 0//发送个数
                // At least 5 parts are required; text that does not parse counts as 0 and fails.
                partsValid = parts0 >= 5
            }

            //总金额不能小于个数
            val valid =
                amountValid && partsValid && binding.f.text.toString()
                    .toInt() >= binding.g.text.toString().toInt()

            //是否允许广播该红包
            this@RedPacketInputDialog.amountValid =
                amountValid && binding.f.text.toString().toInt() >= 20000

            //发送状态
            binding.y.isEnabled = valid
            binding.y.background = ContextCompat.getDrawable(
                requireContext(),
                if (valid) R.drawable.live_red_packet_send_select else R.drawable.live_red_packet_send_unselect
            )

            //展示动画
            if (this@RedPacketInputDialog.amountValid) {
                if (binding.d.visibility == View.GONE) {
                    refreshView()
                }
            } else {
                if (binding.d.visibility == View.VISIBLE) {
                    resetAnimationAndViews()
                }
            }

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }
}
