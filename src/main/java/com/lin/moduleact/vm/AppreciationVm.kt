package com.lin.moduleact.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.home.appreciate.AppreciationInfoModel
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM

/** The appreciation that the server has for the user: its words, its rewards, and their receipt. */
class AppreciationVm(application: Application) : BaseVM(application) {
    val infoLiveData = MutableLiveData<AppreciationInfoModel?>()
    val rewardsLiveData = MutableLiveData<List<String>?>()

    /** Whether the rewards were received. */
    val receiveLiveData = MutableLiveData<Boolean?>()

    fun load() = bg {
        doWork {
            val info = ServiceManager.payService.appreciation()
            infoLiveData.value = info
            rewardsLiveData.value = info.rewards
        }
        catchError { if (it is HahaException) toastMessage(it.message) }
    }

    fun receive() = bg {
        doWork {
            ServiceManager.payService.receiveAppreciation()
            receiveLiveData.value = true
        }
        catchError {
            if (it is HahaException) toastMessage(it.message)
            receiveLiveData.value = false
        }
    }
}
