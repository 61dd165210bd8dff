package com.lin.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.home.enum_.LiveTypeEnum
import com.lin.home.ui.fragment.HomeFragment
import com.lin.home.ui.fragment.LiveHouseFragment
import com.lin.modulemain.activity.MainActivity
import com.lin.moduleuser.act.HahaWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.Backend
import testing.logIn
import testing.tap
import testing.visibleText
import testing.waitUntil
import java.time.Duration

/** The home tab of the main screen: its tabs, the language filter and the invite countdown. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    @Test
    fun homeShowsTheServersTabsAndTheFirstPagesRooms() {
        Backend.fresh()
        val main = logIn()
        waitUntil { visibleText(main).containsAll(listOf("Popular", "Spotlight", "New star", "PK", "Random")) }
        waitUntil { "Anchor One" in names(popular(main)) }
        // The popular list only: the spotlight room of another anchor is on its own page.
        assertEquals(listOf("Anchor One", "Anchor Two"), names(popular(main)))
    }

    @Test
    fun withTheTabListFailingTheFixedTabsShow() {
        Backend.fresh().data.remove("homeTabs")
        val main = logIn()
        waitUntil { visibleText(main).containsAll(listOf("Popular", "Spotlight", "New star")) }
        assertFalse("PK" in visibleText(main))
    }

    @Test
    fun aLanguageTagReloadsTheListInThatLanguageAndIsStored() {
        val server = Backend.fresh()
        val main = logIn()
        waitUntil { names(popular(main)).size == 2 }
        val page = popular(main)
        waitUntil { runCatching { textView(page.binding.languageChooseView, "Arabic") }.isSuccess }
        tap(textView(page.binding.languageChooseView, "Arabic"))
        waitUntil { names(page) == listOf("Anchor Two") }
        assertEquals("Arabic", MMKVUtils["languageConfig"].readString("languageType", ""))

        // The chosen tag again: no reload, so a room added since does not show.
        val room = server.data.getAsJsonArray("rooms")[1].asJsonObject.deepCopy().apply { addProperty("nickname", "Anchor Five") }
        server.data.getAsJsonArray("rooms").add(room)
        tap(textView(page.binding.languageChooseView, "Arabic"))
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("Anchor Two"), names(page))

        // The stretch icon opens every tag; one chosen there reloads the list; close removes it.
        tap(page.binding.languageChooseView.binding.ivLanguageStretch)
        waitUntil { page.childFragmentManager.findFragmentByTag("LanguageStretchFragmentTag") != null }
        val flex = page.childFragmentManager.findFragmentByTag("LanguageStretchFragmentTag")!!.requireView()
        tap(textView(flex, "English"))
        waitUntil { names(page) == listOf("Anchor One") }
        assertEquals("English", MMKVUtils["languageConfig"].readString("languageType", ""))
        tap(flex.findViewById<View>(com.lin.modulehome.R.id.ivLanguageFlexClose)!!)
        waitUntil { page.childFragmentManager.findFragmentByTag("LanguageStretchFragmentTag") == null }
    }

    @Test
    fun eachBannerOpensItsPage() {
        Backend.fresh().data.getAsJsonArray("banners").add(JsonObject().apply {
            addProperty("imageUrl", "/res/open_screen.png")
            addProperty("jumpUrl", "/h5/invite")
        })
        val banner = popular(logIn()).binding.banner
        waitUntil { banner.realCount == 2 }
        for (page in listOf("/h5/activityList", "/h5/invite")) {
            val pages = banner.viewPager2.getChildAt(0) as RecyclerView
            waitUntil { pages.findViewHolderForAdapterPosition(banner.currentItem) != null }
            tap(pages.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView)
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(HahaWebActivity::class.java.name, intent.component!!.className)
            assertTrue(intent.getStringExtra("webview_url")!!.endsWith(page))
            banner.setCurrentItem(banner.currentItem + 1, false)
        }
    }

    @Test
    fun theInviteCountdownShowsTicksAndHides() {
        Backend.fresh()
        val main = logIn()
        waitUntil { names(popular(main)).isNotEmpty() }
        val binding = home(main).binding
        LiveEventBus.get<Long>("home_invite_friend_Counter_down_time").post(65_000L)
        waitUntil { binding.llInviteCounterDown.visibility == View.VISIBLE && binding.tvMainCounterDownTime.text.isNotEmpty() }
        fun shown() = binding.tvMainCounterDownTime.text.split(":").fold(0) { total, part -> total * 60 + part.toInt() }
        val first = shown()
        assertTrue(first in 60..65)
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(5))
        assertEquals(first - 5, shown())
        LiveEventBus.get<Any>("hide_invite_friend_countdown").post(Unit)
        waitUntil { binding.llInviteCounterDown.visibility == View.GONE }
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(5))
        assertEquals(first - 5, shown())

        // A new countdown while one runs replaces it: the first one's end no longer hides the countdown.
        LiveEventBus.get<Long>("home_invite_friend_Counter_down_time").post(3_000L)
        waitUntil { binding.llInviteCounterDown.visibility == View.VISIBLE && shown() <= 3 }
        LiveEventBus.get<Long>("home_invite_friend_Counter_down_time").post(65_000L)
        waitUntil { shown() >= 60 }
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(5))
        assertEquals(View.VISIBLE, binding.llInviteCounterDown.visibility)
    }

    companion object {
        fun home(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

        fun popular(main: MainActivity): LiveHouseFragment {
            waitUntil { home(main).childFragmentManager.fragments.any { it is LiveHouseFragment && it.view != null } }
            return home(main).childFragmentManager.fragments.filterIsInstance<LiveHouseFragment>()
                .first { it.mLiveTypeEnum == LiveTypeEnum.POPULAR }
        }

        /** The anchors of a list page, in its order. */
        fun names(page: LiveHouseFragment) = page.adapter.data.map { it.nickname }

        /** The shown text view with this text under the root. */
        fun textView(root: View, text: String): View {
            if (root is TextView && root.text.toString() == text) return root
            if (root is ViewGroup) for (i in 0 until root.childCount) {
                runCatching { return textView(root.getChildAt(i), text) }
            }
            throw AssertionError("no \"$text\"")
        }
    }
}
