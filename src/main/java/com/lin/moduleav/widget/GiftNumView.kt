/*
 * Shows a gift count as a row of images: the video_icon_x image followed by one digit image per
 * character. Each showGiftNum call clears the row and rebuilds it, so imageViews holds exactly the
 * views in the current row.
 */
package com.lin.moduleav.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lin.baselib.util.AppInfoUtil
import com.lin.moduleav.R
import com.lin.moduleav.databinding.ViewGiftNumBinding

class GiftNumView : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, 0)

    private var binding: ViewGiftNumBinding? = ViewGiftNumBinding.inflate(LayoutInflater.from(context), this, true)

    private var imageViews = ArrayList<ImageView>()

    fun showGiftNum(giftNum: String) {
        binding?.llGiftNum?.removeAllViews()
        imageViews.clear()
        // Makes one view per character plus one for the leading icon, so "12" yields three
        // ImageViews.
        for (i in 0 until giftNum.count() + 1) {
            val item = ImageView(context)
            imageViews.add(item)
        }
        imageViews[0].setImageResource(R.mipmap.video_icon_x)
        binding?.llGiftNum?.addView(imageViews[0])

        // In mirrored layouts the digits are reversed, so "12" is added as 2 and then 1.
        val giftNumStr =
            if (AppInfoUtil.whetherMirror()) StringBuilder(giftNum).reverse().toString() else giftNum
        var index = 0
        // index starts at 0 and is raised before each use, so characters fill slots 1 to n while
        // slot 0 keeps the icon.
        for (i in giftNumStr.toCharArray()) {
            index++
            when {
                i == '0' -> imageViews[index].setImageResource(R.mipmap.video_icon_zero)
                i == '1' -> imageViews[index].setImageResource(R.mipmap.video_icon_one)
                i == '2' -> imageViews[index].setImageResource(R.mipmap.video_icon_two)
                i == '3' -> imageViews[index].setImageResource(R.mipmap.video_icon_three)
                i == '4' -> imageViews[index].setImageResource(R.mipmap.video_icon_four)
                i == '5' -> imageViews[index].setImageResource(R.mipmap.video_icon_five)
                i == '6' -> imageViews[index].setImageResource(R.mipmap.video_icon_six)
                i == '7' -> imageViews[index].setImageResource(R.mipmap.video_icon_seven)
                i == '8' -> imageViews[index].setImageResource(R.mipmap.video_icon_eight)
                i == '9' -> imageViews[index].setImageResource(R.mipmap.video_icon_nine)
            }
            binding?.llGiftNum?.addView(imageViews[index])
        }
    }
}
