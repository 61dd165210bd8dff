package testing

import android.app.Activity
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lin.baselib.util.ClickUtil
import com.lin.modulelogin.activity.LoginActivity
import com.lin.modulelogin.dailog.AccountLoginDialogFragment
import com.lin.modulemain.activity.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import keystore.AndroidKeyStoreStandIn
import server.StubServer
import java.time.Duration

/** The stand-in backend, one per test JVM; the app's base URL points at it. */
object Backend {
    val server: StubServer by lazy {
        AndroidKeyStoreStandIn.install()
        StubServer.start(0).also {
            System.setProperty("haha.baseUrl", it.url())
            System.setProperty("haha.dfpUrl", it.url() + "?custID=haha")
        }
    }

    /** The backend in the state of its data file. */
    fun fresh(): StubServer = server.apply { reset() }
}

/** Runs the main looper until the condition holds; replies come on the network threads, which a loaded machine slows. */
fun waitUntil(timeoutMillis: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
    ShadowLooper.idleMainLooper()
}

/**
 * A user's tap, a second after the last one so that the double-click guard lets it through. The
 * guard's last tap goes back to none first: each test's clock starts again at zero.
 */
fun tap(view: View) {
    ClickUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickUtil, 0)
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    view.performClick()
    ShadowLooper.idleMainLooper()
}

private val controllers = java.util.WeakHashMap<Activity, ActivityController<*>>()

/** The activity that the app starts next, created and shown. */
fun <T : Activity> nextActivity(expected: Class<T>): T {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var intent: android.content.Intent? = null
    waitUntil { intent = app.nextStartedActivity; intent != null }
    assertEquals(expected.name, intent!!.component!!.className)
    return Robolectric.buildActivity(expected, intent).setup().also { controllers[it.get()] = it }.get()
}

/** Back to an activity that nextActivity started, as when the one over it closes: it pauses and resumes. */
fun backTo(activity: Activity) {
    controllers.getValue(activity).pause().resume()
    ShadowLooper.idleMainLooper()
}

/** Logs in through the login screen's account dialog and returns the main screen it opens. */
fun logIn(account: String = "tester01", password: String = "password123"): MainActivity {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    tap(login.binding.tvAccountLogin)
    val dialog = login.supportFragmentManager.findFragmentByTag("accountLogin") as AccountLoginDialogFragment
    dialog.binding.b.setText(account)
    dialog.binding.c.setText(password)
    tap(dialog.binding.e)
    return nextActivity(MainActivity::class.java)
}

/** The texts that the activity and its dialogs show. */
fun visibleText(activity: Activity): List<String> {
    val roots = mutableListOf(activity.window.decorView)
    if (activity is FragmentActivity) {
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .mapNotNullTo(roots) { it.dialog?.window?.decorView }
    }
    val texts = ArrayList<String>()
    fun walk(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            texts.add(if (view.transformationMethod is PasswordTransformationMethod) "•".repeat(view.length()) else view.text.toString())
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    roots.forEach(::walk)
    return texts
}
