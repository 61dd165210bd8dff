/*
 * On each animation frame, the header's left container loses width from its right edge and the
 * right container's left edge moves left. Both move by slideDistance times the animated fraction.
 * When the value reaches exactly 1f, collapseView is hidden.
 */
package live.room

import android.animation.ValueAnimator
import android.view.View
import com.lin.moduleav.RoomHeaderView

class RoomHeaderSlideAnimator(
    private val header: RoomHeaderView,
    private val leftStart: Int,
    private val slideDistance: Int,
    private val rightStart: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        header.binding.run {
            // 左侧视图的右边界随动画左移
            leftContainer.apply {
                // With leftStart 300, slideDistance 200 and value 0.5, the right edge is set to
                // 200. The animated value must be a Float, or the cast throws.
                layout(
                    left,
                    top,
                    (leftStart - slideDistance * (animation.animatedValue as Float)).toInt(),
                    bottom
                )
            }
            // 右侧视图的左边界随动画左移
            rightContainer.layout(
                (rightStart - slideDistance * (animation.animatedValue as Float)).toInt(),
                rightContainer.top,
                rightContainer.right,
                rightContainer.bottom
            )

            // The exact comparison hides the view only if the animator delivers 1f itself.
            if (animation.animatedValue as Float == 1f) {
                collapseView.visibility = View.GONE
            }
        }

    }
}
