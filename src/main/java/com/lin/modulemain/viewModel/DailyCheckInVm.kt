package com.lin.modulemain.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.dailyin.DailyInCheckInModel
import com.lin.baselib.bean.dailyin.DailyInModel
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import org.json.JSONObject

class DailyCheckInVm(application: Application) : BaseVM(application) {

    /**
     * Created on first access, so every observer and writer shares one instance.
     */
    val dailyInLiveData: MutableLiveData<DailyInModel> by lazy { MutableLiveData() }
    val checkInLiveData: MutableLiveData<DailyInCheckInModel> by lazy { MutableLiveData() }

    fun loadCheckInList() {
        bgDefault {
            val first = ServiceManager.homeService.signList()
            dailyInLiveData.value = first
        }
    }

    fun checkInDay(day: Int) {
        bg {
            doWork {
                val params = JSONObject()
                params.put("day", day)
                params.put("deviceId", "")
                val first = ServiceManager.homeService.userCheckIn(params.createRequestBody())
                checkInLiveData.value = first
            }
            // On failure observers receive null instead of a stale model, so they must handle
            // null. Only a HahaException shows its message; other errors are dropped without
            // notice.
            catchError {
                checkInLiveData.value = null
                when (it) {
                    is HahaException -> {
                        toastMessage(it.message)
                    }
                }
            }
        }
    }
}
