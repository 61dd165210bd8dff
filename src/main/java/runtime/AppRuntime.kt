package runtime

import com.lin.baselib.util.AppInfoUtil

/** The app as it runs: the channel it was published to. */
object AppRuntime {
    val channelId: String get() = AppInfoUtil.channel
}
