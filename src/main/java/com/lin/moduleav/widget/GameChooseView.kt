/*
 * Shows a strip of anchor buttons that grows out beside the ivGameOpen icon and shrinks back to
 * it. populateAnchors adds one icon-and-title button per model to llGameList and animates the
 * list's width open. collapseLayout cancels any running animation and animates the width shut.
 * Both use the single animator field, which onRoomReleased also cancels. The view listens to
 * RoomManager only while attached to a window.
 */
package com.lin.moduleav.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lin.baselib.bean.game.GameAnchorModel
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImageWithCircle
import com.lin.baselib.util.AppInfoUtil
import com.lin.baselib.util.ViewUtil
import com.lin.moduleav.R
import com.lin.moduleav.databinding.GameChooseLayoutBinding
import room.RoomEventListener
import room.RoomInfo2
import room.RoomManager
import app.widget.GameChooseAnimationListener as GameChooseAnimatorListener

/**
 * Expands a row of anchor buttons beside ivGameOpen and collapses it again. It is a room
 * listener while attached to a window.
 */
class GameChooseView : ConstraintLayout, RoomEventListener {
	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, 0) {
		binding = GameChooseLayoutBinding.inflate(LayoutInflater.from(context), this, true)
		// Tapping the open icon only reports a close request; nothing here collapses the view.
		binding.ivGameOpen.doubleCheckClick {
			onCloseListener?.invoke()
		}
	}

	lateinit var binding: GameChooseLayoutBinding

	/**
	 * Holds the width animation that ran last, so a later collapse or a room release can cancel
	 * it.
	 */
	private var animator: ValueAnimator? = null

	var onCloseListener: (() -> Unit)? = null

	var onItemClickListener: ((GameAnchorModel) -> Unit)? = null

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Paired with the removal in onDetachedFromWindow, so room callbacks arrive only while the
		// view is in a window.
		RoomManager.instance.addListener(this)
	}

	override fun onDetachedFromWindow() {
		RoomManager.instance.removeListener(this)
		super.onDetachedFromWindow()
	}

	override fun onRoomReleased() {
		// The room is gone, so the view stops listening and halts any width animation partway.
		RoomManager.instance.removeListener(this)
		animator?.cancel()
		animator = null
	}

	override fun onRoomReset() {
	}

	override fun onRoomJoined(roomInfo: RoomInfo2) {
	}

	override fun onRoomLeft(roomInfo: RoomInfo2) {
	}

	override fun onRoomStarted(iRoomInfo: RoomInfo2) {
	}

	override fun onRoomUpdated(iRoomInfo: RoomInfo2) {
	}

	override fun onRoomEnded() {
	}

	override fun onRoomClosed(iRoomInfo: RoomInfo2) {
	}

	override fun onRoomInfoChanged(iRoomInfo: RoomInfo2) {
	}

	/**
	 * 展開視窗
	 */
	fun populateAnchors(list: List<GameAnchorModel>) {
		(context ?: return).apply {
			val buttonCount = list.size
			// Each anchor takes 60dp: a 40dp icon plus its 20dp start margin. Three anchors give
			// 180dp, and totalWidth adds 20dp for 200dp of extra width.
			val buttonWidth = ViewUtil.dip2px(60f) * buttonCount
			val marginStart = ViewUtil.dip2px(20f)
			val buttonHeight = ViewUtil.dip2px(40f)
			val buttonMarginStart = ViewUtil.dip2px(20f)
			val totalWidth = buttonWidth + marginStart
			list.map { model ->
				ImageView(this).apply {
					layoutParams = LinearLayoutCompat.LayoutParams(buttonHeight, buttonHeight)
					loadImageWithCircle(this@apply, context, model.icon, 1, Color.parseColor("#FFFFFF"))
				}.let { iconSimpleDraweeView ->
					val titleTextView = TextView(this).apply {
						layoutParams = LinearLayoutCompat.LayoutParams(buttonHeight, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
						maxLines = 1
						ellipsize = TextUtils.TruncateAt.END
						gravity = Gravity.CENTER
						text = model.name
						setTextColor(ContextCompat.getColor(context, R.color._ffffff))
						setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.dip2px(12f).toFloat())
					}
					LinearLayoutCompat(this).apply {
						layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
							LinearLayoutCompat.LayoutParams.WRAP_CONTENT).also { linearLayoutParams ->
							linearLayoutParams.marginStart = buttonMarginStart
						}
						orientation = LinearLayoutCompat.VERTICAL
						addView(iconSimpleDraweeView)
						addView(titleTextView)
						// Each button captures its own model, so a tap reports the anchor it was
						// built from.
						doubleCheckClick { this@GameChooseView.onItemClickListener?.invoke(model) }
					}
				}
			}.forEach {
				binding.llGameList.addView(it)
			}

			// The width runs from ivGameOpen.width up to that plus totalWidth over 200 ms. Halfway
			// through with three anchors, the list is 100dp wider than the icon.
			animator = ValueAnimator.ofFloat(0f, 1f).apply {
				this.duration = 200
				this.repeatCount = 0
				addUpdateListener {
					binding.llGameList.apply {
						// Reassigning the changed params makes the view request a new layout, so
						// each frame's width takes effect.
						layoutParams = layoutParams.also { layoutParams ->
							layoutParams.width = binding.ivGameOpen.width + ((totalWidth * (it.animatedValue as Float)).toInt())
						}
					}
				}
				start()
			}
		}
	}

	/**
	 * 收合視窗
	 */
	fun collapseLayout() {
		// Measures how far the list now extends past the open icon from its laid-out edges, not
		// from totalWidth, so a collapse started mid-expand begins from the width on screen. When
		// mirrored, the extra part lies past the icon's right edge; otherwise it lies before its
		// left edge.
		val width1 = if (AppInfoUtil.whetherMirror()) {
			binding.llGameList.right - binding.ivGameOpen.right
		} else {
			binding.ivGameOpen.left - binding.llGameList.left
		}
		// Stops the expand animator so two animators never write the width in the same frames.
		animator?.cancel()
		animator = ValueAnimator.ofFloat(1f, 0f).apply {
			this.duration = 200
			this.repeatCount = 0
			addUpdateListener {
				binding.llGameList.apply {
					layoutParams = layoutParams.also { layoutParams ->
						layoutParams.width = binding.ivGameOpen.width + ((width1 * (it.animatedValue as Float)).toInt())
					}
				}
			}
			addListener(GameChooseAnimatorListener(this@GameChooseView))
			start()
		}
	}
}
