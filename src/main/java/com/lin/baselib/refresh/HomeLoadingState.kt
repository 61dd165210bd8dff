package com.lin.baselib.refresh

/** The home's first loading state, before its tabs arrive. */
class HomeLoadingState : CusLoadingState()
