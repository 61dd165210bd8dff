/*
 * ARouter injector for LiverRoomActivity: when ARouter calls inject with the activity, it copies
 * the "game_open_data" Parcelable extra from the launching intent into gameOpenData.
 */
package com.lin.moduleav.liver

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.bean.game.GameOpenEntity

class `LiverRoomActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Any object other than a LiverRoomActivity makes this cast throw.
        val target = `object` as LiverRoomActivity
        target.gameOpenData = target.intent.getParcelableExtra<GameOpenEntity>("game_open_data")
    }
}
