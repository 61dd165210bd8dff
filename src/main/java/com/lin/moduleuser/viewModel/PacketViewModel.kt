package com.lin.moduleuser.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.packet.PacketThingModel
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import org.json.JSONObject

/** The user's packet, and wearing its things. */
class PacketViewModel(application: Application) : BaseVM(application) {

    /** The packet, or null when it failed to load. */
    val packetLiveData = MutableLiveData<PacketThingModel?>()
    /** How many things the packet holds. */
    val countLiveData = MutableLiveData<Int>()

    fun fetchPacket() = bg {
        doWork {
            packetLiveData.value = ServiceManager.userService.packetThings().also { countLiveData.value = it.thingList.size }
        }
        catchError { packetLiveData.value = null }
    }

    /** Wears the thing (or takes it off), then the packet again. */
    fun wear(thingId: String) = bg {
        doWork {
            ServiceManager.userService.wear(JSONObject().put("thingId", thingId).createRequestBody())
            packetLiveData.value = ServiceManager.userService.packetThings()
        }
        catchError { toastMessage(it.message) }
    }
}
