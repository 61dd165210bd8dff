/*
 * Handles a language pick: marks the position in the chooser, starts the refresh animation, then
 * reloads the current page's data.
 */
package app.callbacks2

import com.lin.home.ui.fragment.LiveHouseFragment

internal class LanguageSelectedAction(private val fragment: LiveHouseFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.binding.languageChooseView.selectLanguage(position)
        val layout = fragment.binding.refreshView.smartRefreshLayout
        layout?.autoRefresh()
        LiveHouseFragment.viewModelOf(fragment).refresh(fragment.currentPageKey())
    }
}
