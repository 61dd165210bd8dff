package com.lin.home.ui.fragment

import android.view.View

/**
 * Selects the language tag at the given index when it is not chosen yet
 */
internal class LanguageTagClickListener(private val languageFragment: LanguageFlexFragment, private val index: Int) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // A tag that is already chosen is left alone, so repeat taps do nothing. index must be
        // within tags.
        val isChoose = languageFragment.tags[index].choose
        if (!isChoose) languageFragment.selectTag(index)
    }
}
