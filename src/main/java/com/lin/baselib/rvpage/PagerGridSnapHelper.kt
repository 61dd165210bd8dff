package com.lin.baselib.rvpage

import androidx.recyclerview.widget.PagerSnapHelper

/** Lets a PagerGridLayoutManager's grid come to rest on a page. */
class PagerGridSnapHelper : PagerSnapHelper()
