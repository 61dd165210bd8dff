package com.lin.baselib.ninepatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Turns a raw .9.png (a picture with the one-pixel black border of its stretch and padding marks,
 * as the resource compiler would read it) into a NinePatchDrawable.
 */
object NinePatchChunk {

    @JvmStatic
    fun create9PatchDrawable(context: Context, bitmap: Bitmap, srcName: String?): Drawable {
        val content = Bitmap.createBitmap(bitmap, 1, 1, bitmap.width - 2, bitmap.height - 2)
        val xDivs = marks(bitmap.width) { bitmap.getPixel(it, 0) }
        val yDivs = marks(bitmap.height) { bitmap.getPixel(0, it) }
        if (xDivs.isEmpty() && yDivs.isEmpty()) return BitmapDrawable(context.resources, content)
        val xPad = marks(bitmap.width) { bitmap.getPixel(it, bitmap.height - 1) }
        val yPad = marks(bitmap.height) { bitmap.getPixel(bitmap.width - 1, it) }
        val padding = Rect(
            xPad.firstOrNull() ?: 0, yPad.firstOrNull() ?: 0,
            if (xPad.isEmpty()) 0 else content.width - xPad.last(),
            if (yPad.isEmpty()) 0 else content.height - yPad.last()
        )
        val regions = (xDivs.size + 1) * (yDivs.size + 1)
        // The serialized Res_png_9patch: counts, three unused offsets, padding, the divs, colors.
        val buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size + yDivs.size + regions)).order(ByteOrder.nativeOrder())
        buffer.put(1).put(xDivs.size.toByte()).put(yDivs.size.toByte()).put(regions.toByte())
        buffer.putInt(0).putInt(0)
        buffer.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom)
        buffer.putInt(0)
        xDivs.forEach { buffer.putInt(it) }
        yDivs.forEach { buffer.putInt(it) }
        repeat(regions) { buffer.putInt(NO_COLOR) }
        return NinePatchDrawable(context.resources, content, buffer.array(), padding, srcName)
    }

    /** Start and end (exclusive) of each black run on the border, in content coordinates. */
    private fun marks(length: Int, pixel: (Int) -> Int): List<Int> {
        val divs = ArrayList<Int>()
        var inside = false
        for (i in 1 until length - 1) {
            val black = pixel(i) == Color.BLACK
            if (black != inside) {
                divs.add(i - 1)
                inside = black
            }
        }
        if (inside) divs.add(length - 2)
        return divs
    }

    private const val NO_COLOR = 0x00000001
}
