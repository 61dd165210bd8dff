package com.lin.moduleav.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import room.RoomManager

/**
 * A new user's guide through the room, step by step: the first step's next follows the room's
 * host; each step done (nextStepFlow) moves to the next, until Completed.
 */
class NewUserBootVm(application: Application) : BaseVM(application) {
    enum class BootStep {
        GuideFollowAnthor, GuideChat, GuideTaskCenter, GuideTaskPage, GuideMoreBtn, GuideMorePage,
        GuideSendGiftIcon, GuideGiftSelect, GuideGiftPrizeDraw, GuidePackageBtn, GuideGiftBagBtn, Completed
    }

    private val bootStep = MutableLiveData<BootStep>()
    private val dismiss = MutableLiveData<Unit>()

    /** A step done: the guide moves on. */
    val nextStepFlow = MutableSharedFlow<String>()

    init {
        viewModelScope.launch {
            nextStepFlow.collect { name ->
                val step = bootStep.value ?: return@collect
                // A step moves on once: its own name, or "" when its work failed.
                if ((name.isEmpty() || step.name == name) && step != BootStep.Completed) bootStep.value = BootStep.values()[step.ordinal + 1]
            }
        }
    }

    fun getBootStepLiveData() = bootStep

    /** The guide closes: there is no room to guide through. */
    fun getDismissLiveData() = dismiss

    fun startBoot() {
        if (RoomManager.getCurrentRoom() == null) dismiss.value = Unit else bootStep.value = BootStep.GuideFollowAnthor
    }

    fun nextStep() = event()

    /** The current step's work: the follow of the host at the first step; a failed follow stays to be tried again. */
    fun event() {
        val step = bootStep.value ?: return
        val follow = step == BootStep.GuideFollowAnthor
        bg {
            doWork {
                val room = RoomManager.getCurrentRoom()
                if (follow && room != null) {
                    ServiceManager.homeService.addFollow(createRequestBody(JSONObject().put("uid", room.liverId).put("roomId", room.roomId)))
                }
                nextStepFlow.emit(step.name)
            }
            catchError(NewUserBootErrorHandler(follow, this@NewUserBootVm))
        }
    }
}
