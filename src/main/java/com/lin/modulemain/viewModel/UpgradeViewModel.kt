/*
 * Checks for an app upgrade and reports user data through the download service. The upgrade result
 * goes out through LiveData and the upload result through a callback the caller supplies.
 */
package com.lin.modulemain.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.user.UpgradeBean
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import com.lin.baselib.viewmodel.LifecycleCallback

class UpgradeViewModel(application: Application) : BaseVM(application) {

    val upgradeLiveData: MutableLiveData<UpgradeBean> by lazy { MutableLiveData() }

    fun checkUpgrade() {
        bg {
            doWork {
                val checkUpgrade = ServiceManager.downService.checkUpgrade()
                upgradeLiveData.value = checkUpgrade
            }
            catchError {
                // A failed check posts null instead of keeping the previous UpgradeBean.
                upgradeLiveData.value = null
            }
        }
    }

    fun uploadUser(callback: LifecycleCallback<Boolean>?) {
        bgDefault {
            // With a null callback the block is skipped, so no upload request is sent.
            callback?.apply {
                val uploadData = ServiceManager.downService.uploadUserOnEmulator()
                onSuccess(uploadData)
            }
        }
    }
}
