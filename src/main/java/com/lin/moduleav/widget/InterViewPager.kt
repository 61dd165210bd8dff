/*
 * ViewPager whose paging stays off unless swipeEnabled is set. In video rooms it declines touches
 * that start inside linkMicView's bounds.
 */
package com.lin.moduleav.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.lin.libav.RoomCategory
import com.lin.moduleav.linkMic.LinkMicView
import room.RoomManager

class InterViewPager : ViewPager {
	private var linkMicView: LinkMicView? = null

	var swipeEnabled: Boolean = false

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	fun setLinkMicView(view: LinkMicView) {
		linkMicView = view
	}

	override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
		// 連麥範圍內且是視訊房不向下傳遞
		if (RoomManager.instance.currentRoom()?.roomCategory == RoomCategory.VIDEO) {
			// Only ACTION_DOWN is checked, and declining it keeps the whole gesture out of this
			// pager. The touch x and y are compared directly with linkMicView's edges.
			if (ev?.action == MotionEvent.ACTION_DOWN && linkMicView != null) {
				val touchXRange = ev.x <= linkMicView!!.right && ev.x >= linkMicView!!.left
				val touchYRange = ev.y >= linkMicView!!.top && ev.y <= linkMicView!!.bottom
				// 連麥範圍內不交給底下的 view 消化
				if (touchXRange && touchYRange) return false
			}
		}

		return super.dispatchTouchEvent(ev)
	}

	/**
	 * With swiping off, the pager never intercepts or consumes a touch, so children still get taps
	 * but pages cannot be dragged.
	 */
	override fun onInterceptTouchEvent(ev: MotionEvent?) =
		if (swipeEnabled) {
			super.onInterceptTouchEvent(ev)
		} else {
			false
		}

	override fun onTouchEvent(ev: MotionEvent?) =
		if (swipeEnabled) {
			super.onTouchEvent(ev)
		} else {
			false
		}
}
