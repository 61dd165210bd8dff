/*
 * Shows a loading dialog over the current activity and calls logout; only after it returns does it
 * clear slsInitialized, hide the dialog and post true.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.ActivityManagerUtil

internal suspend fun LogoutContinuation(viewModel: PersonalViewModel) {
        LoadingDialog.showLoadingDialog(ActivityManagerUtil.get().currentActivity())
        ServiceManager.userService.logout()
        viewModel.slsInitialized = false
                LoadingDialog.cancelLoadingDialog()
                viewModel.logoutData.value = true

}
