/*
 * Draws a seven-day check-in progress track: a progress bar whose width grows per day and four bar
 * segments whose colours follow the number of days checked in. The step width is measured once
 * after the first layout pass and kept in progressWidth, which setProgress then uses. bindData
 * separately fills the labels for days three, five and seven from the model's detail list.
 */
package com.lin.modulemain.weight.dailyin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lin.baselib.bean.dailyin.DailyInModel
import com.lin.modulemain.R
import com.lin.modulemain.databinding.DailyCheckProcessLayoutBinding

class DailyCheckProcessView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, 0) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Stays 0 until the posted measurement runs, so setProgress called before the first layout
     * gives the progress bar a width of 0.
     */
    private var progressWidth = 0

    private var binding: DailyCheckProcessLayoutBinding? =
        DailyCheckProcessLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding?.apply {
            // Posting defers the read until after layout; before that container.width and
            // bar1.width are still 0.
            container.post {
                // Width of one day step along the track (7 days, 6 gaps)
                progressWidth = (container.width - bar1.width) / 6
            }
        }
    }

    fun bindData(data: DailyInModel) {
        val tab1 = ""
        val tab2 = ""
        val tab3 = ""
        val list = data.detailList
        binding?.apply {
            // Reads list positions 2, 4 and 6, the third, fifth and seventh days; a shorter list
            // or a null dayDesc uses the matching tab value, so a five-item list fills tvDay3 and
            // tvDay5 from the list and tvDay7 from tab3.
            tvDay3.text = if (list.size >= 3) list[2].dayDesc ?: tab1 else tab1
            tvDay5.text = if (list.size >= 5) list[4].dayDesc ?: tab2 else tab2
            tvDay7.text = if (list.size >= 7) list[6].dayDesc ?: tab3 else tab3
        }
    }

    fun setProgress(step: Int) {
        // Only steps 2 to 7 resize the bar; step 1 and step 8 or more keep its current width. With
        // a 700 px container and a 100 px bar1, progressWidth is 100, so step 4 sets the width to
        // 300.
        if (step == 1 || step >= 8) {
            // do nothing
        } else {
            // 其他情况更新进度条的宽度
            binding?.apply {
                val layoutParams = progressBar.layoutParams
                layoutParams.width = (step - 1) * progressWidth
                progressBar.layoutParams = layoutParams
            }
        }
        binding?.apply {
            // 各个bar的背景颜色由签到的天数决定
            if (step in 1..7) {
                // Bars fill in order as the step grows: bar1 gets the gradient at step 1 and solid
                // orange from step 2; bar2 turns pink at 3 and 4, gradient at 5, orange at 6; bar3
                // is pink from 5; bar4 is pink at 7. No branch resets a bar, so colours set by an
                // earlier, higher step stay.
                when (step) {
                    1 -> {
                        bar1.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.shape_ff8b49_ff5ca6
                        )
                    }

                    2 -> {
                        bar1.setBackgroundColor(resources.getColor(R.color._ff8b49))
                    }

                    3, 4 -> {
                        bar1.setBackgroundColor(resources.getColor(R.color._ff8b49))
                        bar2.setBackgroundColor(resources.getColor(R.color._ff5ca6))
                    }

                    5 -> {
                        bar1.setBackgroundColor(resources.getColor(R.color._ff8b49))
                        bar2.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.shape_ff8b49_ff5ca6
                        )
                        bar3.setBackgroundColor(resources.getColor(R.color._ff5ca6))
                    }

                    6 -> {
                        bar1.setBackgroundColor(resources.getColor(R.color._ff8b49))
                        bar2.setBackgroundColor(resources.getColor(R.color._ff8b49))
                        bar3.setBackgroundColor(resources.getColor(R.color._ff5ca6))
                    }

                    7 -> {
                        bar1.setBackgroundColor(resources.getColor(R.color._ff8b49))
                        bar2.setBackgroundColor(resources.getColor(R.color._ff8b49))
                        bar3.setBackgroundColor(resources.getColor(R.color._ff5ca6))
                        bar4.setBackgroundColor(resources.getColor(R.color._ff5ca6))
                    }
                    else -> {
                        bar1.setBackgroundColor(resources.getColor(R.color._ff8b49))
                        bar2.setBackgroundColor(resources.getColor(R.color._ff8b49))
                        bar3.setBackgroundColor(resources.getColor(R.color._ff5ca6))
                        bar4.setBackgroundColor(resources.getColor(R.color._ff5ca6))
                    }

                }
            }
        }
    }
}
