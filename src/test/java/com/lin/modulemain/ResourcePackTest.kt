package com.lin.modulemain

import android.app.Service
import android.content.Intent
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.modulelogin.activity.LoginActivity
import com.lin.modulelogin.activity.SplashActivity
import com.lin.modulelogin.dailog.TipsDialogFragment
import com.lin.modulemain.activity.MainActivity
import com.lin.modulemain.service.ThemeResFileDownloadService
import com.lin.modulemain.weight.alphatabs.main_tab.MainTabIndicatorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import server.StubServer
import testing.Backend
import testing.logIn
import testing.nextActivity
import testing.tap
import testing.waitUntil
import java.io.File

/** The resource packs and the theme that the main screen's start checks. */
@RunWith(RobolectricTestRunner::class)
class ResourcePackTest {

    private lateinit var server: StubServer
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    private val versions get() = MMKVUtils["resourcesConfig"]
    private val maps get() = with(ConfigConstant) { listOf(lottieMap, privateBubbleMap, publicBubbleMap, entranceMap) }

    @Before
    fun backend() {
        server = Backend.fresh()
        maps.forEach { it.clear() }
    }

    /** A first run as the user makes it: the splash (config, open screen), the login, the main screen. */
    private fun firstStart(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        tap((splash.supportFragmentManager.findFragmentByTag("tipsDialog") as TipsDialogFragment).binding.c)
        nextActivity(LoginActivity::class.java)
        waitUntil { MMKVUtils["openScreenConfig"].readString("openScreenData", "").isNotEmpty() }
        return logIn()
    }

    /** Runs the services that the start asked for (those of [only], if given), as Android would. */
    private fun runServices(count: Int, only: Class<out Service>? = null) {
        val intents = ArrayList<Intent>()
        waitUntil { app.nextStartedService?.let { intents.add(it) }; intents.size == count }
        @Suppress("UNCHECKED_CAST")
        intents.map { Class.forName(it.component!!.className) as Class<Service> to it }
            .filter { only == null || it.first == only }
            .forEach { (cls, intent) -> Robolectric.buildService(cls, intent).create().startCommand(0, 1) }
    }

    private fun MainTabIndicatorView.iconFile(field: String) =
        MainTabIndicatorView::class.java.getDeclaredField(field).apply { isAccessible = true }.get(this) as File?

    @Test
    fun newerPacksAreDownloadedAndUnzippedAndTheNextStartLoadsThemWithTheThemesTabIcons() {
        firstStart()
        runServices(6)
        val keys = listOf("themeResourcesVersion", "lottieVersion", "giftVersion", "privateBubbleVersion", "publicBubbleVersion", "entranceVersion")
        val theme = File(ConfigConstant.themeResPath, "default")
        waitUntil { keys.all { versions.readInt(it, 0) == 1 } && File(theme, "mine_selected.png").exists() }
        waitUntil { File(ConfigConstant.giftPath, "1.mp4").exists() }
        assertEquals("red_packet", ConfigConstant.lottieMap[4]?.name)
        assertEquals("car", ConfigConstant.entranceMap[1]?.name)
        assertTrue(File(ConfigConstant.publicBubblePath, "bubble_gold.png").exists())

        // The next start: every stored version is current, so nothing downloads; the theme that
        // the open screen names gives the tabs its icons, and the lists are read from disk.
        maps.forEach { it.clear() }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val main = nextActivity(MainActivity::class.java)
        waitUntil { main.binding.tabMine.iconFile("selectedIconFile") == File(theme, "mine_selected.png") }
        assertEquals(File(theme, "home_normal.png"), main.binding.tabHome.iconFile("normalIconFile"))
        waitUntil { ConfigConstant.entranceMap.isNotEmpty() }
        Thread.sleep(200) // the gift check, the last, follows the entrance list
        ShadowLooper.idleMainLooper()
        assertNull(app.nextStartedService)
        assertEquals("bubble_pink", ConfigConstant.privateBubbleMap[1]?.name)
    }

    @Test
    fun aThemeListWithABadZipResetsTheVersionAndANameOutsideTheThemeFolderIsSkipped() {
        val list = server.data.getAsJsonObject("resources").getAsJsonArray("theme.json")
        list.get(0).asJsonObject.addProperty("url", "/res/lottie.json") // no zip
        list.add(list.get(0).asJsonObject.deepCopy().apply { addProperty("name", "../x"); addProperty("url", "/res/gift.zip") })
        list.add(list.remove(0))
        firstStart()
        runServices(6, ThemeResFileDownloadService::class.java)

        val downloads = server.stateList("resourceDownloads")
        waitUntil { downloads.any { it.asString == "lottie.json" } }
        waitUntil { versions.readInt("themeResourcesVersion", -1) == 0 }
        assertFalse(File(ConfigConstant.themeResPath, "../x").exists())
        assertFalse(downloads.any { it.asString == "gift.zip" })
    }

    @Test
    fun aThemePackThatCannotBeFetchedResetsTheVersion() {
        server.data.getAsJsonObject("resources").getAsJsonArray("theme.json").get(0).asJsonObject.addProperty("url", "/res/missing.zip")
        firstStart()
        runServices(6, ThemeResFileDownloadService::class.java)
        waitUntil { versions.readInt("themeResourcesVersion", -1) == 0 }
    }
}
