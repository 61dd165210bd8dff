package com.lin.modulemain

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.libdownload.VersionCheckDialogFragment
import com.lin.modulemain.activity.MainActivity
import com.lin.modulemain.dialog.DailyCheckInDialogFragment
import com.lin.modulemain.dialog.NewUserDialog
import com.lin.modulemain.dialog.UserCheckInDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.Backend
import testing.logIn
import testing.tap
import testing.waitUntil
import java.time.LocalDate

/** Daily check-in and the new-user gift, from the main screen's start. */
@RunWith(RobolectricTestRunner::class)
class CheckInFlowTest {

    private val tester get() = Backend.server.data.getAsJsonArray("users")[0].asJsonObject

    @Before
    fun backend() {
        Backend.fresh()
    }

    /** The main screen (a new login, or again with a login's extras) past its upgrade dialog. */
    private fun startMain(again: MainActivity? = null): MainActivity {
        val main = again?.let { Robolectric.buildActivity(MainActivity::class.java, it.intent).setup().get() } ?: logIn()
        tap(main.shown<VersionCheckDialogFragment>("checkVersion").binding.ivClose)
        return main
    }

    private inline fun <reified T : DialogFragment> MainActivity.shown(tag: String): T {
        waitUntil { (supportFragmentManager.findFragmentByTag(tag) as? T)?.dialog?.isShowing == true }
        return supportFragmentManager.findFragmentByTag(tag) as T
    }

    /** The six day views once the list is in: today (white text), done (ticked) or to do. */
    private fun marks(dialog: DailyCheckInDialogFragment): String {
        waitUntil { dialog.binding.tvDay7.text.isNotEmpty() }
        return listOf(dialog.binding.dayView1, dialog.binding.dayView2, dialog.binding.dayView3,
            dialog.binding.dayView4, dialog.binding.dayView5, dialog.binding.dayView6).joinToString(" ") {
            when {
                it.findViewById<TextView>(R.id.tvDayDesc)!!.currentTextColor == Color.WHITE -> "today"
                it.findViewById<View>(R.id.ivSelected)!!.visibility == View.VISIBLE -> "done"
                else -> "todo"
            }
        }
    }

    @Test
    fun checkInMarksTheDayAndASecondCheckInTheSameDayIsRefused() {
        val main = startMain()
        val checkIn = main.shown<DailyCheckInDialogFragment>("dailyCheckIn")
        assertEquals("today todo todo todo todo todo", marks(checkIn))
        tap(checkIn.binding.tvCheckIn)

        val result = main.shown<UserCheckInDialogFragment>("userCheckIn")
        assertEquals("Day 1 check-in", result.binding.tvDayTitle.text.toString())
        assertFalse(result.binding.tvGoToWear.isShown)
        assertEquals(1, tester["signDay"].asInt)
        assertEquals(LocalDate.now().toString(), tester["lastCheckIn"].asString)
        assertEquals(1050, tester["coin"].asInt)

        // The same login's extras still say isDailySign: the server refuses the second check-in.
        val again = startMain(main).shown<DailyCheckInDialogFragment>("dailyCheckIn")
        assertEquals("done today todo todo todo todo", marks(again))
        tap(again.binding.tvCheckIn)
        waitUntil { ShadowToast.getTextOfLatestToast() == "You have already checked in today" }
        assertTrue(again.dialog!!.isShowing)
        assertEquals(1050, tester["coin"].asInt)
    }

    @Test
    fun theNewUserGiftIsReceivedOnce() {
        val first = startMain()
        val second = startMain(first) // offered on both screens before either receives it
        val coins = ArrayList<Any>()
        LiveEventBus.get<Any>("new_user_coin").observeForever { coins.add(it) }

        val gift = first.shown<NewUserDialog>("newUser")
        val secondGift = second.shown<NewUserDialog>("newUser")
        assertEquals("*500", gift.binding.tvAmount.text.toString())
        tap(gift.binding.btReceive)
        waitUntil { coins.isNotEmpty() }
        assertEquals(listOf<Any>(1500), coins)
        assertEquals(1500, tester["coin"].asInt)
        assertEquals("Got it", ShadowToast.getTextOfLatestToast())

        tap(secondGift.binding.btReceive)
        waitUntil { ShadowToast.getTextOfLatestToast() == "You have already received the new user gift" }
        assertEquals(1500, tester["coin"].asInt)

        val third = startMain(first)
        waitUntil { third.vmOf().j().value != null }
        assertNull(third.supportFragmentManager.findFragmentByTag("newUser"))
    }

    @Test
    fun theWeeksLastDaysMarkEveryViewAndDaySevenOffersItsFrame() {
        tester.addProperty("signDay", 5)
        val main = startMain()
        val day6 = main.shown<DailyCheckInDialogFragment>("dailyCheckIn")
        assertEquals("done done done done done today", marks(day6))
        day6.dismiss()

        tester.addProperty("signDay", 6)
        val again = startMain(main)
        val day7 = again.shown<DailyCheckInDialogFragment>("dailyCheckIn")
        assertEquals("done done done done done done", marks(day7))
        assertEquals("Frame + 300 coins", day7.binding.tvDay7Desc.text.toString())
        tap(day7.binding.tvCheckIn)

        val result = again.shown<UserCheckInDialogFragment>("userCheckIn")
        assertEquals("Day 7 check-in", result.binding.tvDayTitle.text.toString())
        assertEquals(2, (result.binding.rvAward.layoutManager as GridLayoutManager).spanCount)
        assertTrue(result.binding.tvGoToWear.isShown)
        tap(result.binding.tvGoToWear)
        assertFalse(result.isAdded)
    }
}
