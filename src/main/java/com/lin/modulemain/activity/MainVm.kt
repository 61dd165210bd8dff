package com.lin.modulemain.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.NewUserBean
import com.lin.baselib.bean.ReceiveNewUserBean
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.bean.room.ResolutionModel
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM

/**
 * The main screen's view model: the start-up steps that run once the main screen opens.
 */
class MainVm(application: Application) : BaseVM(application) {

    /** The step after the upgrade check: 1 the home, 2 the allocation list of a new user. */
    val stateLiveData: MutableLiveData<Int> by lazy { MutableLiveData() }

    /** The rooms that a new user is allocated to; null when they can't be had. */
    private val allocationLiveData: MutableLiveData<List<LiveRoomBean>?> by lazy { MutableLiveData() }

    fun i(): MutableLiveData<List<LiveRoomBean>?> = allocationLiveData

    /** Whether the appreciation dialog is to pop up. */
    private val appreciateLiveData: MutableLiveData<Boolean?> by lazy { MutableLiveData() }

    fun n(): MutableLiveData<Boolean?> = appreciateLiveData

    /** The video size of the live rooms; the rooms read it as ConfigConstant.width and height. */
    val resolution: MutableLiveData<ResolutionModel> by lazy {
        object : MutableLiveData<ResolutionModel>() {
            override fun setValue(value: ResolutionModel?) {
                super.setValue(value)
                ConfigConstant.resolution = value
            }
        }
    }

    /** The login's registerAllocation: 1 for a new user who gets the allocation list first. */
    var registerAllocation = 0

    /** The upgrade check is done: on to the allocation list or the home. */
    fun goNext() {
        stateLiveData.value = if (registerAllocation == 1) 2 else 1
    }

    /** The new-user gift; null when it can't be had. */
    private val newUserGiftLiveData: MutableLiveData<NewUserBean?> by lazy { MutableLiveData() }

    fun j(): MutableLiveData<NewUserBean?> = newUserGiftLiveData

    /** The new-user gift received: the user's coins with it. */
    val receiveNewUserLiveData: MutableLiveData<ReceiveNewUserBean> by lazy { MutableLiveData() }

    fun receiveNewUser() {
        bg {
            doWork { receiveNewUserGift(this@MainVm) }
            catchError { if (it is HahaException) toastMessage(it.message) }
        }
    }

    /** Tells the server that a resource kind (its download_type code) has no JSON list. */
    fun reportStep(step: Int) {
        bgDefault { ServiceManager.downService.reportStep(step) }
    }
}
