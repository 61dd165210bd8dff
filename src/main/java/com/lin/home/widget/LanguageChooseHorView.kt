/*
 * Lists LanguageTagInfo items in languageRvHor and marks one as chosen. setLanguageList fills
 * languageTags and stores the index matching the cached "languageType" in pendingPosition.
 * scheduleScrollToSelected then posts a scroll to that index unless scrollLocked is set, and the
 * posted step clears pendingPosition. selectLanguage changes the choice afterwards.
 */
package com.lin.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lin.baselib.bean.home.livehouse.LanguageTagInfo
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.home.adapter.LanguageAdapter
import com.lin.home.layoutManager.CenterLinearLayoutManager
import com.lin.modulehome.R
import com.lin.modulehome.databinding.LanguageChooseHorLayoutBinding
import app.language.ui.LanguageTagClickListener

class LanguageChooseHorView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleInt: Int=0
) : ConstraintLayout(context, attributeSet, 0) {

    lateinit var binding: LanguageChooseHorLayoutBinding
    val languageTags = ArrayList<LanguageTagInfo>()
    val cacheLazy: MMKVUtils by lazy {
        MMKVUtils.get("languageConfig")
    }

    // 与缓存语种对应、等待滚动到的 position，-1 表示无
    private var pendingPosition = -1
    /**
     * Built the first time setLanguageList assigns it to the RecyclerView, then reused by every
     * later call.
     */
    private val adapterLazy by lazy {
        LanguageAdapter().apply {
            setNewData(languageTags)
            setOnItemClickListener(LanguageTagClickListener(this@LanguageChooseHorView))
        }
    }

    init {
        binding = LanguageChooseHorLayoutBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.language_choose_hor_layout, this)
        )
        binding.ivLanguageStretch.doubleCheckClick {
            onStretchClick?.invoke()
        }
    }

    var onStretchClick: (() -> Unit)? = null

    var onChooseCallback: (() -> Unit)? = null

    private fun scrollToPendingPosition() {
        binding.languageRvHor.smoothScrollToPosition(pendingPosition)
        // Clearing it makes a repeated scheduleScrollToSelected a no-op until setLanguageList
        // finds a match again.
        pendingPosition = -1
    }

    /**
     * 选择语言语种
     * @param chooseIndex [Int]
     */
    fun selectLanguage(chooseIndex: Int) {
        // Clears every flag first so exactly one item ends up chosen; an index outside 0 until
        // languageTags.size throws IndexOutOfBoundsException.
        languageTags.forEach {
            if (it.choose) {
                it.choose = false
            }
        }
        languageTags[chooseIndex].choose = true
        adapterLazy.notifyDataSetChanged()
        binding.languageRvHor.smoothScrollToPosition(chooseIndex)
    }

    /**
     * 设置语言语种列表，默认选中与缓存语种相同的项
     * @param dataList [List<LanguageTagInfo>]
     */
    fun setLanguageList(dataList: List<LanguageTagInfo>) {
        // Example: a cached value "en" and tags [zh, en, ar] give pendingPosition 1 with en
        // chosen, while non-matching items keep the choose value they came with.
        languageTags.clear()
        pendingPosition = -1
        // Every item whose tagName equals the cached "languageType" is marked chosen; with
        // duplicates pendingPosition ends on the last one. With no match, pendingPosition stays
        // -1.
        dataList.forEachIndexed { idx, item ->
            if (item.tagName == cacheLazy.readString("languageType", "")) {
                item.choose = true
                pendingPosition = idx
            }
            languageTags.add(item)
        }
        // A new CenterLinearLayoutManager is set on each call, and the scroll itself waits for
        // scheduleScrollToSelected.
        binding.languageRvHor.run {
            layoutManager = CenterLinearLayoutManager(context)
            adapter = adapterLazy
        }
    }

    // 为 true 时不再执行待定的滚动
    var scrollLocked = false

    /**
     * Call after setLanguageList; the scroll is posted to run later on the UI thread rather than
     * during this call.
     */
    fun scheduleScrollToSelected() {
        if (pendingPosition == -1 || scrollLocked) return
        binding.languageRvHor.post(::scrollToPendingPosition)
    }


}
