/*
 * Runs one of three tasks picked by the selector, with its three Any arguments cast inside the
 * chosen branch. Selector 0 ends voice playback feedback: it stops the frame animation and puts
 * back the static sound icon, choosing the sender's or the receiver's drawable from item.isSelf.
 * Selector 1 calls CustomTabLoginMethodHandler.a, and every other selector calls SessionManager.b,
 * each with its arguments cast to the types shown.
 */
package app.chat.click

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.widget.ImageView
import com.chat.module_chat.R
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.lin.baselib.bean.ChatMessageBean
import kotlin.jvm.internal.Ref

/**
 * 根据 selector 执行对应的任务
 */
class SoundAnimationRunnable(
    private val target: Any,
    private val argument: Any,
    private val extra: Any,
    private val selector: Int
) : Runnable {

    /**
     * Reorders its parameters so the sound view lands in argument and the message in extra,
     * matching the casts that branch 0 performs.
     */
    constructor(
        animalDrawableHolder: Ref.ObjectRef<Any?>,
        item: ChatMessageBean,
        soundViewHolder: Ref.ObjectRef<Any?>
    ) : this(animalDrawableHolder, soundViewHolder, item, 0)

    override fun run() {
        when (selector) {
            0 -> {
                val animalDrawable = target as Ref.ObjectRef<*>
                val item = extra as ChatMessageBean
                val soundView = argument as Ref.ObjectRef<*>
                //停止动画
                (animalDrawable.element as AnimationDrawable).stop()

                // The reset icon follows message direction, so the icon matches the side of the
                // conversation the bubble is on.
                if (item.isSelf) {
                    (soundView.element as ImageView).setImageResource(R.drawable.chat_sound_me3)
                } else {
                    (soundView.element as ImageView).setImageResource(R.drawable.chat_sound_others3)
                }
            }
            1 -> {
                CustomTabLoginMethodHandler.a(
                    target as CustomTabLoginMethodHandler,
                    argument as LoginClient.Request,
                    extra as Bundle
                )
            }
            else -> {
                SessionManager.b(target as SessionManager, argument as Context, extra as PerfSession)
            }
        }
    }
}
