/*
 * Builds a LanguageFlexFragment holding a copy of the language tags, wires its pick and close
 * callbacks back to the host, and adds it into the language container.
 */
package app.callbacks2

import android.os.Bundle
import com.lin.baselib.bean.home.livehouse.LanguageTagInfo
import com.lin.home.ui.fragment.LanguageFlexFragment
import com.lin.home.ui.fragment.LiveHouseFragment

internal class ShowLanguageFlexAction(
    private val fragment: LiveHouseFragment,
    private val languageTags: List<LanguageTagInfo>
) : () -> Unit {
    override fun invoke() {
        // Copied into an ArrayList because putParcelableArrayList needs that type.
        val list = ArrayList<LanguageTagInfo>()
        list.addAll(languageTags)
        val transaction = fragment.childFragmentManager.beginTransaction()
        val flexFragment = LanguageFlexFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("language_data_list", list)
        flexFragment.arguments = bundle
        flexFragment.setOnLanguageSelected(LanguageSelectedAction(fragment))
        flexFragment.setOnClose(RemoveLanguageFlexAction(fragment))
        // This tag is the one RemoveLanguageFlexAction looks up, so the two must match.
        transaction.add(fragment.binding.languageContainer.id, flexFragment, "LanguageStretchFragmentTag")
        transaction.commit()
    }
}
