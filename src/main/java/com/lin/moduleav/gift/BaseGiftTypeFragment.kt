package com.lin.moduleav.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.gift.GiftInfo
import com.lin.baselib.createActivityVM
import com.lin.baselib.loadImage
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.moduleav.R
import com.lin.moduleav.vm.RoomVm
import gift.StatsHolder
import giftcallback.GiftDialogCallback

/**
 * A tab of the gift panel ("gift_type"): the server's gifts of its type in pages of eight, a dot
 * per page. A tap chooses the gift (again, unchooses it) and tells the panel.
 */
abstract class BaseGiftTypeFragment : Fragment() {
    abstract val binding: ViewBinding
    private var roomFragment: GiftDialogCallback? = null
    protected val gifts = ArrayList<GiftInfo>()
    private val pageAdapters = ArrayList<GiftPageAdapter>()
    private val roomVm by lazy { createActivityVM<RoomVm>() }
    /** The tab's page count, which pagesObserver lays the pager and the dots out for. */
    private val pageCount = MutableLiveData<Int>()

    /** The tab's binding, made and kept. */
    abstract fun inflate(inflater: LayoutInflater, container: ViewGroup?): ViewBinding
    abstract fun viewPager(): ViewPager
    abstract fun dots(): LinearLayout

    /**
     * The tab's page count observer: the pager keeps every page, a dot per page, the first page
     * shown.
     */
    abstract fun pagesObserver(): Observer<Any?>

    fun type() = arguments?.getSerializable("gift_type") as? GiftTypeMenu ?: GiftTypeMenu.HOT

    fun setRoomFragment(callback: GiftDialogCallback) {
        roomFragment = callback
    }

    fun roomFragment() = roomFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflate(inflater, container).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageCount.observe(viewLifecycleOwner, pagesObserver())
        refresh()
    }

    /** The tab's gifts again from the server. */
    fun refresh() {
        roomVm.loadGifts(type(), LifecycleCallback(lifecycle, { onGiftsLoaded(it) }))
    }

    private fun onGiftsLoaded(list: List<GiftInfo>) {
        gifts.clear()
        gifts.addAll(list)
        pageAdapters.clear()
        list.chunked(8).forEachIndexed { page, items -> pageAdapters.add(GiftPageAdapter(page, items.toMutableList())) }
        viewPager().adapter = object : PagerAdapter() {
            override fun getCount() = pageAdapters.size
            override fun isViewFromObject(view: View, any: Any) = view === any
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                RecyclerView(container.context).also {
                    it.layoutManager = GridLayoutManager(container.context, 4)
                    it.adapter = pageAdapters[position]
                    container.addView(it)
                }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
        }
        pageCount.value = pageAdapters.size
    }

    /** A dot per page. */
    fun setupDots(layout: LinearLayout, count: Int) {
        layout.removeAllViews()
        repeat(count) {
            layout.addView(View(layout.context).apply {
                setBackgroundResource(R.drawable.selector_choose_bg)
                layoutParams = LinearLayout.LayoutParams(12, 12).apply { marginEnd = 8 }
            })
        }
    }

    /** The gift at index of page was tapped: chosen, or unchosen when it was. */
    protected open fun onGiftClick(page: Int, index: Int, gift: GiftInfo) {
        val chosen = StatsHolder.currentGift != gift
        StatsHolder.currentGift = if (chosen) gift else null
        StatsHolder.selectedTab = type()
        pageAdapters.forEach { it.notifyDataSetChanged() }
        roomFragment?.onGiftChanged()
    }

    fun resetSelection() {
        StatsHolder.currentGift = null
        pageAdapters.forEach { it.notifyDataSetChanged() }
    }

    inner class GiftPageAdapter(private val page: Int, items: MutableList<GiftInfo>) :
        BaseQuickAdapter<GiftInfo, BaseViewHolder>(R.layout.item_gift, items) {
        init {
            setOnItemClickListener { _, _, position -> onGiftClick(page, position, getItem(position)) }
        }

        override fun convert(holder: BaseViewHolder, item: GiftInfo) {
            holder.itemView.isSelected = StatsHolder.currentGift == item
            holder.setText(R.id.tvGiftName, item.name)
                .setText(R.id.tvGiftPrice, if (type() == GiftTypeMenu.PACKAGE) "x${item.count}" else item.price.toString())
            if (item.icon.isNotEmpty()) holder.getView<android.widget.ImageView>(R.id.ivGiftIcon).loadImage(context, item.icon)
        }
    }
}
