/*
 * Uploads the file at filePath as a multipart part named "file", then publishes the returned
 * avatar and dismisses the loading dialog.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.retrofit.RequestConfig
import com.lin.baselib.retrofit.ServiceManager
import java.io.File

internal class UploadAvatarTask(private val filePath: String, private val viewModel: ProfileViewModel) {

    suspend fun execute() {
        val avatarBean = ServiceManager.userService.uploadAvatar(RequestConfig.getFileBody(File(filePath), "file"))
        viewModel.avatarLiveData.value = avatarBean.avatar
        // If the upload throws, this line is not reached and the dialog stays open here.
        LoadingDialog.cancelLoadingDialog()
    }
}
