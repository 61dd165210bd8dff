package com.lin.home.ui.fragment

import androidx.fragment.app.viewModels
import app.callbacks2.DataCallbackRouter
import app.callbacks2.UiActionObserver
import home.cards.RandomCardAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.lin.baselib.bean.home.random.RandomListBean
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.fragment.BaseLazyFragment
import com.lin.baselib.toastMessage
import com.lin.baselib.util.HahaLogUtil
import com.lin.home.swipecardsview.SwipeCardsView
import com.lin.home.viewModel.RandomViewModel
import com.lin.modulehome.R
import com.lin.modulehome.databinding.FragmentRandomBinding
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/home/random")
class RandomFragment : BaseLazyFragment<FragmentRandomBinding>(), RandomCardAdapter.CardListener {
    private var randomList: List<RandomListBean> = emptyList()
    private var cardsAdapter: RandomCardAdapter? = null
    /**
     * Holds -1 until the first card is shown; onCardShow sets it, and the follow result and chat
     * handlers read it.
     */
    private var currentPosition = -1

    /**
     * The user whose follow or unfollow request was sent last.
     */
    private var followTarget: RandomListBean? = null

    /**
     * Lazy, so the dialog and its listener are created only on the first level-up result.
     */
    private val optionsDialog: CommonOptionsDialogFragment by lazy {
        CommonOptionsDialogFragment.newInstance().apply {
            this.setOptionsClickListener(MyLevelOptionsListener())
        }
    }

    /**
     * Random user view model
     */
    private val viewModel by viewModels<RandomViewModel>()

    override fun observeLiveData() {
        viewModel.onlineLiveData.observe(this, UiActionObserver(this, 2))

        viewModel.followLiveData.observe(this, DataCallbackRouter(this, 0))
    }

    /**
     * Updating the list of random users data
     */
    private fun updateRandomList(result: List<RandomListBean>?) {
        // The dialog closes before the null check, so a null result still dismisses it and leaves
        // the old cards in place.
        LoadingDialog.cancelLoadingDialog()
        result?.let {
            randomList = it
            // Each batch gets a fresh adapter, which replaces the previous cards.
            cardsAdapter = context?.let { it1 -> RandomCardAdapter(it1, it) }
            cardsAdapter!!.listener = this
            binding.swipeCardsView.setAdapter(cardsAdapter)
        }
    }

    /**
     * Display the follow or unfollow result, or the level-up dialog
     */
    private fun onFollowResult(result: String?) {
        // The view model reports the level gate as this exact text. Any other value, null
        // included, counts as a successful toggle of the card whose follow was requested.
        if (result == "Level up to follow more users!") {
            val optionModelBean = OptionModelBean(
                "",
                resources.getString(R.string.level_up_follow_more),
                resources.getString(R.string.leavel_up),
                resources.getString(R.string.cancel)
            )
            optionsDialog.setOptionModelBean(optionModelBean)
            optionsDialog.show(childFragmentManager, "levelUpOptions")
        } else {
            // follows is used as a 0/1 flag, with 0 meaning not followed. The result flips it, and
            // the toast names the action just done.
            val target = followTarget ?: randomList[currentPosition]
            if (target.follows == 0) {
                toastMessage(R.string.add_follow_success)
                target.follows = 1
            } else {
                toastMessage(R.string.remove_follow_success)
                target.follows = 0
            }
            /**
             * update the icon to corresponding card
             */
            if (target === randomList.getOrNull(currentPosition)) {
                cardsAdapter?.updateFollowIcon(target.follows)
            }
        }
    }

    /**
     * For obtaining random user data
     */
    private fun requestRandomList() {
        viewModel.fetchRandomList()
        // The loading dialog is shown only while attached to an activity, but the fetch starts
        // either way.
        activity?.let { LoadingDialog.showLoadingDialog(it) }
    }

    /**
     * Opens the chat with the current user
     */
    override fun onChatClick() {
        HahaLogUtil.d("--" + randomList[currentPosition].userCode + "    " + randomList[currentPosition].userId + "-->")
        ARouter.getInstance().build("/chat/Chatactivity")
            .withString("chatName", randomList[currentPosition].nickname)
            .withString("chatId", randomList[currentPosition].userId.toString())
            .navigation()
    }

    /**
     * Requests to follow or unfollow the user at the given position
     */
    override fun onFollowClick(position: Int) {
        // needFollow is true when follows is 0, so the same button both follows and unfollows.
        followTarget = randomList[position]
        val needFollow = randomList[position].follows == 0
        viewModel.followUser(randomList[position].userId.toString(), needFollow)
    }

    /**
     * Requests a new batch of random users
     */
    override fun onBackgroundClick() {
        requestRandomList()
    }

    /**
     * Moves to the next card
     */
    override fun next() {
        binding.swipeCardsView.showNextCard()
    }

    /**
     * When a card is shown, card status notifier
     */
    override fun initViewData() {
        binding.swipeCardsView.setOnCardChangeListener(object : SwipeCardsView.OnCardChangeListener {
            override fun onSlideStart() {}

            override fun onCardShow(position: Int) {
                currentPosition = position
                // Reaching the last card fetches the next batch. For example, with 10 users,
                // showing position 9 sends the request instead of updating the icon.
                if (position == randomList.size - 1) {
                    requestRandomList()
                } else {
                    /**
                     * update the icon corresponding of card
                     */
                    cardsAdapter?.updateFollowIcon(randomList[currentPosition].follows)
                }
            }

            override fun onSlideEnd() {}
        })
    }

    override fun loadData() {
        requestRandomList()
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun updateRandomList(fragment: RandomFragment, result: List<*>?) = fragment.updateRandomList(result as List<RandomListBean>?)

        @JvmStatic
        fun onFollowResult(fragment: RandomFragment, result: String?) = fragment.onFollowResult(result)
    }
}
