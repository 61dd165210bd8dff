/*
 * An image view that loads a URL into itself with Glide, applying any RequestOptions given. It
 * uses the app-wide context from AppCache, and when that context is null the call does nothing.
 */
package com.chat.module_chat.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lin.baselib.util.AppCache
import kotlin.jvm.JvmOverloads

class GlideImageView @JvmOverloads constructor(context: Context, attibuteSet: AttributeSet? = null) :
    AppCompatImageView(context, attibuteSet, 0) {
    fun loadImage(url: String?, options: RequestOptions?) {
        if (AppCache.getContext() != null) {
            val builder = Glide.with(AppCache.getContext()).load(url)
            options?.let { builder.apply(it) }
            builder.into(this)

        }
    }
}
