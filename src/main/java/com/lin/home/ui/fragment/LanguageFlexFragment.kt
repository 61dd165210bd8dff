package com.lin.home.ui.fragment

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.callbacks2.FragmentAnimatorListener
import com.lin.baselib.bean.home.livehouse.LanguageTagInfo
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.fragment.BaseLazyFragment
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.modulehome.R
import com.lin.modulehome.databinding.LanguageFlexLayoutBinding

/**
 * Every language tag at once ("language_data_list"), over the room list: choosing one stores it
 * and tells the list; the close icon closes the panel.
 */
class LanguageFlexFragment : BaseLazyFragment<LanguageFlexLayoutBinding>() {

    val tags = ArrayList<LanguageTagInfo>()
    private var onLanguageSelected: ((Int) -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    fun setOnLanguageSelected(listener: (Int) -> Unit) {
        onLanguageSelected = listener
    }

    fun setOnClose(listener: () -> Unit) {
        onClose = listener
    }

    override fun initViewData() {
        @Suppress("DEPRECATION")
        tags.addAll(requireArguments().getParcelableArrayList<LanguageTagInfo>("language_data_list").orEmpty())
        binding.ivLanguageFlexClose.doubleCheckClick { onClose?.invoke() }
        showTags()
        // The panel fades in; its content shows once it is in.
        ObjectAnimator.ofFloat(binding.root, View.ALPHA, 0f, 1f).apply {
            addListener(FragmentAnimatorListener(this@LanguageFlexFragment))
        }.start()
    }

    private fun showTags() {
        binding.languageFlexTags.removeAllViews()
        tags.forEachIndexed { index, tag ->
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_language_tag, binding.languageFlexTags, false) as TextView
            view.text = tag.tagName
            view.isSelected = tag.choose
            view.doubleCheckClick(LanguageTagClickListener(this, index))
            binding.languageFlexTags.addView(view)
        }
    }

    /** Chooses the tag at index, stores it as the list's language and tells the list. */
    fun selectTag(index: Int) {
        tags.forEach { it.choose = false }
        tags[index].choose = true
        MMKVUtils["languageConfig"].saveData("languageType", tags[index].tagName)
        showTags()
        onLanguageSelected?.invoke(index)
    }

    override fun observeLiveData() {}

    override fun loadData() {}
}
