package com.lin.modulemain.activity

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.adapter.CommonPagerAdapter
import com.lin.baselib.createVM
import com.lin.modulemain.R
import com.lin.modulemain.databinding.ActivityMainBinding

/**
 * The main screen: the tab pages in a pager, and the tab bar under it.
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity<ActivityMainBinding>() {

    @JvmField
    @Autowired(name = "isDailySign")
    var isDailySign = false

    @JvmField
    @Autowired(name = "isAutoLogin")
    var isAutoLogin = false

    @JvmField
    @Autowired(name = "registerAllocation")
    var registerAllocation = 0

    private val viewModel by lazy { createVM<MainVm>() }

    /** The tab pages; each joins when its fragment is in the build. */
    private val pages = ArrayList<Fragment>()

    private val tabs by lazy { listOf(binding.tabHome, binding.tabExplore, binding.tabChat, binding.tabMine) }

    fun vmOf(): MainVm = viewModel

    override fun initOtherViewData() {
        ARouter.getInstance().inject(this)
        binding.mainViewPager.adapter = CommonPagerAdapter(supportFragmentManager, pages)
        tabs.forEachIndexed { index, tab ->
            tab.extractIcons(TAB_ICONS[index * 2], "tab_${index}_normal.png", TAB_ICONS[index * 2 + 1], "tab_${index}_selected.png")
            tab.refreshLayout()
            tab.setOnClickListener { selectTab(index) }
        }
        selectTab(0)
    }

    private fun selectTab(index: Int) {
        tabs.forEachIndexed { i, tab -> if (i == index) tab.select() else tab.deselect() }
        if (index < pages.size) binding.mainViewPager.currentItem = index
    }

    companion object {
        /** Normal and selected icon of each tab: home, explore, chat, mine. */
        private val TAB_ICONS = intArrayOf(
            R.drawable.tab_home_normal, R.drawable.tab_home_selected,
            R.drawable.tab_explore_normal, R.drawable.tab_explore_selected,
            R.drawable.tab_chat_normal, R.drawable.tab_chat_selected,
            R.drawable.tab_mine_normal, R.drawable.tab_mine_selected,
        )
    }
}
