package com.lin.modulemain

import cn.com.dorrario.dfp.FRMS
import cn.com.dorrario.dfp.comm.cache.DfpCache
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.modulelogin.activity.SplashActivity
import com.lin.modulemain.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.Backend
import testing.logIn
import testing.nextActivity
import testing.waitUntil
import java.net.ServerSocket

/** The main screen's start uploads the device fingerprint that the dfp SDK gets. */
@RunWith(RobolectricTestRunner::class)
class FingerprintUploadTest {

    private val server = Backend.fresh()

    @Before
    fun freshSdkCache() {
        DfpCache.getInstance().clearCache()
        server.data.getAsJsonObject("upgrade").addProperty("appId", "other")
    }

    private fun uploaded(index: Int) = server.stateList("bsCodes")[index].asJsonObject["bsCode"].asString

    @Test
    fun theServersIdIsUploadedAndTheNextStartTakesTheCachedOne() {
        logIn()
        waitUntil { server.stateList("bsCodes").size() == 1 }
        val id = uploaded(0)
        assertTrue(server.stateMap("dfpPosts").has(id))

        MMKVUtils["loginConfig"].saveData("isShowPermissionDialig", false)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        nextActivity(MainActivity::class.java)
        waitUntil { server.stateList("bsCodes").size() == 2 }
        assertEquals(id, uploaded(1))
        assertEquals(1, server.stateMap("dfpPosts").size())
    }

    @Test
    fun withTheSdkServerUnreachableTheEncryptedFeaturesAreUploaded() {
        val closedPort = ServerSocket(0).use { it.localPort }
        FRMS.instance().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:$closedPort?custID=haha")
        logIn()
        waitUntil(20_000) { server.stateList("bsCodes").size() == 1 }
        assertEquals(0, server.stateMap("dfpPosts").size())
        // The SDK's fallback: Base64 of its request, with the features encrypted.
        val blob = String(java.util.Base64.getDecoder().decode(uploaded(0)))
        assertTrue(blob.contains("inputItem"))
        assertNotEquals("", uploaded(0))
    }
}
