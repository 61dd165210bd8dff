/*
 * Renders one day tile of a daily check-in strip from a DailyInModel.DetailListBean, inflating its
 * own layout on construction. showDay draws the normal tile with a light background and orange
 * text and sets the check mark from a flag. showSelectedDay draws the highlighted tile with the
 * select drawable and white text. Both pick the image loader from the icon URL and write the same
 * two text fields, so the last call decides the look.
 */
package com.lin.modulemain.weight.dailyin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lin.baselib.bean.dailyin.DailyInModel
import com.lin.baselib.loadImage
import com.lin.baselib.loadWebpImage
import com.lin.modulemain.R
import com.lin.modulemain.databinding.DailyCheckInDayLayoutBinding

class DailyCheckInDayView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, 0) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this
     * ConstraintLayout as soon as the view is built.
     */
    private var binding: DailyCheckInDayLayoutBinding? =
        DailyCheckInDayLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    fun showDay(bean: DailyInModel.DetailListBean, isSelected: Boolean) {
        binding?.let { binding ->
            binding.bgView.background = ContextCompat.getDrawable(context, R.drawable.shape_fff4ea_all_4)
            val fileUrl = bean.iconUrl
            // A URL that contains "webp" anywhere goes to loadWebpImage and any other goes to
            // loadImage, so "icon.webp" takes the first branch and "icon.png" the second.
            if (fileUrl.contains("webp")) {
                binding.ivAward.loadWebpImage(context, fileUrl)
            } else {
                binding.ivAward.loadImage(context, fileUrl)
            }
            binding.tvDayDesc.text = bean.dayDesc
            binding.tvDayDesc.setTextColor(ContextCompat.getColor(context, R.color._ff8442))
            binding.tvDesc.text = bean.desc
            binding.tvDesc.setTextColor(ContextCompat.getColor(context, R.color._ff8442))
            // GONE rather than INVISIBLE, so a hidden check mark takes up no space in the tile.
            binding.ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }

    /**
     * Unlike showDay, this leaves ivSelected untouched, so the check mark keeps whatever
     * visibility an earlier showDay call gave it.
     */
    fun showSelectedDay(bean: DailyInModel.DetailListBean) {
        binding?.let { binding ->
            binding.bgView.background = ContextCompat.getDrawable(context, R.drawable.ic_daily_in_select)
            val fileUrl = bean.iconUrl
            if (fileUrl.contains("webp")) {
                binding.ivAward.loadWebpImage(context, fileUrl)
            } else {
                binding.ivAward.loadImage(context, fileUrl)
            }
            binding.tvDayDesc.text = bean.dayDesc
            binding.tvDayDesc.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.tvDesc.text = bean.desc
            binding.tvDesc.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }
}
