package com.lin.home.ui.fragment

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.BannerClickHandler
import app.callbacks2.RefreshDataAction
import app.callbacks2.ShowLanguageFlexAction
import app.callbacks2.TaggedObserver
import app.callbacks2.UiEventObserver
import app.callbacks2.UiStateObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lin.baselib.bean.home.livehouse.BannerConfig
import com.lin.baselib.bean.home.livehouse.BannerInfo
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.fragment.BaseLazyRVFragment
import com.lin.baselib.loadImage
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.baselib.util.ClickUtil
import com.lin.home.adapter.LiveHouseAdapter
import com.lin.home.enum_.LiveTypeEnum
import com.lin.home.viewModel.LiveHouseViewModel
import com.lin.modulehome.databinding.FragmentLiveHouseBinding
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * The popular or spotlight rooms of the home tab (mLiveTypeEnum), page by page, under the
 * banners and the language tags that filter them.
 */
@Route(path = "/home/spotlight")
class LiveHouseFragment : BaseLazyRVFragment<FragmentLiveHouseBinding, LiveRoomBean>() {

    var mLiveTypeEnum = LiveTypeEnum.POPULAR

    private val viewModel by viewModels<LiveHouseViewModel>()

    @Suppress("UNCHECKED_CAST")
    override val smartRecyclerView: SmartRecyclerView<LiveRoomBean> by lazy {
        binding.refreshView as SmartRecyclerView<LiveRoomBean>
    }

    override val layoutManager: RecyclerView.LayoutManager by lazy { GridLayoutManager(mActivity, 2) }

    override val adapter: BaseQuickAdapter<LiveRoomBean, *> by lazy { LiveHouseAdapter(mLiveTypeEnum) }

    override val loadData: (Int) -> Unit = { page -> viewModel.fetchLiveList(mLiveTypeEnum, page) }

    /** The list's rows drawn again from its data. */
    fun setAdapterContent() = adapter.notifyDataSetChanged()

    /** What the list reloads: the page's kind of rooms. */
    fun currentPageKey(): LiveTypeEnum = mLiveTypeEnum

    override fun initOtherViewData() {
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            if (!ClickUtil.isClickAvailable()) return@setOnItemChildClickListener
            clickLiveItem(this, baseQuickAdapter, view, position)
        }
        binding.banner.addBannerLifecycleObserver(this)
    }

    override fun observeLiveData() {
        viewModel.liveListData.observe(this, UiEventObserver(this, 1))
        viewModel.languageTagData.observe(this, UiStateObserver(this, 1))
        viewModel.bannerData.observe(this, TaggedObserver(this, 0))
    }

    override fun loadData() {
        super.loadData()
        viewModel.fetchLanguageTags()
        viewModel.fetchBanner()
    }

    companion object {
        @JvmStatic
        fun viewModelOf(fragment: LiveHouseFragment): LiveHouseViewModel = fragment.viewModel

        /** A page of rooms: the first replaces the list, a later one adds to it; null failed. */
        @JvmStatic
        fun updateLiveList(fragment: LiveHouseFragment, list: List<*>?) {
            if (list == null) {
                fragment.smartRecyclerView.onFetchDataError()
            } else {
                fragment.smartRecyclerView.onFetchDataFinish(list, fragment.viewModel.livePage == 1)
            }
        }

        /** The banners, shown while there are any; a tap opens the banner's page (the listener goes to the adapter). */
        @JvmStatic
        fun onBannerInfoChanged(fragment: LiveHouseFragment, info: BannerInfo) {
            fragment.binding.banner.visibility = if (info.bannerList.isEmpty()) View.GONE else View.VISIBLE
            fragment.binding.banner.setAdapter(object : BannerImageAdapter<BannerConfig>(info.bannerList) {
                override fun onBindView(holder: BannerImageHolder, data: BannerConfig, position: Int, size: Int) {
                    holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    holder.imageView.loadImage(holder.imageView.context, data.imageUrl)
                }
            }).setOnBannerListener(BannerClickHandler)
        }
    }
}
