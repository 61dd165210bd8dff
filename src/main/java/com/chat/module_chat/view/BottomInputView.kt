/*
 * A chat input bar that lets the user type and send text, or hold a button to record and send a
 * voice message. XML attributes read in init decide whether the field resizes on focus and whether
 * the camera and voice buttons show. The host wires the lateinit callbacks and
 * operateBottomInputView before any user input, because the click, focus and touch handlers call
 * them without checks. Recording runs through the shared AudioPlayer: touch events start and stop
 * it and set cancelRequested, which onResult then reads to choose between error, cancel, too short
 * and send.
 */
package com.chat.module_chat.view

import app.chat.listeners.DialogClickListener
import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DispatchingCallback
import com.chat.module_chat.R
import com.chat.module_chat.databinding.ChatInputLayoutBinding
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.permission.IPermissionCallback
import com.lin.baselib.permission.PermissionManager
import com.lin.baselib.util.ActivityManagerUtil
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.InputUtil
import com.lin.baselib.util.ScreenUtil
import com.lin.baselib.util.ToastUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.baselib.util.dp
import audio.AudioPlayer
import app.callbacks.ClickDispatcher

class BottomInputView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    TextWatcher {
    /**
     * Created on first use, which is the permission check in init, so the current activity must
     * already be a FragmentActivity when this view is built or the cast throws.
     */
    private val permissionManager =
        lazy { PermissionManager(ActivityManagerUtil.get().currentActivity() as FragmentActivity) }
    /**
     * Read from the dynamicsize attribute; when false, switchInputLayout does nothing.
     */
    private var dynamicSize: Boolean = true
    private var showVoice: Boolean = true
    private var showCamera: Boolean = true
    /**
     * Flipped on every tap of the more button, even when that tap only hides the keyboard.
     */
    private var moreViewShown = false
    /**
     * Runs each time the input gains focus for an account that is not muted, before the keyboard
     * opens.
     */
    private var onInputFocus: () -> Unit = {}
    /**
     * Shows mute and empty-text messages; while null those messages are silently dropped.
     */
    var toastCallback: ((String) -> Unit)? = null
    /**
     * Called with true when a recording starts and with false when it ends, is cancelled by
     * dragging up, or returns a result.
     */
    lateinit var recordSound: (Boolean) -> Unit
    /**
     * Receives the new moreViewShown value and true; it is only called when the soft keyboard is
     * not showing.
     */
    lateinit var showMoreViewMethod: (Boolean, Boolean) -> Unit

    /**
     * Receives the outgoing text and voice and the request to open the voice panel; it must be set
     * before any send.
     */
    lateinit var operateBottomInputView: BottomInputOperator

    private var hasAudioPermission = false
    /**
     * Finger Y at ACTION_DOWN; later events measure upward drag from it.
     */
    private var touchStartY = 0f
    /**
     * True while the finger sits more than 100 px above where it went down; onResult treats it as
     * cancel.
     */
    private var cancelRequested = false

    private val STATE_RESET = 1

    private val STATE_SEND = 2

    private val STATE_CANCEL = 3

    private val STATE_SHORT = 4

    private val STATE_ERROR = 5

    /**
     * Only STATE_RESET has an effect here, resetting the shared AudioPlayer; every other state
     * passes through without action.
     */
    private fun dispatchRecordState(state: Int) {
        if (state == STATE_RESET) {
            AudioPlayer.getInstance().reset()
        }
    }

    lateinit var binding: ChatInputLayoutBinding

    fun hideKeyboard() {
        InputUtil.hideSoftInput(binding.chatMessageInput, context)
    }


    /**
     * 是否动态改变input的大小
     */
    fun switchInputLayout(show: Boolean) {
        // The ChangeBounds transition is begun before the layout params change, so the 500
        // duration animates the resize instead of jumping to it.
        if (dynamicSize) {
            if (show) {
                val transition: Transition = ChangeBounds()
                transition.setDuration(500)
                TransitionManager.beginDelayedTransition(binding.llInputView, transition)
                // Expanded: a 70dp field spanning llInputView above the photo button, text aligned
                // to the top with side padding.
                binding.chatMessageInput.setLayoutParams(
                    ConstraintLayout.LayoutParams(
                        0, 70f.dp.toInt()
                    ).apply {
                        startToStart = R.id.llInputView
                        endToEnd = R.id.llInputView
                        topToTop = R.id.llInputView
                        bottomToTop = R.id.img_take_photo
                    }
                )
                binding.chatMessageInput.setPadding(
                    20f.dp.toInt(),
                    8f.dp.toInt(),
                    20f.dp.toInt(), 0
                )
                binding.chatMessageInput.setGravity(Gravity.TOP)
            } else {
                // Collapsing clears any typed text before shrinking the field to 36dp between the
                // photo and voice buttons, centered vertically.
                binding.chatMessageInput.setText("")
                val transition: Transition = ChangeBounds()
                transition.setDuration(500)
                TransitionManager.beginDelayedTransition(binding.llInputView, transition)
                binding.chatMessageInput.setLayoutParams(
                    ConstraintLayout.LayoutParams(
                        0,
                        36f.dp.toInt()
                    ).apply {
                        endToStart = R.id.voice_send_voice
                        bottomToBottom = R.id.llInputView
                        startToEnd = R.id.img_take_photo
                        topToTop = R.id.llInputView
                        marginStart = 15f.dp.toInt()
                    }
                )
                binding.chatMessageInput.setPadding(
                    0, 0, 0, 0
                )

                binding.chatMessageInput.setGravity(Gravity.CENTER_VERTICAL)
            }

        }
    }

    init {

        context.obtainStyledAttributes(attrs, R.styleable.BottomInputView)
            .apply {
                dynamicSize = getBoolean(R.styleable.BottomInputView_dynamicsize, true)
                showVoice = getBoolean(R.styleable.BottomInputView_isShowVoice, true)
                showCamera = getBoolean(R.styleable.BottomInputView_isShowCamera, true)
            }
        // Read once at construction; after this only setHasAudioPermission changes it.
        hasAudioPermission =
            permissionManager.value.checkSomeonePermission(Manifest.permission.RECORD_AUDIO)
        // Inflates the layout into this view and binds it; every later use of binding depends on
        // this step.
        binding = ChatInputLayoutBinding.bind(inflate(context, R.layout.chat_input_layout, this))
        binding.moreBtn.setOnClickListener {
        }
        binding.chatMessageInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // A muted account gets the mute message and loses focus at once, so the keyboard
                // never opens and the field never expands.
                if (UserInfoManager.getUserInfo()?.isForbidWords == true) {
                    toastCallback?.invoke(resources.getString(R.string.account_mute))
                    binding.chatMessageInput.clearFocus()
                } else {
                    onInputFocus.invoke()
                    InputUtil.showSoftInout(binding.chatMessageInput, context)
                    switchInputLayout(true)
                }

            }
        }
        // Disabled until afterTextChanged sees text.
        binding.btnSend.isEnabled = false
        binding.chatMessageInput.addTextChangedListener(this)
        binding.btnSend.doubleCheckClick {
            // Whitespace-only text enables the button, since afterTextChanged does not trim, but
            // this check catches it: "  " shows the empty-content message and sends nothing.
            // Otherwise the trimmed text is sent.
            if (binding.chatMessageInput.text.trim().toString() == "") {
                toastCallback?.invoke(
                    resources.getString(R.string.contentnotempty)
                )
            } else {
                if (UserInfoManager.getUserInfo()?.isForbidWords == true) {
                    toastCallback?.invoke(resources.getString(R.string.account_mute))
                    return@doubleCheckClick
                }
                operateBottomInputView.sendText(
                    binding.chatMessageInput.text.trim().toString()
                )
            }


        }
        binding.moreBtn.setOnClickListener {
            moreViewShown = !moreViewShown
            // With the keyboard up, the tap only hides it and the more panel is not asked to
            // change.
            val isShowingKeyBor = ScreenUtil.isSoftShowing(binding.moreBtn)
            if (isShowingKeyBor) {
                hideKeyboard()
            } else {
                showMoreViewMethod.invoke(moreViewShown, true)
            }
        }
        binding.imgTakePhoto.setOnClickListener {
        }
        binding.voiceSendVoice.setOnClickListener(ClickDispatcher(this, 1))
        binding.voiceInputLayout.btnVoiceMode.setOnClickListener(DialogClickListener(this, 1))
        binding.voiceInputLayout.btnRecord.setOnClickListener {

        }
        // Without the flag, a touch triggers a permission request instead of recording. Either way
        // the listener returns true, so the button consumes every event.
        binding.voiceInputLayout.btnRecord.setOnTouchListener { v, event ->
            if (!hasAudioPermission) {
                permissionManager.value.requestPermissions(Manifest.permission.RECORD_AUDIO, callback = object : IPermissionCallback{
                    override fun refuseAndNeverAskAgain() {
                    }

                    override fun refuse() {
                        Toast.makeText(
                            context,
                            R.string.voice_permission_lack, Toast.LENGTH_SHORT
                        ).show()
                    }

                    override fun granted() {
                    }

                })

            } else {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        recordSound.invoke(true)
                        cancelRequested = false
                            touchStartY = event.y
                            AudioPlayer.getInstance().reset()
                            // The completion callback (onResult) picks error, cancel, too short or send.
                            AudioPlayer.getInstance()
                                .startRecord(DispatchingCallback(this, 0))
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val currentY = event.y
                        // Y grows downward, so a negative difference means an upward drag: down at
                        // 300 and now at 150 gives -150, which is past -100 and cancels.
                        if (currentY - touchStartY < -100f) {
                            cancelRequested = true
                            recordSound.invoke(false)
                            dispatchRecordState(STATE_CANCEL)
                        } else {
                            // Dragging back below the threshold, for example to 250 (a difference
                            // of -50), clears the cancel and resets the player if it had been
                            // cancelled.
                            if (cancelRequested) {
                                dispatchRecordState(STATE_RESET)
                            }
                            cancelRequested = false
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // The finger's final position decides the cancel, and it is set before
                        // stopRecord so onResult sees it.
                        cancelRequested = event.y - touchStartY < -100f
                        dispatchRecordState(STATE_SEND)
                        AudioPlayer.getInstance().stopRecord()
                        recordSound.invoke(false)
                    }
                }
            }
            true
        }
        // Visibility of the photo and voice buttons follows the attributes read above; GONE also
        // frees their layout space.
        if (showCamera) {
            binding.imgTakePhoto.visibility = View.VISIBLE
        } else {
            binding.imgTakePhoto.visibility = GONE
        }
        if (showVoice) {
            binding.voiceSendVoice.visibility = View.VISIBLE
        } else {
            binding.voiceSendVoice.visibility = GONE
        }
    }

    /**
     * Host side of the bar: sendText gets trimmed text from the send button, sendVoice gets a path
     * and duration from onResult, and showVoiceInput is requested by handleVoiceToggle.
     */
    interface BottomInputOperator {
        fun sendText(text: String)
        fun sendVoice(path: String, duration: Int)
        fun showVoiceInput()

    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        val s = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The length is not capped here; the warning repeats on every change while the text stays
        // at 100 characters or more.
        if (s.toString().length >= 100) {
            Toast.makeText(
                getContext(),
                AppCache.getContext().resources.getString(R.string.maxalarm),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            val text = s.toString()
            // Enables on any non-empty text, whitespace included.
            binding.btnSend.isEnabled = text.isNotEmpty()
        }
    }


    /**
     * Moves this bar and target together over 200: the bar shifts up by its bottom margin when
     * showing, and target shifts up only as far as needed to stay above the bar. Hiding returns
     * both to 0.
     */
    fun animateForSoftInput(
        isShow: Boolean,
        hasTarget: Boolean,
        target: View,
        scrollTarget: RecyclerView
    ) {

        // Throws unless this view sits in a LinearLayoutCompat, since it casts its layout params.
        val bottomMargin =
            Math.abs((this.layoutParams as LinearLayoutCompat.LayoutParams).bottomMargin)
        val bottomMore: Int = 0

        val inputViewHeight = binding.inputLayout.getHeight() + bottomMore
        val startY: Float = if (isShow) {
            -bottomMargin.toFloat()
        } else {
            0f
        }
        // When hiding with no target, both animations start from 0 rather than from the current
        // offset.
        val from: Float = if (isShow || hasTarget) {
            translationY
        } else {
            0f
        }
        val statusBarHeight = ScreenUtil.getStatusBarHeight(this)
        val translateAnimX = createTranslateAnim(this, from, startY)
        val recyclerViewHeight =
            scrollTarget.measuredHeight + target.y

        // The Y limit that target's bottom must stay above: screen height minus bar height minus
        // status bar, for example 2000 - 100 - 50 = 1850.
        val startY2: Float = if (isShow) {
            (ScreenUtil.getScreenTotalHeight(this)
                    - inputViewHeight - statusBarHeight).toFloat()
        } else {
            0f
        }
        val from2: Float = if (isShow || hasTarget) {
            target.translationY
        } else {
            0f
        }
        val translateAnimY: ObjectAnimator

        // With a scrollTarget height of 1500 and target.y of 500, the bottom reaches 2000, past
        // 1850, so target moves to -150. If the bottom already fits, target returns to 0.
        if (isShow && recyclerViewHeight > startY2) {
            translateAnimY = createTranslateAnim(
                target,
                from2,
                -(recyclerViewHeight - startY2)
            )
        } else {
            translateAnimY = createTranslateAnim(
                target, from2,
                0f
            )
        }

        val set = AnimatorSet()
        set.playTogether(translateAnimX, translateAnimY)
        set.setDuration(200).start()
    }

    private fun createTranslateAnim(target: View, from: Float, to: Float): ObjectAnimator {
        // Animates the property by its name, so target must expose translationY.
        return ObjectAnimator.ofFloat(target, "translationY", from, to)
    }

    /**
     * The only way to update the flag after construction, for example once a permission request
     * has been granted.
     */
    fun setHasAudioPermission(hasAudioPermission: Boolean) {
        this.hasAudioPermission = hasAudioPermission
    }

    fun setOnInputFocus(onInputFocus: () -> Unit) {
        this.onInputFocus = onInputFocus
    }

    companion object {
        /** The voice button beside the input: the voice panel, unless the account is muted. */
        @JvmStatic
        fun handleVoiceToggle(view: BottomInputView) = with(view) {
            if (UserInfoManager.getUserInfo()?.isForbidWords == true) {
                toastCallback?.invoke(resources.getString(R.string.account_mute))
            } else {
                operateBottomInputView.showVoiceInput()
            }

        }

        /** The voice panel's mode button: the record button, the keyboard down. */
        @JvmStatic
        fun handleInputClick(view: BottomInputView) = with(view) {
            if (UserInfoManager.getUserInfo()?.isForbidWords == true) {
                toastCallback?.invoke(resources.getString(R.string.account_mute))
            } else {
                InputUtil.hideSoftInput(binding.chatMessageInput, AppCache.getContext())
                binding.voiceInputLayout.btnRecord.visibility = View.VISIBLE
            }

        }

        /**
         * The recording's end picks error, cancel, too short or send. For cancel it uses
         * cancelRequested as it stands when this runs.
         */
        @JvmStatic
        fun onResult(view: BottomInputView, success: Boolean?) = with(view) {
                                    recordSound.invoke(false)
                                    // Read before branching so the too-short check and sendVoice
                                    // use the same value.
                                    val duration = AudioPlayer.getInstance().duration
                                    // A null result counts as failure, like false.
                                    if (success != true) {
                                        dispatchRecordState(STATE_ERROR)
                                    } else if (cancelRequested) {
                                        dispatchRecordState(STATE_CANCEL)
                                    } else if (duration < 1000) {
                                        dispatchRecordState(STATE_SHORT)
                                        ToastUtil.toastShortMessage(
                                            context.getString(R.string.voice_short_tips)
                                        )
                                    } else {
                                        dispatchRecordState(STATE_SEND)
                                        if (success) {
                                            operateBottomInputView.sendVoice(
                                                AudioPlayer.getInstance().path,
                                                duration
                                            )
                                        }
                                    }
        }
    }
}
