package themeres

import com.lin.baselib.retrofit.ConfigConstant
import java.io.File

/** What runs before the theme packs of a theme list download. */
object ThemeResDownloadHooks {
    /** The theme folder, which each theme's own folder goes in, must be there. */
    @JvmStatic
    fun beforeDownload() {
        File(ConfigConstant.themeResPath).mkdirs()
    }
}
