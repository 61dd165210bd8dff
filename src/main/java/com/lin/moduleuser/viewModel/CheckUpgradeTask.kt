/*
 * Asks the download service for upgrade information and publishes the returned bean to the
 * settings view model.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.retrofit.ServiceManager

// 检查更新
internal class CheckUpgradeTask(private val viewModel: SettingViewModel) {

    suspend fun execute() {
        val bean = ServiceManager.downService.checkUpgrade()
        // Assigning LiveData.value directly needs this suspend function to resume on the main
        // thread.
        viewModel.upgradeLiveData.value = bean
    }
}
