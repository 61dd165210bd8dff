package com.lin.baselib.util.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lin.baselib.util.ViewUtil

/**
 * The images of an HTML line (badges, bubbles): each is sizeDp high, empty until Glide has it, then
 * the text view draws again. The sources it was asked for go into sources.
 */
class HtmlImageGetter(
    private val context: Context,
    private val textView: TextView,
    private val sizeDp: Int,
    private val sources: ArrayList<String>,
) : Html.ImageGetter {
    override fun getDrawable(source: String): Drawable {
        sources.add(source)
        val size = ViewUtil.dip2px(sizeDp.toFloat())
        val holder = LayerDrawable(arrayOf(ColorDrawable(0))).apply { setBounds(0, 0, size, size) }
        Glide.with(context).load(source).into(object : CustomTarget<Drawable>(size, size) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                resource.setBounds(0, 0, size * resource.intrinsicWidth.coerceAtLeast(1) / resource.intrinsicHeight.coerceAtLeast(1), size)
                holder.setDrawable(0, resource)
                holder.setBounds(resource.bounds)
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
        return holder
    }
}
