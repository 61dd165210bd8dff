/*
 * Configures a coroutine wrapper for the view model. doWork fetches the resolution config from the
 * room service into vm.resolution, and catchError stores a fallback and shows the error.
 */
package com.lin.modulemain.activity

import com.lin.baselib.bean.room.ResolutionModel
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM

/**
 * 获取分辨率配置，失败时使用默认 640x360
 */
class FetchResolutionBlock(private val vm: MainVm) : (BaseVM.CoroutineScopeWrap) -> Unit {
    override fun invoke(csw: BaseVM.CoroutineScopeWrap) {
        csw.doWork {
            val agoraConfig = ServiceManager.roomService.getAgoraConfig()
            vm.resolution.value = agoraConfig
        }
        csw.catchError {
            // The fallback is 640 wide and 360 high, so observers of resolution still get a value
            // when the request fails.
            val resolutionModel = ResolutionModel()
            resolutionModel.height = 360
            resolutionModel.width = 640
            vm.resolution.value = resolutionModel
            vm.toastMessage(it.message)
        }
    }

}
