package span

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** An image in a line of text, centred on the text. */
class DrawableSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_CENTER)
