package com.lin.moduleuser

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonPrimitive
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.mmkv.CacheManager
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.DataUtils
import com.lin.baselib.util.UserInfoManager
import com.lin.libdownload.VersionCheckDialogFragment
import com.lin.modulelogin.activity.LoginActivity
import com.lin.modulelogin.activity.SplashActivity
import com.lin.modulelogin.dailog.AccountLoginDialogFragment
import com.lin.modulelogin.dailog.TipsDialogFragment
import com.lin.modulemain.activity.MainActivity
import com.lin.modulemain.dialog.DailyCheckInDialogFragment
import com.lin.modulemain.dialog.UserCheckInDialogFragment
import com.lin.moduleuser.act.AccountLogoutActivity
import com.lin.moduleuser.act.BlackListActivity
import com.lin.moduleuser.act.RoomBlackListActivity
import com.lin.moduleuser.viewModel.BlackListViewModel
import com.google.gson.JsonObject
import com.lin.baselib.createRequestBody
import org.json.JSONObject
import server.ImApi
import com.lin.moduleuser.act.BlackListManageActivity
import com.lin.moduleuser.act.GameHistoryActivity
import com.lin.moduleuser.act.LiveCenterActivity
import com.lin.moduleuser.act.LiveManageActivity
import com.lin.moduleuser.act.MyManagerActivity
import com.lin.moduleuser.databinding.ActivityMyManagerBinding
import com.lin.moduleuser.fragment.GameHistoryFragment
import com.lin.moduleuser.act.FansOrFollowActivity
import com.lin.moduleuser.act.HahaWebActivity
import com.lin.moduleuser.act.MyPacketActivity
import com.lin.moduleuser.act.ProfileActivity
import com.lin.moduleuser.act.SettingsActivity
import com.lin.moduleuser.act.TaskCenterActivity
import com.lin.moduleuser.fragment.PacketThingFragment
import com.lin.moduleuser.fragment.PersonalFragment
import com.lin.moduleuser.viewModel.SettingViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.Backend
import testing.backTo
import testing.logIn
import testing.nextActivity
import testing.tap
import testing.waitUntil
import java.io.File
import java.net.URL
import java.util.Calendar

/** The mine tab and the user centre's screens that it leads to. */
@RunWith(RobolectricTestRunner::class)
class UserCentreTest {

    @Test
    fun theMineTabShowsTheUserFromTheServer() {
        val server = Backend.fresh()
        server.follows("20001").add("10001")
        val mine = mine(logIn())
        waitUntil { mine.binding.L.text.toString() == "Tester" }
        assertEquals("ID:10001", mine.binding.K.text.toString())
        assertEquals("1", mine.binding.I.text.toString())
        assertEquals("1", mine.binding.H.text.toString())
        assertEquals("1000", mine.binding.O.text.toString())
        // A task waits to be claimed.
        assertTrue(mine.binding.B.isShown)
    }

    @Test
    fun logoutGoesToTheLoginAndTheTokenIsRefusedAfterCancelKeepsTheUserIn() {
        val server = Backend.fresh()
        val mine = mine(logIn())
        val token = UserInfoManager.loginModel!!.token
        tap(mine.binding.c)
        tap(options(mine).binding.tvCancel)
        assertTrue(server.stateMap("tokens").has(token))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        tap(mine.binding.c)
        tap(options(mine).binding.tvSure)
        nextActivity(LoginActivity::class.java)
        assertNull(UserInfoManager.getUserInfo())
        val refused = runCatching { runBlocking { ServiceManager.userService.getUserInfo() } }.exceptionOrNull()
        assertEquals(401, (refused as HahaException).code)
    }

    @Test
    fun theFollowingAndFansListsFollowAndUnfollowWithinTheLevelLimit() {
        val server = Backend.fresh()
        server.follows("20001").add("10001")
        val main = logIn()
        val mine = mine(main)
        waitUntil { mine.binding.I.text.toString() == "1" }

        tap(mine.binding.q0)
        val following = nextActivity(FansOrFollowActivity::class.java)
        assertEquals("Following", following.getToolBarTitle())
        waitUntil { following.adapter.data.map { it.nickname } == listOf("Anchor Three") }
        assertEquals(1, following.adapter.data[0].followed)
        tap(row(following.smartRecyclerView.recyclerView!!, 0).findViewById<View>(R.id.ivFollowStatu)!!)
        waitUntil { following.adapter.data[0].followed == 0 }
        assertEquals(0, server.follows("10001").size())
        following.finish()
        backTo(main)
        waitUntil { mine.binding.I.text.toString() == "0" }

        // The fans list; at the level limit (two follows below level 5) a follow back only offers the level up.
        server.follows("10001").add("20003")
        server.follows("10001").add("20004")
        tap(mine.binding.r0)
        val fans = nextActivity(FansOrFollowActivity::class.java)
        assertEquals("Followers", fans.getToolBarTitle())
        waitUntil { fans.adapter.data.map { it.nickname } == listOf("Anchor One") }
        tap(row(fans.smartRecyclerView.recyclerView!!, 0).findViewById<View>(R.id.ivFollowStatu)!!)
        waitUntil { fans.supportFragmentManager.findFragmentByTag("fansFollowLevelUpOptions") != null }
        assertEquals(0, fans.adapter.data[0].followed)
        assertFalse(server.follows("10001").contains(JsonPrimitive("20001")))

        server.follows("10001").remove(JsonPrimitive("20004"))
        tap(row(fans.smartRecyclerView.recyclerView!!, 0).findViewById<View>(R.id.ivFollowStatu)!!)
        waitUntil { fans.adapter.data[0].followed == 2 }
        assertTrue(server.follows("10001").contains(JsonPrimitive("20001")))
    }

    @Test
    fun anImNoticeOfAGivenWearableShowsThePacketsRedPointUntilThePacketOpens() {
        val server = Backend.fresh()
        val mine = mine(logIn())
        waitUntil { mine.binding.L.text.isNotEmpty() }
        assertFalse(mine.binding.b.isShown)
        val notice = JsonObject().apply {
            addProperty("type", "22")
            add("data", JsonObject().apply { addProperty("receiverId", "10001") })
        }
        server.run { ImApi.postC2C(this, "admin", "10001", notice, true) }
        waitUntil { mine.binding.b.isShown }

        tap(mine.binding.e)
        val packet = nextActivity(MyPacketActivity::class.java)
        val things = packet.supportFragmentManager.fragments.filterIsInstance<PacketThingFragment>().single()
        waitUntil { things.adapter.data.size == 2 }
        assertFalse(mine.binding.b.isShown)
    }

    @Test
    fun aUserBlockedInChatShowsInTheBlackListUntilRemovedAndABlockedRoomToo() {
        val server = Backend.fresh()
        val settings = settings(logIn())
        runBlocking { ServiceManager.chatService.blackJoin(JSONObject().put("uid", "20002").createRequestBody()) }
        tap(settingsRow(settings, R.string.black_list))
        val users = nextActivity(BlackListActivity::class.java)
        waitUntil { users.adapter.data.map { it.nickname } == listOf("Anchor Two") }

        // A remove that the server refuses leaves the list.
        val blocked = server.stateMap("blacklist").getAsJsonArray("10001")
        blocked.remove(JsonPrimitive("20002"))
        tap(row(users.smartRecyclerView.recyclerView!!, 0).findViewById<View>(R.id.tvUserRowAction)!!)
        waitUntil { ViewModelProvider(users)[BlackListViewModel::class.java].removeBlackData.value == -1 }
        assertEquals(1, users.adapter.data.size)
        blocked.add("20002")
        tap(row(users.smartRecyclerView.recyclerView!!, 0).findViewById<View>(R.id.tvUserRowAction)!!)
        waitUntil { users.adapter.data.isEmpty() }
        assertEquals(0, blocked.size())

        users.finish()
        tap(settingsRow(settings, R.string.room_black_list))
        val rooms = nextActivity(RoomBlackListActivity::class.java)
        waitUntil { rooms.adapter.data.map { it.nickname } == listOf("Anchor Two") }
        tap(row(rooms.smartRecyclerView.recyclerView!!, 0).findViewById<View>(R.id.tvUserRowAction)!!)
        waitUntil { rooms.adapter.data.isEmpty() }
        assertEquals(0, server.stateMap("blockedRooms").getAsJsonArray("10001").size())
    }

    @Test
    fun aPastBirthdaySavesAndAFutureOneIsRefused() {
        val server = Backend.fresh()
        val mine = mine(logIn())
        tap(mine.binding.n)
        val profile = nextActivity(ProfileActivity::class.java)
        val binding = profile.binding as com.lin.moduleuser.databinding.ActivityProfileBinding

        pickBirthday(binding.tvBirthday, Calendar.getInstance().get(Calendar.YEAR) + 1)
        assertEquals("The birthday can't be later than today", ShadowToast.getTextOfLatestToast())
        assertFalse(binding.tvSave.isEnabled)

        pickBirthday(binding.tvBirthday, 2000)
        assertEquals("2000-01-31", binding.tvBirthday.text.toString())
        tap(binding.tvSave)
        waitUntil { tester(server).get("birthday").asString != "0" }
        assertEquals("2000-01-31", DataUtils.getDateToString(tester(server).get("birthday").asString.toLong()))
    }

    @Test
    fun theAvatarUploadStoresThePictureOnTheServerAndShowsItsUrl() {
        Backend.fresh()
        val mine = mine(logIn())
        tap(mine.binding.n)
        val profile = nextActivity(ProfileActivity::class.java)
        tap((profile.binding as com.lin.moduleuser.databinding.ActivityProfileBinding).ivAvatar)
        val picked = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitUntil { UserInfoManager.getUserInfo()!!.avatar.isNotEmpty() }
        val url = UserInfoManager.getUserInfo()!!.avatar
        assertTrue(url.startsWith(ConfigConstant.baseUrl + "files/"))
        assertEquals(listOf<Byte>(1, 2, 3, 4), URL(url).readBytes().toList())
    }

    @Test
    fun theSettingsUpgradeCheckShowsTheVersionDialogAndNothingWithTheServerAway() {
        Backend.fresh()
        CacheManager.saveString("skipVersion", "1.1.0")
        val settings = settings(logIn())
        tap(settingsRow(settings, R.string.check_upgrade))
        waitUntil { settings.supportFragmentManager.findFragmentByTag("checkVersion") is VersionCheckDialogFragment }
        tap((settings.supportFragmentManager.findFragmentByTag("checkVersion") as VersionCheckDialogFragment).binding.ivClose)
        waitUntil { settings.supportFragmentManager.findFragmentByTag("checkVersion") == null }

        val viewModel = ViewModelProvider(settings)[SettingViewModel::class.java]
        val baseUrl = System.getProperty("haha.baseUrl")
        System.setProperty("haha.baseUrl", "http://127.0.0.1:1/")
        try {
            tap(settingsRow(settings, R.string.check_upgrade))
            waitUntil { viewModel.upgradeLiveData.value == null }
        } finally {
            System.setProperty("haha.baseUrl", baseUrl)
        }
        assertNull(settings.supportFragmentManager.findFragmentByTag("checkVersion"))
    }

    @Test
    fun accountDeletionReturnsToTheLoginWhichThenRefusesTheAccount() {
        Backend.fresh()
        val settings = settings(logIn())
        tap(settingsRow(settings, R.string.delete_account))
        val deletion = nextActivity(AccountLogoutActivity::class.java)
        tap(deletion.binding.logoutButton)
        val login = nextActivity(LoginActivity::class.java)
        assertFalse(deletion.binding.logoutButton.isEnabled)
        assertNull(UserInfoManager.getUserInfo())

        tap(login.binding.tvAccountLogin)
        val dialog = login.supportFragmentManager.findFragmentByTag("accountLogin") as AccountLoginDialogFragment
        dialog.binding.b.setText("tester01")
        dialog.binding.c.setText("password123")
        tap(dialog.binding.e)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Incorrect account or password" }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aTaskClaimSetsItsStatusAndPaysItsCoins() {
        val server = Backend.fresh()
        val mine = mine(logIn())
        tap(mine.binding.j)
        val tasks = nextActivity(TaskCenterActivity::class.java)
        waitUntil { tasks.adapter.data.size == 2 }
        assertEquals(3, tasks.adapter.data[0].status)
        tap(row(tasks.smartRecyclerView.recyclerView!!, 0).findViewById<View>(R.id.tvUserRowAction)!!)
        waitUntil { tasks.adapter.data[0].status == 4 }
        assertEquals("Claimed", row(tasks.smartRecyclerView.recyclerView!!, 0).findViewById<android.widget.TextView>(R.id.tvUserRowAction)!!.text.toString())
        assertTrue(server.stateMap("taskClaims").getAsJsonArray("10001").contains(JsonPrimitive("t1")))
        assertEquals(1020, tester(server)["coin"].asLong)
    }

    @Test
    fun daySevensGoToWearOpensThePacket() {
        val server = Backend.fresh()
        tester(server).addProperty("signDay", 6)
        val main = logIn()
        tap(shown<VersionCheckDialogFragment>(main, "checkVersion").binding.ivClose)
        val day7 = shown<DailyCheckInDialogFragment>(main, "dailyCheckIn")
        waitUntil { day7.binding.tvDay7.text.isNotEmpty() }
        tap(day7.binding.tvCheckIn)
        tap(shown<UserCheckInDialogFragment>(main, "userCheckIn").binding.tvGoToWear)
        val packet = nextActivity(MyPacketActivity::class.java)
        val things = packet.supportFragmentManager.fragments.filterIsInstance<PacketThingFragment>().single()
        waitUntil { things.adapter.data.map { it.name } == listOf("Gold frame", "Red car") }
        assertEquals("2 things", things.binding.tvPacketCount.text.toString())
    }

    @Test
    fun theAgreementLinkOnAFirstRunOpensItsWebPage() {
        Backend.fresh()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val tips = splash.supportFragmentManager.findFragmentByTag("tipsDialog") as TipsDialogFragment
        val text = tips.binding.b.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).first().onClick(tips.binding.b)
        val web = nextActivity(HahaWebActivity::class.java)
        assertEquals(ConfigConstant.baseUrl + "agreement/user", shadowOf(web.webView).lastLoadedUrl)
    }

    @Test
    fun theGameHistoryShowsThePastGames() {
        Backend.fresh()
        val settings = settings(logIn())
        tap(settingsRow(settings, R.string.game_history))
        val history = nextActivity(GameHistoryActivity::class.java)
        val games = history.supportFragmentManager.fragments.filterIsInstance<GameHistoryFragment>().single()
        waitUntil { games.adapter.data.map { it.result } == listOf(120L, -60L) }
        assertEquals("-60", row(games.smartRecyclerView.recyclerView!!, 1).findViewById<android.widget.TextView>(R.id.tvUserRowAction)!!.text.toString())
    }

    @Test
    fun anAnchorsLiveCentreLeadsToTheRoomsManagersAndBlackList() {
        val server = Backend.fresh()
        val settings = settings(logIn("anchor01"))
        tap(settingsRow(settings, R.string.live_center))
        val centre = nextActivity(LiveCenterActivity::class.java)
        waitUntil { centre.binding.tvLiveData.text.toString() == "Live hours: 10, days: 6, income: 4200, fans: 2" }
        tap(centre.binding.tvLiveManage)
        val manage = nextActivity(LiveManageActivity::class.java)
        waitUntil { manage.binding.tvManagers.text.toString() == "Managers: 2/5" }
        assertEquals("Blocked users: 2/50", manage.binding.tvBlackList.text.toString())

        tap(manage.binding.tvManagers)
        val managers = nextActivity(MyManagerActivity::class.java)
        waitUntil { managers.adapter.data.size == 2 }
        tap(row(managers.smartRecyclerView.recyclerView!!, 0).findViewById<View>(R.id.tvUserRowAction)!!)
        waitUntil { managers.adapter.data.size == 1 }
        assertEquals("Managers: 1/5", (managers.binding as ActivityMyManagerBinding).managerInfoText.text.toString())
        assertEquals(listOf("10002"), server.stateMap("roomManagers").getAsJsonArray("20001").map { it.asString })

        tap(manage.binding.tvBlackList)
        val blacks = nextActivity(BlackListManageActivity::class.java)
        waitUntil { blacks.adapter.data.size == 2 }
        assertEquals("Blocked users: 2/50", blacks.binding.tvBlacklistInfo.text.toString())
        tap(row(blacks.smartRecyclerView.recyclerView!!, 0).findViewById<View>(R.id.tvUserRowAction)!!)
        tap((blacks.supportFragmentManager.findFragmentByTag("blackManageRemove") as CommonOptionsDialogFragment).binding.tvSure)
        waitUntil { blacks.adapter.data.size == 1 }
        assertEquals("Blocked users: 1/50", blacks.binding.tvBlacklistInfo.text.toString())
        assertEquals(listOf("20004"), server.stateMap("roomBlacks").getAsJsonArray("20001").map { it.asString })
    }

    companion object {
        /** The mine tab of the main screen, once it shows. */
        fun mine(main: MainActivity): PersonalFragment {
            tap(main.binding.tabMine)
            waitUntil { main.supportFragmentManager.fragments.any { it is PersonalFragment && it.isResumed } }
            return main.supportFragmentManager.fragments.filterIsInstance<PersonalFragment>().single()
        }

        fun settings(main: MainActivity): SettingsActivity {
            val mine = mine(main)
            waitUntil { mine.binding.L.text.isNotEmpty() }
            tap(mine.binding.x)
            return nextActivity(SettingsActivity::class.java)
        }

        /** The settings row with this title. */
        fun settingsRow(settings: SettingsActivity, title: Int): View =
            row(settings.binding.rvSettings, settings.adapter.data.indexOf(title))

        fun row(list: RecyclerView, position: Int): View {
            waitUntil { list.findViewHolderForAdapterPosition(position) != null }
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }

        fun tester(server: server.StubServer) =
            server.data.getAsJsonArray("users").map { it.asJsonObject }.first { it["userId"].asString == "10001" }

        private fun options(mine: PersonalFragment): CommonOptionsDialogFragment {
            waitUntil { mine.childFragmentManager.fragments.any { it is CommonOptionsDialogFragment && it.isResumed } }
            return mine.childFragmentManager.fragments.filterIsInstance<CommonOptionsDialogFragment>().single()
        }

        private inline fun <reified T : androidx.fragment.app.DialogFragment> shown(main: MainActivity, tag: String): T {
            waitUntil { (main.supportFragmentManager.findFragmentByTag(tag) as? T)?.dialog?.isShowing == true }
            return main.supportFragmentManager.findFragmentByTag(tag) as T
        }

        /** The birthday picker, with January 31 of the year chosen. */
        private fun pickBirthday(birthday: View, year: Int) {
            tap(birthday)
            // The picker, though the profile's loading dialog may show after it.
            waitUntil { ShadowDialog.getShownDialogs().any { it is DatePickerDialog && it.isShowing } }
            val picker = ShadowDialog.getShownDialogs().filterIsInstance<DatePickerDialog>().last { it.isShowing }
            picker.updateDate(year, 0, 31)
            tap(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        }
    }
}
