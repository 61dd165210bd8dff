package com.lin.modulemain

import com.lin.baselib.mmkv.CacheManager
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.libdownload.VersionCheckDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testing.Backend
import testing.logIn
import testing.tap
import testing.waitUntil
import java.io.File
import java.util.concurrent.TimeUnit

/** The start-up steps that the main screen runs once it opens. */
@RunWith(RobolectricTestRunner::class)
class MainStartTest {

    @Test
    fun upgradeDialogShowsForANewerVersionAndNotOnceItIsSkipped() {
        val server = Backend.fresh()
        val main = logIn()
        waitUntil { server.stateList("emulatorUsers").size() == 1 }
        waitUntil { main.supportFragmentManager.findFragmentByTag("checkVersion") != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("checkVersion") as VersionCheckDialogFragment
        assertEquals(0, main.state)
        tap(dialog.binding.tvSkip)
        assertEquals("1.1.0", CacheManager.readString("skipVersion"))
        assertEquals(1, main.state)

        val next = logIn()
        waitUntil { next.state == 1 }
        assertNull(next.supportFragmentManager.findFragmentByTag("checkVersion"))
    }

    @Test
    fun noUpgradeDialogWhenTheServerHasNothingNewer() {
        Backend.fresh().data.getAsJsonObject("upgrade").addProperty("appVersion", "1.0.0")
        val main = logIn()
        waitUntil { main.state == 1 }
        assertNull(main.supportFragmentManager.findFragmentByTag("checkVersion"))
    }

    @Test
    fun aNewUserGetsTheAllocationListThenHome() {
        Backend.fresh().data.getAsJsonObject("upgrade").addProperty("appId", "other")
        val main = logIn("newbie01")
        waitUntil { main.state == 2 && main.vmOf().i().value != null }
        assertEquals("r20001", main.vmOf().i().value!![0].roomId)
        // Home follows: its steps run.
        waitUntil { main.vmOf().n().value != null }
    }

    @Test
    fun homeStepsLoadAppreciationResolutionAndUploadCrashLogs() {
        val server = Backend.fresh()
        val crashDir = File(RuntimeEnvironment.getApplication().getExternalFilesDir("")!!.absolutePath + "/LKCrash/")
        crashDir.mkdirs()
        File(crashDir, "crash-1.log").writeText("java.lang.IllegalStateException\n\tat Main.kt:1\n")
        server.data.getAsJsonObject("upgrade").addProperty("appId", "other")
        val main = logIn()

        waitUntil { main.vmOf().n().value != null && main.vmOf().resolution.value != null }
        assertEquals(true, main.vmOf().n().value)
        assertEquals(1280, main.vmOf().resolution.value!!.width)
        waitUntil { server.stateList("logs").size() == 1 }
        val log = server.stateList("logs")[0].asJsonObject
        assertEquals("Crashlog", log["type"].asString)
        assertEquals("java.lang.IllegalStateException\tat Main.kt:1", log["msg"].asString)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        waitUntil { !crashDir.exists() }
    }

    @Test
    fun resolutionFallsBackTo640x360WhenTheCallFails() {
        val server = Backend.fresh()
        server.data.remove("agoraConfig")
        server.data.getAsJsonObject("upgrade").addProperty("appId", "other")
        val main = logIn()
        waitUntil { main.vmOf().resolution.value != null }
        assertEquals(640, main.vmOf().resolution.value!!.width)
        assertEquals(360, main.vmOf().resolution.value!!.height)
    }

    @Test
    fun aCachedReceiptIsBoundAndClearedAndKeptWhenRefused() {
        val server = Backend.fresh()
        server.data.getAsJsonObject("upgrade").addProperty("appId", "other")
        val orders = MMKVUtils["orderConfig"]
        orders.saveData("10001", """{"outTradeNo":"GPA.1001","receipt":"r","signature":"s","tradeNo":"T1001"}""")
        logIn()
        waitUntil { server.stateMap("boundOrders").has("T1001") }
        waitUntil { orders.readString("10001", "x").isEmpty() }
        waitUntil { server.stateList("logs").size() == 1 }

        orders.saveData("10001", """{"outTradeNo":"GPA.9999","receipt":"r","signature":"s","tradeNo":"T9999"}""")
        logIn()
        waitUntil { ShadowToast.getTextOfLatestToast() == "No such order" }
        assertTrue(orders.readString("10001", "").contains("GPA.9999"))
        assertFalse(server.stateMap("boundOrders").has("T9999"))
    }
}
