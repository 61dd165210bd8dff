/*
 * Error callback that clears the upgrade LiveData by posting null, whatever the exception.
 */
package com.lin.moduleuser.viewModel

internal class ClearUpgradeOnError(private val viewModel: SettingViewModel) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        viewModel.upgradeLiveData.value = null
    }
}
