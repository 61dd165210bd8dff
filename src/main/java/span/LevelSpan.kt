package span

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.style.ImageSpan

/** A level badge drawn as a bitmap (none while the badge isn't drawn) in a line of text. */
class LevelSpan(activity: Activity, bitmap: Bitmap?) :
    ImageSpan(BitmapDrawable(activity.resources, bitmap).apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }, ALIGN_CENTER)
