package com.lin.baselib.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.lin.baselib.loadImage
import com.lin.baselib.loadImageNoCenterCropAndPlace

/** A user's avatar, with the picture frame that the user wears over it. */
class AvatarFrameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val avatar = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private val frame = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    /** The avatar, and the frame where there is one (the level view stands beside it). */
    fun setAvatarAndLevel(avatarUrl: String, level: Int, frameUrl: String) {
        avatar.loadImage(context, avatarUrl)
        if (frameUrl.isNotEmpty()) frame.loadImageNoCenterCropAndPlace(context, frameUrl) else frame.setImageDrawable(null)
    }

    /** A voice room seat's avatar and frame (its level isn't shown there). */
    fun setAvatarAndLevelAudio(avatarUrl: String, level: Int, frameUrl: String, showLevel: Boolean) = setAvatarAndLevel(avatarUrl, level, frameUrl)

    /** A placeholder for the avatar, with no frame. */
    fun setAvatarAndLevelAudio(@DrawableRes placeholder: Int, level: Int) {
        avatar.setImageResource(placeholder)
        frame.setImageDrawable(null)
    }
}
