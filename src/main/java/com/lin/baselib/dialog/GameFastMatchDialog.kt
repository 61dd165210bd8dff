/*
 * A bottom dialog that lets a user pick a game mode and ask for a quick match, or lets an anchor
 * pick a mode and create a game in a room; which one depends on the open position passed in the
 * arguments. initViewData reads the arguments and sets up the lists. loadData fetches the match
 * info: modes, rules and countdown length. The view model's page status flow then picks the one
 * visible view group. While matching, a countdown runs and turns the status to failure if it ends
 * first. An IM notice whose requestId equals the current one turns it to success and opens the
 * room page instead.
 */
package com.lin.baselib.dialog

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.R
import com.lin.baselib.adapter.FullScreenGameModeAdapter
import com.lin.baselib.adapter.GameModeDescAdapter
import com.lin.baselib.bean.game.Detail
import com.lin.baselib.bean.game.GameAnchorModel
import com.lin.baselib.bean.game.GameCreateModel
import com.lin.baselib.bean.game.GameOpenEntity
import com.lin.baselib.bean.game.MatchGameInfoModel
import com.lin.baselib.bean.home.livehouse.GameRoomModel
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.databinding.GameFastMatchLayoutBinding
import com.lin.baselib.dialog.base.BaseStateDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImageNoCenterCropAndPlace
import com.lin.baselib.loadImageWithCircle
import com.lin.baselib.permission.PermissionManager
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.toastMessage
import com.lin.baselib.util.ActivityManagerUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.baselib.vm.GameFastMatchViewModel
import com.lin.baselib.vm.GameFastMatchViewModel.GameFastMatchPageStatus
import im.ImSystemNoticeListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GameFastMatchDialog : BaseStateDialogFragment<GameFastMatchLayoutBinding>() {

    companion object {

        /**
         * Argument keys written by newInstance and read back in initViewData.
         */
        private const val GAME_MATCH_DIALOG_OPEN_POSITION = "game_match_dialog_open_position"
        private const val GAME_MATCH_DIALOG_GAME_DATA = "game_match_dialog_game_data"
        private const val GAME_MATCH_DIALOG_ROOM_ID = "game_match_dialog_room_id"

        /**
         * roomId may stay null for user matching, but anchorOpenGame does nothing without it, so
         * the anchor path (position 2) needs it.
         */
        fun newInstance(position: Int, gameData: GameAnchorModel, roomId: String? = null): GameFastMatchDialog {
            return GameFastMatchDialog().apply {
                arguments = Bundle().apply {
                    putInt(GAME_MATCH_DIALOG_OPEN_POSITION, position)
                    putSerializable(GAME_MATCH_DIALOG_GAME_DATA, gameData)
                    putString(GAME_MATCH_DIALOG_ROOM_ID, roomId)
                }
            }
        }
    }

    /**
     * 对话框打开位置： 1用户快速匹配 2主播开播快速配置界面
     */
    private var dialogOpenPosition = 1
    /** 游戏赛制 */
    private val fullScreenGameModeList by lazy { arrayListOf<Detail>() }
    /**
     * Rule list adapter; it gets its data from the fetched info's ruleList in loadData.
     */
    private val gameModeDescAdapter by lazy { GameModeDescAdapter() }
    /**
     * The adapter holds fullScreenGameModeList itself, so changing that list and then calling
     * notifyDataSetChanged is enough to redraw it.
     */
    private val fullScreenGameModeAdapter by lazy { FullScreenGameModeAdapter(fullScreenGameModeList) }
    /**
     * The view model is scoped to this dialog's own viewModelStore, so its requests and status
     * belong to this dialog instance.
     */
    private val gameFastMatchVm by lazy {
        createViewModelLazy(GameFastMatchViewModel::class, { viewModelStore }, null).value
    }
    /**
     * Built on first use, in initViewData, from whatever activity ActivityManagerUtil reports as
     * current at that moment.
     */
    private val permissionManager by lazy { PermissionManager(ActivityManagerUtil.get().currentActivity() as FragmentActivity) }

    /** 匹配界面倒计时器 */
    private var countdownTime = 30 * 1000L
    /**
     * Created lazily on the first MATCHING status, so it reads countdownTime only once; later
     * changes to countdownTime do not change its length.
     */
    private val downTimerObj by lazy { MatchCountDownTimer() }
    /** 匹配请求唯一标识 */
    var requestId = ""
    /** 游戏匹配信息 */
    private var matchGameInfoModel: MatchGameInfoModel? = null
    /** 游戏数据信息 */
    private var gameData: GameAnchorModel? = null
    /** 摄像头与录音权限 */
    private var premierePermission = false
    /**
     * Target room for anchorOpenGame; null turns the anchor start button into a no-op.
     */
    private var currentRoomId: String? = null
    /**
     * Registered in initViewData and unregistered in onDestroy; listeners are added in
     * observeLiveData.
     */
    private val imSystemNoticeListener by lazy { ImSystemNoticeListener() }

    /**
     * Receives the open entity built from the match info and selected mode, plus the server
     * address, which is null unless the create result is a GameCreateModel.
     */
    var anchorStartGameFun: ((GameOpenEntity, String?) -> Unit)? = null
    /**
     * Gets the refreshed anchor game list after a match info failure with code 10000.
     */
    var gameChangeFun: ((ArrayList<GameAnchorModel>)->Unit)? = null
    /**
     * Invoked just before navigating to the room page after a successful match.
     */
    var userActionAfterMatchSuccessFun: (() -> Unit)? = null

    /**
     * Cancelable, anchored to the bottom, with no background dim and a from-bottom animation.
     */
    init {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
        setDimAmount(0.0f)
        setAnimation(R.style.dialogFromBottomAnimator)
    }

    override fun init() {
    }

    /**
     * Registering here pairs with the unregister in onDestroy.
     */
    override fun initViewData() {
        imSystemNoticeListener.register()
        // True only when both camera and microphone permission are granted.
        premierePermission = permissionManager.checkSomeonePermission(Manifest.permission.CAMERA)
                && permissionManager.checkSomeonePermission(Manifest.permission.RECORD_AUDIO)

        arguments?.let {
            dialogOpenPosition = it.getInt(GAME_MATCH_DIALOG_OPEN_POSITION)
            // A non-null cast; the dialog expects a GameAnchorModel whenever arguments exist, as
            // newInstance always puts one.
            gameData = it.getSerializable(GAME_MATCH_DIALOG_GAME_DATA) as GameAnchorModel
            currentRoomId = it.getString(GAME_MATCH_DIALOG_ROOM_ID)
        }
        gameData?.let {
            binding.tvGameName.text = it.name
            binding.ivGameIcon.loadImageWithCircle(requireContext(), it.icon, 1, Color.parseColor("#FFFFFF"))
        }

        // Position 1 shows the matching label; any other value shows the start game label,
        // although clicks only act on 1 and 2.
        binding.tvMatch.text =
            requireContext().getString(if (dialogOpenPosition == 1) R.string.start_matching else R.string.start_game)

        gameModeRvSetUp()
        gameModeDescRvSetUp()

        clickHandle()
    }

    override fun loadData() {
        gameData?.let {
            gameFastMatchVm.matchGameInfo(
                gameCode = it.gameCode,
                callback = LifecycleCallback(
                    lifecycle,
                    { data ->
                        matchGameInfoModel = data
                        // The server's match time replaces the default 30 * 1000, but only a timer
                        // not yet created will pick it up.
                        countdownTime = data.matchTime
                        // The name and icon from the arguments are drawn first and redrawn only
                        // when the server values differ.
                        if (it.name != matchGameInfoModel?.gameName) {
                            binding.tvGameName.text = data.gameName
                        }
                        if (it.icon != matchGameInfoModel?.gameIconUrl) {
                            binding.ivGameIcon.loadImageWithCircle(requireContext(), data.gameIconUrl, 1, Color.parseColor("#FFFFFF"))
                        }

                        fullScreenGameModeList.apply {
                            data.detailList.let { gameModeList ->
                                if (gameModeList.isNotEmpty()) {
                                    // The first mode is preselected so selectModeDataObtain has a
                                    // result without a tap. For example, modes [A, B] start with A
                                    // selected.
                                    gameModeList[0].modeSelect = true
                                }
                                addAll(gameModeList)
                            }
                        }
                        // Refreshes the mode list, which now holds the newly added modes.
                        fullScreenGameModeAdapter.notifyDataSetChanged()
                        gameModeDescAdapter.setNewData(data.ruleList)
                    },
                    { failThrowable ->
                        if (failThrowable is HahaException) {
                            toastMessage(failThrowable.message.orEmpty())
                            // Only a HahaException with code 10000 triggers the game list recheck;
                            // other failures just show their message.
                            if (failThrowable.code == 10000) {
                                gameTakeDownCheck()
                            }
                        }
                    }
                )
            )
        }
    }

    override fun observeLiveData() {
        lifecycleScope.launch {
            gameFastMatchVm.pageStatusFlow.collect { gameFastMatchStatus ->
                groupAllGone()
                when (gameFastMatchStatus) {
                    GameFastMatchPageStatus.NOT_MATCH -> {
                        binding.groupModeSelect.visibility = View.VISIBLE
                    }
                    GameFastMatchPageStatus.MATCHING -> {
                        // Outside touches cannot close the dialog while matching; MATCH_FAILURE
                        // allows them again.
                        dialog?.setCanceledOnTouchOutside(false)
                        binding.groupMatching.visibility = View.VISIBLE
                        binding.ivMatchLoading.loadImageNoCenterCropAndPlace(requireContext(), R.mipmap.ic_mateloding)
                        // Calling start on the same timer again, as after a rematch, restarts it
                        // from its full length.
                        downTimerObj.start()
                    }
                    GameFastMatchPageStatus.MATCH_SUCCESS -> {
                        // The close button is hidden on success so the match cannot be cancelled
                        // during the short wait before navigation.
                        binding.ivGameMatchClose.visibility = View.GONE
                        binding.groupMatchSuccess.visibility = View.VISIBLE
                    }
                    GameFastMatchPageStatus.MATCH_FAILURE -> {
                        dialog?.setCanceledOnTouchOutside(true)
                        // Clearing requestId makes any late success notice for the failed match no
                        // longer match.
                        requestId = ""
                        binding.groupMatchFail.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Listens for system notices of type "23" carrying a GameRoomModel; only one whose
        // requestId equals the current one is handled.
        imSystemNoticeListener.addListener<GameRoomModel>("23") { customMsgModel ->
            customMsgModel.data?.let { gameRoomModel ->
                if (gameRoomModel.requestId == requestId) {
                    gameFastMatchVm.pageStatusAdjust(GameFastMatchPageStatus.MATCH_SUCCESS)
                    lifecycleScope.launch {
                        // The 200 ms wait lets the success group show before
                        // userActionAfterMatchSuccess navigates away.
                        delay(200)
                        userActionAfterMatchSuccess(gameRoomModel)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        imSystemNoticeListener.unregister()
    }

    override fun onPause() {
        super.onPause()
        // The dialog never outlives a pause. This includes the pause caused by opening the room
        // page. A match still in progress is cancelled first.
        cancelMatching()
        // A start or create request still in flight dies with the dialog's view model; its
        // loading goes too.
        LoadingDialog.cancelLoadingDialog()
        dismissAllowingStateLoss()
    }

    /**
     * 游戏下架校验游戏是否还存在
     */
    private fun gameTakeDownCheck() {
        // Re-fetches the anchor game list and passes it to gameChangeFun; no failure handler is
        // given.
        gameFastMatchVm.obtainGameAnchorList(
            callback = LifecycleCallback(
                lifecycle,
                { gameListModel ->
                    gameChangeFun?.invoke(gameListModel)
                }
            )
        )
    }

    private fun gameModeRvSetUp() {
        binding.rvFullScreenGameChoose.apply {
            val mLayoutManager = LinearLayoutManager(context)
            mLayoutManager.orientation = RecyclerView.HORIZONTAL
            layoutManager = mLayoutManager

            // Keeps a single selection: every mode is cleared, the tapped one is set, then the
            // whole list is redrawn.
            fullScreenGameModeAdapter.setOnItemClickListener { _, _, position ->
                fullScreenGameModeList.forEach {
                    it.modeSelect = false
                }
                fullScreenGameModeList[position].modeSelect = true
                fullScreenGameModeAdapter.notifyDataSetChanged()
            }

            adapter = fullScreenGameModeAdapter
        }
    }

    private fun gameModeDescRvSetUp() {
        binding.rvGameRule.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = gameModeDescAdapter
        }
    }

    /** A cancel request is sent only while MATCHING; in any other state nothing is sent. */
    private fun cancelMatching() {
        val selectModeData = selectModeDataObtain()
        // Besides the MATCHING check, a cancel also needs loaded match info and a selected mode.
        matchGameInfoModel?.let {
            if (gameFastMatchVm.pageStatusFlow.value == GameFastMatchPageStatus.MATCHING && selectModeData != null) {
                gameFastMatchVm.cancelMatchGame(
                    gameCode = it.gameCode,
                    type = selectModeData.type,
                    requestId = requestId
                )
            }
        }
    }

    private fun clickHandle() {
        // The close button cancels first, which sends nothing unless matching, and then dismisses.
        binding.ivGameMatchClose.doubleCheckClick { _ ->
            cancelMatching()
            dismissAllowingStateLoss()
        }

        binding.tvMatch.doubleCheckClick { _ ->
            when (dialogOpenPosition) {
                1 -> {
                    gameFastMatchByUser()
                }
                2 -> {
                    anchorOpenGame()
                }
            }
        }

        // Unlike cancelMatching, this button sends a cancel in any status, as long as match info
        // and a mode exist.
        binding.tvMatchCancel.doubleCheckClick { _ ->
            val selectModeData = selectModeDataObtain()
            matchGameInfoModel?.let {
                if (selectModeData != null) {
                    gameFastMatchVm.cancelMatchGame(
                        gameCode = it.gameCode,
                        type = selectModeData.type,
                        requestId = requestId
                    )
                }
            }
            dismissAllowingStateLoss()
        }

        // Rematch goes through the same path as a first match, so it gets a new requestId.
        binding.tvRematch.doubleCheckClick { _ ->
            gameFastMatchByUser()
        }

        // The rule overlay opens from the rule icon and closes from its background or its close
        // button.
        binding.ivGameRule.doubleCheckClick { _ ->
            binding.groupGameRule.visibility = View.VISIBLE
        }
        binding.viewGameRuleBg.doubleCheckClick { _ ->
            binding.groupGameRule.visibility = View.GONE
        }
        binding.ivGameRuleClose.doubleCheckClick { _ ->
            binding.groupGameRule.visibility = View.GONE
        }
    }

    /**
     * Hides all four status groups; the rule overlay group is not touched.
     */
    private fun groupAllGone() {
        binding.groupModeSelect.visibility = View.GONE
        binding.groupMatching.visibility = View.GONE
        binding.groupMatchSuccess.visibility = View.GONE
        binding.groupMatchFail.visibility = View.GONE
    }

    /**
     * 选中的游戏赛制数据
     */
    private fun selectModeDataObtain() = fullScreenGameModeList.firstOrNull { it.modeSelect }

    /**
     * 用户快速匹配请求
     */
    private fun gameFastMatchByUser() {
        val selectModeData = selectModeDataObtain()
        // Nothing happens before loadData has stored match info or when no mode is selected.
        if (matchGameInfoModel != null && selectModeData != null) {
            LoadingDialog.showLoadingDialog(requireActivity())
            // The requestId is the user id followed by the current time in milliseconds. For
            // example, user id "7" at 1000 ms gives "71000", and with no user it is just "1000".
            requestId =
                "${((UserInfoManager.getUserInfo()?.userId) ?: "")}${System.currentTimeMillis()}"
            gameFastMatchVm.startMatchGame(
                gameCode = matchGameInfoModel!!.gameCode,
                type = selectModeData.type,
                requestId = requestId
            )
        }
    }

    /**
     * 主播开启游戏
     */
    private fun anchorOpenGame() {
        val selectModeData = selectModeDataObtain()
        // All three are required (match info, a room id, a selected mode); if any is missing,
        // nothing is sent and no loading shows.
        matchGameInfoModel?.let { anchorModel ->
            currentRoomId?.let { roomId ->
                if (selectModeData != null) {
                    LoadingDialog.showLoadingDialog(requireActivity())
                    gameFastMatchVm.gameCreate(
                        roomId = roomId,
                        gameCode = anchorModel.gameCode,
                        type = selectModeData.type,
                        callback = LifecycleCallback(
                            lifecycle,
                            { data ->
                                anchorStartGameFun?.invoke(
                                    GameOpenEntity(
                                        gameCode = anchorModel.gameCode,
                                        type = selectModeData.type,
                                        gameH5Url = anchorModel.gameH5Url,
                                        gameZipUrl = anchorModel.gameZipUrl,
                                        gameVersion = anchorModel.gameVersion
                                    ),
                                    (data as? GameCreateModel)?.serverAddress
                                )
                                // Dismissed only on success; on failure the dialog stays open
                                // after the toast, so the anchor can try again.
                                dismissAllowingStateLoss()
                            },
                            { failThrowable ->
                                if (failThrowable is HahaException) {
                                    toastMessage(failThrowable.message.orEmpty())
                                }
                            }
                        )
                    )
                }
            }
        }
    }

    internal fun userActionAfterMatchSuccess(gameRoomModel: GameRoomModel) {
        userActionAfterMatchSuccessFun?.invoke()
        // The room page gets a one-item list built from the notice's room data.
        val arrayList = arrayListOf(LiveRoomBean(gameRoomModel.userId, gameRoomModel.userCode, gameRoomModel.nickname, gameRoomModel.roomId, gameRoomModel.liveCover, gameRoomModel.avatar, gameRoomModel.isRobot, gameRoomModel.roomType, 0, ""))
        //进入房间页
        ARouter.getInstance()
                .build("/live/userRoom")
                .withInt("position", 0)
                .withParcelableArrayList("room_list", arrayList)
                .withBoolean("join_room_game", true)
                .navigation()
        dismissAllowingStateLoss()
    }

    /**
     * Tied to the dialog's lifecycle so it is cancelled and unhooked on destroy, and does not tick
     * into a destroyed view.
     */
    inner class MatchCountDownTimer :
        CountDownTimer(countdownTime, 1000L), DefaultLifecycleObserver {

        init {
            // This adds an observer to the enclosing fragment's lifecycle, because this is an
            // inner class.
            lifecycle.addObserver(this)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            cancel()
            lifecycle.removeObserver(this)
            super.onDestroy(owner)
        }

        /**
         * Shows whole seconds left, rounded down. For example, 29400 ms left shows "29".
         */
        override fun onTick(millisUntilFinished: Long) {
            if (gameFastMatchVm.pageStatusFlow.value == GameFastMatchPageStatus.MATCHING) {
                binding.tvCountdown.text =
                    String.format(resources.getString(R.string.countdown, (millisUntilFinished / 1000).toString()))
            } else {
                // Stops itself once the status has left MATCHING, such as after a success notice.
                cancel()
            }
        }

        override fun onFinish() {
            // Only a still-running match times out; if a success has already arrived, the status
            // is not overwritten.
            if (gameFastMatchVm.pageStatusFlow.value == GameFastMatchPageStatus.MATCHING) {
                gameFastMatchVm.pageStatusAdjust(GameFastMatchPageStatus.MATCH_FAILURE)
            }
        }
    }
}
