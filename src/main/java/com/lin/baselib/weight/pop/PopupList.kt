package com.lin.baselib.weight.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.lin.baselib.R
import com.lin.baselib.util.ViewUtil

/** A row of menu entries that pops up over a pressed view. */
class PopupList(private val context: Context) {
    interface PopupListListener {
        /** Whether to show the menu for the view. */
        fun showPopupList(adapterView: View?, contextView: View?, contextPosition: Int): Boolean

        /** The entry at position was tapped. */
        fun onPopupListClick(contextView: View?, contextPosition: Int, position: Int)

        fun disMiss()
    }

    var popupWindow: PopupWindow? = null
        private set

    fun showPopupListWindow(contextView: View, contextPosition: Int, items: List<String>, listener: PopupListListener) {
        if (!listener.showPopupList(null, contextView, contextPosition)) return
        val row = LinearLayout(context)
        row.setBackgroundResource(R.drawable.shape_popup_list)
        val window = PopupWindow(row, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        items.forEachIndexed { position, item ->
            row.addView(TextView(context).apply {
                text = item
                setTextColor(context.getColor(R.color.white))
                val padding = ViewUtil.dip2px(12f)
                setPadding(padding, padding / 2, padding, padding / 2)
                setOnClickListener {
                    window.dismiss()
                    listener.onPopupListClick(contextView, contextPosition, position)
                }
            })
        }
        window.setOnDismissListener { listener.disMiss() }
        window.showAsDropDown(contextView, 0, 0, Gravity.CENTER)
        popupWindow = window
    }
}
