/*
 * Guide bubble whose text is drawn with a two-color gradient and whose width can be sized to fit a
 * message. Taps on the bubble go to onTipClickListener.
 */
package com.lin.moduleav.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lin.baselib.colorGradientEnd
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.util.ViewUtil
import com.lin.moduleav.databinding.GameGuideLayoutBinding

class GameGuideView : ConstraintLayout {
	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		binding = GameGuideLayoutBinding.inflate(LayoutInflater.from(context), this, true)
		// Deferred with post so it runs later on the UI thread, not during construction.
		binding?.tvGuide?.post { binding?.tvGuide?.applyGradientText() }
		binding?.llGuide?.doubleCheckClick { onTipClickListener?.invoke() }
	}

	private var binding: GameGuideLayoutBinding? = null

	var onTipClickListener: (() -> Unit)? = null

	fun setMessage(message: String) {
		binding?.tvGuide?.text = message
	}

	/**
	 * The width is the message's width in tvGuide's paint plus 72dp. For example, 200px of text at
	 * density 2 gives 200 + 144 = 344px. The method returns 0 when binding is null.
	 */
	fun updateBubbleWidth(message: String): Int {
		return binding?.let {
			val textPaint = it.tvGuide.paint
			val textWidth = textPaint.measureText(message)
			val finalWidth = (textWidth + ViewUtil.dip2px(72f)).toInt()
			it.llGuide.layoutParams.width = finalWidth
			finalWidth
		} ?: 0
	}

	private fun TextView.applyGradientText() {
		isSelected = true
		colorGradientEnd("#FF761B", "#FF2A91")
	}
}
