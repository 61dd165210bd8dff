/*
 * Removes the tagged language flex fragment from the host's child fragments, if one is attached.
 */
package app.callbacks2

import com.lin.home.ui.fragment.LiveHouseFragment

internal class RemoveLanguageFlexAction(private val fragment: LiveHouseFragment) : () -> Unit {
    override fun invoke() {
        val transaction = fragment.childFragmentManager.beginTransaction()
        val flexFragment = fragment.childFragmentManager.findFragmentByTag("LanguageStretchFragmentTag")
        if (flexFragment != null) {
            transaction.remove(flexFragment)
        }
        // Commits even when nothing was found; an empty transaction changes nothing.
        transaction.commit()
    }
}
