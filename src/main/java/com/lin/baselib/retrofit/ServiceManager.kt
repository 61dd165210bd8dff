package com.lin.baselib.retrofit

import com.lin.baselib.createService

object ServiceManager {
    val loginService: LoginService by lazy { createService(LoginService::class.java) }
    val homeService: HomeService by lazy { createService(HomeService::class.java) }
    val userService: UserService by lazy { createService(UserService::class.java) }
    val downService: DownService by lazy { createService(DownService::class.java) }
    val roomService: RoomService by lazy { createService(RoomService::class.java) }
    val gameService: GameService by lazy { createService(GameService::class.java) }
    val chatService: ChatService by lazy { createService(ChatService::class.java) }
    val giftService: GiftService by lazy { createService(GiftService::class.java) }
    val audioRoomService: AudioRoomService by lazy { createService(AudioRoomService::class.java) }
    val payService: PayService by lazy { createService(PayService::class.java) }

    @JvmName("downServiceOf")
    fun getDownService(): DownService = downService
}
