/*
 * Waits 350 ms, then stores the grid's first and last visible positions in the caller's IntRefs,
 * logs them and asks the fragment to highlight the guide item.
 */
package com.lin.moduleav.dialog

import androidx.recyclerview.widget.GridLayoutManager

import com.lin.baselib.util.HahaLogUtil

import kotlinx.coroutines.delay

import kotlin.jvm.internal.Ref

internal suspend fun highlightGameGuide(
  firstVisibleRef: Ref.IntRef,
  layoutManager: GridLayoutManager,
  lastVisibleRef: Ref.IntRef,
  index: Int,
  fragment: GameChooseDialogFragment
) {
  delay(350)
  firstVisibleRef.element = layoutManager.findFirstVisibleItemPosition()
  lastVisibleRef.element = layoutManager.findLastVisibleItemPosition()
  HahaLogUtil.d(
    "游戏选择引导 --> 引导的Icon位置",
    "要点亮的位置:${index - firstVisibleRef.element},列表中首个可见的Item在列表中的索引位置:${firstVisibleRef.element},列表中末个可见的Item在列表中的索引位置${lastVisibleRef.element}"
  )
  // The first argument is relative to the visible window: index 12 with first visible 8 gives 4.
  GameChooseDialogFragment.highlightGuideItem(fragment, index - firstVisibleRef.element, index)
}
