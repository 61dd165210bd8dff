package com.lin.moduleuser.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.UserInfo
import com.lin.baselib.viewmodel.BaseVM

/** The profile: avatar and live cover uploads, and saving the changed fields. */
class ProfileViewModel(application: Application) : BaseVM(application) {

    /** The uploaded avatar's URL, or null when the upload failed. */
    val avatarLiveData = MutableLiveData<String?>()

    val coverData = MutableLiveData<String>()

    /** The user as saved. */
    val renewData = MutableLiveData<UserInfo>()

    fun uploadAvatar(filePath: String) = bg {
        doWork { UploadAvatarTask(filePath, this@ProfileViewModel).execute() }
        catchError(ProfileLoadErrorHandler(this@ProfileViewModel))
    }

    fun uploadCover(filePath: String) = bg {
        doWork { UploadCoverContinuation(filePath, this@ProfileViewModel) }
        catchError(ProfileErrorHandler(this@ProfileViewModel))
    }

    fun renew(params: Map<String, String>) = bg {
        doWork { RenewTokenContinuation(params, this@ProfileViewModel) }
        catchError(ProfileToastErrorHandler(this@ProfileViewModel))
    }
}
