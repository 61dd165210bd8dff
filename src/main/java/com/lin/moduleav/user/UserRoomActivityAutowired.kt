package com.lin.moduleav.user

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Router injector for UserRoomActivity: the /live/userRoom parameters.
 */
class `UserRoomActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as UserRoomActivity
        substitute.position = substitute.intent.getIntExtra("position", substitute.position)
        substitute.roomList = substitute.intent.getParcelableArrayListExtra("room_list")
        substitute.joinRoomGame = substitute.intent.getBooleanExtra("join_room_game", substitute.joinRoomGame)
    }
}
