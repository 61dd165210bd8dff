/*
 * Removes every child view from the game-choose view's container when the attached animation ends.
 * The start, cancel and repeat events do nothing.
 */
package app.widget

import android.animation.Animator
import com.lin.moduleav.widget.GameChooseView

class GameChooseAnimationListener(private val view: GameChooseView) :
    Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        view.binding.container.removeAllViews()
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
