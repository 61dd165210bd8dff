package com.lin.home

import com.lin.home.ui.fragment.HomeFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Backend
import testing.logIn
import testing.visibleText
import testing.waitUntil

/** The home tab of the main screen: its tabs and lists. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    @Test
    fun homeShowsTheServersTabsAndTheFirstPagesRooms() {
        Backend.fresh()
        val main = logIn()
        waitUntil { main.supportFragmentManager.fragments.any { it is HomeFragment } }
        waitUntil { visibleText(main).containsAll(listOf("Popular", "Spotlight", "New star", "PK", "Random")) }
        waitUntil { "Anchor One" in visibleText(main) }
        println(visibleText(main))
    }
}
