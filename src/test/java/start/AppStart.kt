package start

import android.app.Activity
import android.app.Service
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Gravity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lin.modulelogin.activity.LoginActivity
import com.lin.modulelogin.activity.SplashActivity
import com.lin.modulelogin.dailog.AccountLoginDialogFragment
import com.lin.modulelogin.dailog.TipsDialogFragment
import com.lin.modulemain.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.Backend
import testing.nextActivity
import testing.tap
import testing.visibleText
import testing.waitUntil
import java.io.File

/**
 * The start command (README): the stand-in server and the app from its launcher. Where the app
 * waits for its user, this answers as one would: it agrees on a first run and logs in with
 * -Dstart.account and -Dstart.password (the stand-in data's tester by default). It prints the
 * visible text of each screen and writes target/start/<screen>.png, then runs the services that
 * the start asked for, as the system would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        println("Stand-in server: ${Backend.fresh().url()}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show("launcher", splash)
        (splash.supportFragmentManager.findFragmentByTag("tipsDialog") as TipsDialogFragment?)?.let {
            tap(it.binding.c)
        }
        val login = nextActivity(LoginActivity::class.java)
        show("login", login)
        tap(login.binding.tvAccountLogin)
        val dialog = login.supportFragmentManager.findFragmentByTag("accountLogin") as AccountLoginDialogFragment
        dialog.binding.b.setText(System.getProperty("start.account", "tester01"))
        dialog.binding.c.setText(System.getProperty("start.password", "password123"))
        show("account login", login)
        tap(dialog.binding.e)
        val main = nextActivity(MainActivity::class.java)
        show("main", main)
        // The services that the start asked for, run as the system runs them.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val quiet = System.currentTimeMillis() + 2000
        waitUntil { app.peekNextStartedService() != null || System.currentTimeMillis() > quiet }
        while (true) {
            val intent = app.nextStartedService ?: break
            println("== service ${intent.component!!.shortClassName}")
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
        }
    }

    private fun show(name: String, activity: Activity) {
        // Images load on Glide's threads: a second for them to arrive.
        val settled = System.currentTimeMillis() + 1000
        waitUntil { System.currentTimeMillis() > settled }
        println("== $name (${activity.javaClass.simpleName})")
        visibleText(activity).forEach { println("   $it") }
        val view = activity.window.decorView
        try {
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            // The dialogs over it, dimmed behind, where their gravity puts them.
            (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .mapNotNull { it.dialog?.window }.forEach { window ->
                    val decor = window.decorView
                    canvas.drawColor(0x80000000.toInt())
                    val top = when (window.attributes.gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                        Gravity.BOTTOM -> view.height - decor.height
                        Gravity.TOP -> 0
                        else -> (view.height - decor.height) / 2
                    }
                    canvas.save()
                    canvas.translate((view.width - decor.width) / 2f, top.toFloat())
                    decor.draw(canvas)
                    canvas.restore()
                }
            val file = File("target/start/${name.replace(' ', '_')}.png")
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screenshot: $file")
        } catch (e: Throwable) {
            println("   no screenshot: native graphics don't run here ($e)")
        }
    }
}
