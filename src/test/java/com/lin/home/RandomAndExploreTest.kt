package com.lin.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonPrimitive
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.home.HomeTabTest.Companion.home
import com.lin.home.HomeTabTest.Companion.names
import com.lin.home.HomeTabTest.Companion.popular
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.home.ui.fragment.ExploreFragment
import com.lin.home.ui.fragment.FollowFragment
import com.lin.home.ui.fragment.GameRoomListFragment
import com.lin.home.ui.fragment.RandomFragment
import com.lin.home.ui.fragment.SocialFragment
import com.lin.home.viewModel.RandomViewModel
import com.lin.modulehome.R
import com.lin.modulemain.activity.MainActivity
import com.lin.moduleav.user.UserRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.Backend
import testing.logIn
import testing.tap
import testing.visibleText
import testing.waitUntil

/** The home's random cards, and the explore tab's lists. */
@RunWith(RobolectricTestRunner::class)
class RandomAndExploreTest {

    @Test
    fun aCardShowsAUserFollowsUpToTheLevelGateAndANewBatchFollowsTheLast() {
        val server = Backend.fresh()
        server.follows("10001").remove(JsonPrimitive("20003"))
        val (random, vm) = openRandom(logIn())
        val batch = vm.onlineLiveData.value!!
        assertEquals(5, batch.size)
        assertEquals(batch[0].nickname, text(card(random), R.id.tvNickName))
        assertEquals(batch[0].age.toString(), text(card(random), R.id.tvAge))
        assertEquals(batch[0].signature, text(card(random), R.id.tvContent))

        // Two follows pass (level 3 is under the gate's level 5, which allows two), the third opens the level-up dialog.
        for (i in 0..1) {
            val follow = card(random).at(R.id.ivFollow) as ImageView
            tap(follow)
            waitUntil { server.follows("10001").contains(JsonPrimitive(batch[i].userId)) }
            waitUntil { shadowOf(follow.drawable).createdFromResId == R.mipmap.user_followed }
            tap(card(random).at(R.id.ivNext))
        }
        tap(card(random).at(R.id.ivFollow))
        waitUntil { random.childFragmentManager.findFragmentByTag("levelUpOptions") != null }
        val levelUp = random.childFragmentManager.findFragmentByTag("levelUpOptions") as CommonOptionsDialogFragment
        assertEquals("Level up to follow more users!", levelUp.binding.tvContent.text.toString())
        assertEquals(2, server.follows("10001").size())

        // The last card asks for a new batch.
        tap(card(random).at(R.id.ivNext))
        tap(card(random).at(R.id.ivNext))
        waitUntil { vm.onlineLiveData.value !== batch }
    }

    @Test
    fun exploreListsFollowedSocialAndGameRoomsWithAFollowFromARandomCard() {
        val server = Backend.fresh()
        val (random, vm) = openRandom(logIn())
        // The first of the first four cards whose user has a live room.
        val batch = vm.onlineLiveData.value!!
        val index = (0..3).first { batch[it].userId in setOf("20001", "20002", "20004") }
        repeat(index) { tap(card(random).at(R.id.ivNext)) }
        tap(card(random).at(R.id.ivFollow))
        val followed = batch[index].userId
        waitUntil { server.follows("10001").contains(JsonPrimitive(followed)) }

        // A later main screen: the explore tab's follow list holds that user's room.
        val main = logIn()
        tap(main.binding.tabExplore)
        val explore = main.supportFragmentManager.fragments.filterIsInstance<ExploreFragment>().single()
        val follow = page<FollowFragment>(explore)
        waitUntil { follow.adapter.data.map { it.userId }.containsAll(listOf("20003", followed)) }
        // A room whose anchor id is missing only toasts.
        val broken = follow.adapter.data.indexOfFirst { it.userId == "20003" }
        tap(follow.smartRecyclerView.recyclerView!!.findViewHolderForAdapterPosition(broken)!!.itemView)
        assertEquals("Data error", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // The followed user's live room opens, with the list to swipe through.
        val live = follow.adapter.data.indexOfFirst { it.userId == followed }
        tap(follow.smartRecyclerView.recyclerView!!.findViewHolderForAdapterPosition(live)!!.itemView)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UserRoomActivity::class.java.name, intent.component!!.className)
        val rooms = intent.getParcelableArrayListExtra<LiveRoomBean>("room_list")!!
        assertEquals(follow.adapter.data[live].roomId, rooms[intent.getIntExtra("position", -1)].roomId)

        explore.binding.viewPager.currentItem = 1
        waitUntil { page<SocialFragment>(explore).adapter.data.map { it.nickname } == listOf("Anchor Three", "Anchor Four") }
        explore.binding.viewPager.currentItem = 2
        waitUntil { page<GameRoomListFragment>(explore).adapter.data.map { it.nickname } == listOf("Anchor Three", "Anchor Four") }
        assertTrue(visibleText(main).containsAll(listOf("Following", "Social", "Games")))
    }

    private fun openRandom(main: MainActivity): Pair<RandomFragment, RandomViewModel> {
        waitUntil { names(popular(main)).isNotEmpty() }
        val home = home(main)
        home.binding.vpHome.currentItem = 4
        val random = home.childFragmentManager.fragments.filterIsInstance<RandomFragment>().single()
        val vm = ViewModelProvider(random)[RandomViewModel::class.java]
        waitUntil { vm.onlineLiveData.value != null && random.binding.swipeCardsView.childCount == 1 }
        return random to vm
    }

    private fun card(random: RandomFragment): View = random.binding.swipeCardsView.getChildAt(0)

    private fun text(card: View, id: Int) = (card.at(id) as TextView).text.toString()

    private fun View.at(id: Int): View = findViewById<View>(id)!!

    private inline fun <reified T> page(explore: ExploreFragment): T {
        waitUntil { explore.childFragmentManager.fragments.any { it is T } }
        return explore.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

}
