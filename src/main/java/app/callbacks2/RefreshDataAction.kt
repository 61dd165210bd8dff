/*
 * Starts the pull-to-refresh animation if the layout exists, then asks the view model to reload
 * the current page.
 */
package app.callbacks2

import com.lin.home.ui.fragment.LiveHouseFragment

internal class RefreshDataAction(private val fragment: LiveHouseFragment) : () -> Unit {
    override fun invoke() {
        val layout = fragment.binding.refreshView.smartRefreshLayout
        layout?.autoRefresh()
        LiveHouseFragment.viewModelOf(fragment).refresh(fragment.currentPageKey())
    }
}
