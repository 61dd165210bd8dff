/*
 * Toggles voice message playback on click. If the shared AudioPlayer is playing anything, it is
 * stopped. Otherwise the icon switches to an animated drawable, the animation starts, and playback
 * begins with a SoundPlayCallback that can later stop that animation. The message is then flagged
 * locally and its unread marker hidden.
 */
package app.chat.click

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import audio.AudioPlayer
import com.chat.module_chat.R
import com.lin.baselib.bean.ChatMessageBean
import com.lin.baselib.util.AppCache
import kotlin.jvm.internal.Ref

class SoundPlayClickListener(
    private val item: ChatMessageBean,
    private val animaView: Ref.ObjectRef<Any?>,
    private val unreadView: Ref.ObjectRef<Any?>
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val item = item
        val animaView = animaView
        val unreadView = unreadView
        // A click while anything is playing only stops it, even when another message is the one
        // playing; this message is not started.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stopPlay()
        } else {
            // A null or empty data path shows a toast and leaves the icon and the unread state
            // untouched.
            if (TextUtils.isEmpty(item.dataPath)) {
                Toast.makeText(
                    AppCache.getContext(), AppCache.getContext().getString(R.string.voice_play_tip),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            //播放音
            if (item.isSelf) {
                (animaView.element as ImageView).setImageResource(R.drawable.play_voice_me_message)
            } else {
                (animaView.element as ImageView).setImageResource(R.drawable.play_voice_others_message)
            }
            val animalDrawable = Ref.ObjectRef<Any?>()
            // The drawable set just above must be an AnimationDrawable, or this cast fails.
            val animation = (animaView.element as ImageView).drawable as AnimationDrawable
            animalDrawable.element = animation
            animation.start()
            AudioPlayer.getInstance().startPlay(item.dataPath, SoundPlayCallback(animaView, animalDrawable, item))
            // 置为已读
            val v2TIMMessage = item.v2TIMMessage
            if (v2TIMMessage != null) {
                v2TIMMessage.setLocalCustomInt(1)
            }
            (unreadView.element as ImageView).visibility = View.INVISIBLE
        }
    }
}
