package com.lin.moduleuser.act

import com.alibaba.android.arouter.facade.annotation.Route
import com.lin.baselib.activity.BaseActivity
import com.lin.moduleuser.R
import com.lin.moduleuser.databinding.ActivityFragmentHostBinding
import com.lin.moduleuser.fragment.PacketThingFragment

/** The user's packet: the screen that the packet page stands on. */
@Route(path = "/user/my_packet")
class MyPacketActivity : BaseActivity<ActivityFragmentHostBinding>() {

    override fun isToolBarEnable() = true

    override fun getToolBarTitle(): String = getString(R.string.my_packet)

    override fun initOtherViewData() {
        supportFragmentManager.beginTransaction().replace(R.id.flHost, PacketThingFragment()).commitNow()
    }
}
