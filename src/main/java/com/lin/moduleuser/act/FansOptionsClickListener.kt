package com.lin.moduleuser.act

import com.lin.home.ui.fragment.MyLevelOptionsListener

/** The level-up dialog's confirm of the follow lists: the level page, as the home's random cards open it. */
typealias FansOptionsClickListener = MyLevelOptionsListener
