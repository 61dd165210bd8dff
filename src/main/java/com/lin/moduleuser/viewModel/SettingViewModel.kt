package com.lin.moduleuser.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.StatusModel
import com.lin.baselib.bean.user.UpgradeBean
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM

/** The settings: the manual upgrade check and the account deletion. */
class SettingViewModel(application: Application) : BaseVM(application) {

    /** The server's latest version, or null when the check failed. */
    val upgradeLiveData = MutableLiveData<UpgradeBean?>()

    /** The deletion's outcome, or null when it failed. */
    val deleteAccountLiveData = MutableLiveData<StatusModel?>()

    fun checkUpgrade() = bg {
        doWork { CheckUpgradeTask(this@SettingViewModel).execute() }
        catchError(ClearUpgradeOnError(this@SettingViewModel))
    }

    fun deleteAccount() = bg {
        doWork { deleteAccountLiveData.value = ServiceManager.userService.deleteAccount() }
        catchError {
            toastMessage(it.message)
            deleteAccountLiveData.value = null
        }
    }
}
