package com.lin.home.swipecardsview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import cardbase.BaseCardAdapter
import kotlin.math.abs

/**
 * Shows an adapter's cards one at a time; a card dragged sideways past a third of the width goes,
 * and the next one shows.
 */
class SwipeCardsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnCardChangeListener {
        fun onSlideStart()
        fun onCardShow(position: Int)
        fun onSlideEnd()
    }

    private var adapter: BaseCardAdapter? = null
    private var listener: OnCardChangeListener? = null
    private var position = 0
    private var downX = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setOnCardChangeListener(listener: OnCardChangeListener) {
        this.listener = listener
    }

    /** A new set of cards, from its first. */
    fun setAdapter(adapter: BaseCardAdapter?) {
        this.adapter = adapter
        show(0)
    }

    fun showNextCard() {
        show(position + 1)
    }

    private fun show(index: Int) {
        val adapter = adapter ?: return
        if (index >= adapter.getItems().size) return
        removeAllViews()
        position = index
        val card = LayoutInflater.from(context).inflate(adapter.getLayoutId(), this, false)
        adapter.convert(index, card, adapter.getItems()[index])
        addView(card)
        listener?.onCardShow(index)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downX = ev.x
        return ev.actionMasked == MotionEvent.ACTION_MOVE && abs(ev.x - downX) > touchSlop
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val card = getChildAt(0) ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                if (card.translationX == 0f) listener?.onSlideStart()
                card.translationX = ev.x - downX
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val out = abs(card.translationX) > width / 3
                card.translationX = 0f
                listener?.onSlideEnd()
                if (out) showNextCard()
            }
        }
        return true
    }
}
