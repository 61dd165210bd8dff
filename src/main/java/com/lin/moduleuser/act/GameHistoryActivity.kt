package com.lin.moduleuser.act

import com.alibaba.android.arouter.facade.annotation.Route
import com.lin.baselib.activity.BaseActivity
import com.lin.moduleuser.R
import com.lin.moduleuser.databinding.ActivityFragmentHostBinding
import com.lin.moduleuser.fragment.GameHistoryFragment

/** The user's past games: the screen that the history page stands on. */
@Route(path = "/user/game_history")
class GameHistoryActivity : BaseActivity<ActivityFragmentHostBinding>() {

    override fun isToolBarEnable() = true

    override fun getToolBarTitle(): String = getString(R.string.game_history)

    override fun initOtherViewData() {
        supportFragmentManager.beginTransaction().replace(R.id.flHost, GameHistoryFragment()).commitNow()
    }
}
