package com.lin.moduleav.pk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.LottieValueCallback

/** A PK animation that played once goes away at its end. */
private fun hideAtEnd(view: LottieAnimationView?) {
    view?.visibility = View.GONE
}

/** The start's VS animation with both hosts. */
class PeerLottieListener(private val pkView: PKView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = hideAtEnd(pkView.binding?.pkPeer)
}

/** The result's animation over the peer's side. */
class RightLottieListener(private val pkView: PKView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = hideAtEnd(pkView.binding?.pkRight)
}

/** The result's animation over the host's side. */
class LeftLottieListener(private val pkView: PKView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = hideAtEnd(pkView.binding?.pkLeft)
}

/** The draw's animation. */
class DrawLottieListener(private val pkView: PKView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = hideAtEnd(pkView.binding?.pkDraw)
}

/** A host's round avatar in place of an image of the start's animation. */
class AvatarBitmapCallback(private val bitmap: Bitmap) : LottieValueCallback<Bitmap>() {
    override fun getValue(frameInfo: LottieFrameInfo<Bitmap>): Bitmap = bitmap
}
