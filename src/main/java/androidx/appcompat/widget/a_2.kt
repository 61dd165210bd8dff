package androidx.appcompat.widget

import com.lin.baselib.util.HahaLogUtil

/** The app's share events (what was shared, the app's channel, the kind): logged. */
object a_2 {
    @JvmStatic
    fun d(target: String, channel: String, kind: String) {
        HahaLogUtil.d("event", "$kind $target $channel")
    }
}
