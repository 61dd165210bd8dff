/*
 * Handles a tap on a language tag: it moves the single chosen flag to the tapped tag, refreshes
 * the two affected rows, saves the tag name, scrolls to it and fires onChooseCallback.
 */
package app.language.ui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lin.home.widget.LanguageChooseHorView

class LanguageTagClickListener(private val view: LanguageChooseHorView) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val isChoose = this.view.languageTags[position].choose
        // Tapping the tag that is already chosen does nothing at all, so nothing is saved and no
        // callback fires.
        if (isChoose) return

        if (!this.view.scrollLocked) {
            this.view.scrollLocked = true
        }

        // The loop stops at the first chosen tag, which relies on at most one tag being chosen at
        // a time.
        for ((index, languageTagInfo) in this.view.languageTags.withIndex()) {
            if (languageTagInfo.choose) {
                languageTagInfo.choose = false
                adapter.notifyItemChanged(index)
                break
            }
        }

        this.view.languageTags[position].choose = true
        adapter.notifyItemChanged(position)

        this.view.cacheLazy.saveData("languageType", this.view.languageTags[position].tagName)

        val binding = this.view.binding
        binding.languageRvHor.smoothScrollToPosition(position)

        this.view.onChooseCallback?.invoke()
    }
}
