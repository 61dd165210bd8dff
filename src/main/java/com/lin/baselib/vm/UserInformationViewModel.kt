package com.lin.baselib.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.OtherUserInformationBean
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM

/** The information card's user. */
class UserInformationViewModel(application: Application) : BaseVM(application) {
    val otherUserInformation = MutableLiveData<OtherUserInformationBean?>()

    fun loadOtherUserInformation(userId: String) = bg {
        doWork { otherUserInformation.value = ServiceManager.userService.getOtherUserInformation(userId) }
        catchError { toastMessage(it.message) }
    }
}
