package com.lin.home

import com.lin.home.HomeTabTest.Companion.home
import com.lin.home.ui.activity.UserSearchActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Backend
import testing.logIn
import testing.nextActivity
import testing.tap
import testing.visibleText
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class UserSearchTest {

    @Test
    fun aKeywordListsTheUsersThatTheServerFinds() {
        Backend.fresh()
        val main = logIn()
        tap(home(main).binding.viewSearchEntrance)
        val search = nextActivity(UserSearchActivity::class.java)
        search.binding.etSearch.setText("anchor")
        tap(search.binding.tvSearch)
        waitUntil { visibleText(search).containsAll(listOf("Anchor One", "Anchor Two", "Anchor Three", "Anchor Four", "ID: 20001")) }
        assertFalse("Tester" in visibleText(search))
    }
}
