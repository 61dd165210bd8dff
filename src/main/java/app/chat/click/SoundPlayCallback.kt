/*
 * When audio playback ends, posts a SoundAnimationRunnable to the sound icon view. This stops the
 * animation and resets the icon on the UI thread.
 */
package app.chat.click

import android.widget.ImageView
import audio.AudioPlayer
import com.lin.baselib.bean.ChatMessageBean
import kotlin.jvm.internal.Ref

class SoundPlayCallback(
    private val soundView: Ref.ObjectRef<Any?>,
    private val animalDrawable: Ref.ObjectRef<Any?>, private val item: ChatMessageBean
) :
    AudioPlayer.PlayCallback {
    /**
     * The success flag is never read, so the icon is reset after both normal and failed playback.
     */
    override fun onPlayCompleted(success: Boolean?) {
        val soundView = soundView
        val animalDrawable = animalDrawable
        val item = item
        (soundView.element as ImageView).post(
                SoundAnimationRunnable(
                animalDrawable,
                item,
                soundView
            )
        )
    }
}
