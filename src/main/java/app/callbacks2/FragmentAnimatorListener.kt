/*
 * Animator listener whose only work is at the end of an animation, when it shows the fragment's
 * contentLayout. Start, repeat and cancel do nothing.
 */
package app.callbacks2

import android.animation.Animator
import android.view.View
import com.lin.home.ui.fragment.LanguageFlexFragment
import com.lin.modulehome.databinding.LanguageFlexLayoutBinding

class FragmentAnimatorListener(private val fragment: LanguageFlexFragment) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        (fragment.binding as LanguageFlexLayoutBinding).contentLayout.visibility = View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
