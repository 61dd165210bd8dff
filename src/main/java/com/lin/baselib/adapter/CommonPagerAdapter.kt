package com.lin.baselib.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments, with their titles where a tab layout shows them.
 */
class CommonPagerAdapter @JvmOverloads constructor(
    fragmentManager: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>? = null,
    behavior: Int = BEHAVIOR_SET_USER_VISIBLE_HINT,
) : FragmentPagerAdapter(fragmentManager, behavior) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
