package com.lin.modulelogin

import android.app.Activity
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.UserInfoManager
import com.lin.modulelogin.activity.LoginActivity
import com.lin.modulelogin.activity.SplashActivity
import com.lin.modulelogin.dailog.AccountLoginDialogFragment
import com.lin.modulelogin.dailog.EnvSwitchDialog
import com.lin.modulelogin.dailog.TipsDialogFragment
import com.lin.modulemain.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testing.Backend
import testing.logIn
import testing.nextActivity
import testing.tap
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @Before
    fun backend() {
        Backend.fresh()
    }

    private fun accountDialog(login: LoginActivity, account: String, password: String): AccountLoginDialogFragment {
        tap(login.binding.tvAccountLogin)
        val dialog = login.supportFragmentManager.findFragmentByTag("accountLogin") as AccountLoginDialogFragment
        dialog.binding.b.setText(account)
        dialog.binding.c.setText(password)
        return dialog
    }

    @Test
    fun firstRunShowsTheAgreementThenTheLogin() {
        val server = Backend.server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val tips = splash.supportFragmentManager.findFragmentByTag("tipsDialog") as TipsDialogFragment
        tap(tips.binding.c)

        nextActivity(LoginActivity::class.java)
        assertFalse(MMKVUtils["loginConfig"].readBoolean("isShowPermissionDialig", true))
        assertTrue(splash.isFinishing)
        waitUntil { splash.binding.ivOpenScreen.drawable != null }
        waitUntil { server.stateList("agreementLogs").size() == 1 }
        assertEquals("AGREE", server.stateList("agreementLogs")[0].asJsonObject["action"].asString)
    }

    @Test
    fun cancellingTheAgreementClosesItAndGoesNoFurther() {
        val server = Backend.server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val tips = splash.supportFragmentManager.findFragmentByTag("tipsDialog") as TipsDialogFragment
        tap(tips.binding.d)
        val options = tips.childFragmentManager.findFragmentByTag("closeTipsDialog") as CommonOptionsDialogFragment
        tap(options.binding.tvCancel)

        assertNull(splash.supportFragmentManager.findFragmentByTag("tipsDialog"))
        assertTrue(MMKVUtils["loginConfig"].readBoolean("isShowPermissionDialig", true))
        waitUntil { server.stateList("agreementLogs").size() == 1 }
        assertEquals("CANCEL", server.stateList("agreementLogs")[0].asJsonObject["action"].asString)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun accountLoginOpensTheMainScreenWithItsTabBar() {
        val main = logIn()

        assertEquals("10001", UserInfoManager.userInfo?.userId)
        assertFalse(main.isAutoLogin)
        assertTrue(main.binding.tabHome.isShown && main.binding.tabMine.isShown)
    }

    @Test
    fun passwordUnderEightCharactersKeepsLoginOff() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val dialog = accountDialog(login, "tester01", "1234567")
        assertFalse(dialog.binding.e.isEnabled)
        dialog.binding.c.append("8")
        assertTrue(dialog.binding.e.isEnabled)
        dialog.binding.b.setText("")
        assertFalse(dialog.binding.e.isEnabled)
    }

    @Test
    fun wrongPasswordStaysOnTheLoginWithTheServersMessage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(accountDialog(login, "tester01", "password999").binding.e)

        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Incorrect account or password", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertNull(UserInfoManager.loginModel)
    }

    @Test
    fun storedLoginGoesStraightToTheMainScreen() {
        logIn()
        MMKVUtils["loginConfig"].saveData("isShowPermissionDialig", false)

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val main = nextActivity(MainActivity::class.java)
        assertTrue(main.isAutoLogin)
    }

    @Test
    fun aStoredLoginThatTheServerRefusesGoesToTheLogin() {
        logIn()
        MMKVUtils["loginConfig"].saveData("isShowPermissionDialig", false)
        Backend.fresh() // forgets the token

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        nextActivity(LoginActivity::class.java)
    }

    @Test
    fun googleFacebookAndLineSignInsLogInThroughTheBackend() {
        for (provider in listOf("google", "facebook", "line")) {
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            tap(
                when (provider) {
                    "google" -> login.binding.tvGoogleLogin
                    "facebook" -> login.binding.tvFacebookLogin
                    else -> login.binding.tvLineLogin
                }
            )
            val request = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val signIn = Robolectric.buildActivity(signin.StandInSignInActivity::class.java, request).setup().get()
            shadowOf(login).receiveResult(request, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)

            nextActivity(MainActivity::class.java)
            assertNotNull(UserInfoManager.userInfo)
            assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)
        }
    }

    @Test
    fun environmentSwitchStoresTheChoiceAndRelaunchesOnItsServer() {
        logIn()
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = screen.get()
        login.binding.ivLogo.performLongClick()
        ShadowLooper.idleMainLooper()
        val dialog = login.supportFragmentManager.findFragmentByTag("envSwitch") as EnvSwitchDialog
        tap(dialog.binding.b)

        assertEquals(1, MMKVUtils["enyType"].readInt("type", 0))
        // The finished login screen (and its dialog) is gone before the delayed relaunch runs.
        screen.pause().stop().destroy()
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(SplashActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        // The relaunched app talks to the Test environment's server (base_urls[1]), in the same process.
        val testServer = server.StubServer.start(8081)
        val pointed = System.clearProperty("haha.baseUrl")
        try {
            logIn()
            assertEquals(1, testServer.stateMap("tokens").size())
        } finally {
            System.setProperty("haha.baseUrl", pointed)
            testServer.stop()
        }
    }

    @Test
    fun requestsRightAfterALoginCarryItsToken() {
        logIn()
        val first = UserInfoManager.loginModel!!
        logIn("newbie01")
        val second = UserInfoManager.loginModel!!
        // As right after each login: the model is stored, then four threads call at once.
        val pool = java.util.concurrent.Executors.newFixedThreadPool(4)
        repeat(40) { round ->
            val model = if (round % 2 == 0) first else second
            UserInfoManager.updateLoginModel(model)
            (1..4).map {
                pool.submit<String?> { kotlinx.coroutines.runBlocking { ServiceManager.loginService.autoLogin(model.userInfo!!.userId).userInfo?.userId } }
            }.forEach { assertEquals(model.userInfo!!.userId, it.get()) }
        }
        pool.shutdown()
    }
}
