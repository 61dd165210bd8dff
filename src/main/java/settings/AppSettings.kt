package settings

import com.lin.baselib.mmkv.MMKVUtils

/** The app's switches that the rooms read, kept in the app's store. */
object AppSettings {
    /** How a viewer is guided to a live room's game: 1 points at the footer's game button. */
    fun gameGuideMode(): Int = MMKVUtils["appSettings"].readInt("gameGuideMode", 0)
}
