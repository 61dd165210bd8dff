package com.lin.home.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.home.livehouse.BannerInfo
import com.lin.baselib.bean.home.livehouse.GameRoomModel
import com.lin.baselib.bean.home.livehouse.LanguageTagInfo
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.bean.home.livehouse.PkRoomModel
import com.lin.baselib.bean.home.livehouse.SocialModel
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import com.lin.home.enum_.LiveTypeEnum

/** The room lists of the home and explore tabs. Each list is null when its fetch failed. */
class LiveHouseViewModel(application: Application) : BaseVM(application) {

    private val followRoomListData = MutableLiveData<List<LiveRoomBean>?>()
    val liveDataState = MutableLiveData<List<LiveRoomBean>?>()
    val socialLiveData = MutableLiveData<List<SocialModel>?>()
    val liveListData = MutableLiveData<List<LiveRoomBean>?>()
    val languageTagData = MutableLiveData<List<LanguageTagInfo>?>()
    val bannerData = MutableLiveData<BannerInfo>()
    val gameRoomListData = MutableLiveData<List<GameRoomModel>?>()
    val pkRoomListData = MutableLiveData<List<PkRoomModel>?>()

    /** The page of the popular or spotlight list that liveListData holds. */
    var livePage = 1
        private set

    fun getFollowRoomListData(): LiveData<List<LiveRoomBean>?> = followRoomListData

    fun loadFollowRoomList() = load(followRoomListData) { ServiceManager.homeService.followRoomList() }

    fun fetchRookieList() = load(liveDataState) { ServiceManager.homeService.rookieList() }

    fun fetchSocialList() = load(socialLiveData) { ServiceManager.homeService.socialList() }

    fun fetchGameRoomList() = load(gameRoomListData) { ServiceManager.homeService.gameRoomList() }

    fun fetchPkRoomList() = load(pkRoomListData) { ServiceManager.homeService.pkRoomList() }

    fun fetchLanguageTags() = load(languageTagData) { ServiceManager.homeService.languageTags() }

    /** The banners; a failed fetch keeps those shown. */
    fun fetchBanner() = bgDefault { bannerData.value = ServiceManager.homeService.banner() }

    /** A page of the list, in the language that the user chose (stored under languageType). */
    fun fetchLiveList(type: LiveTypeEnum, page: Int) = load(liveListData) {
        val language = MMKVUtils["languageConfig"].readString("languageType", "")
        ServiceManager.homeService.liveList(type.name.lowercase(), page, language).also { livePage = page }
    }

    /** The list's first page again. */
    fun refresh(type: LiveTypeEnum) = fetchLiveList(type, 1)

    private fun <T> load(into: MutableLiveData<T?>, fetch: suspend () -> T) = bg {
        doWork { into.value = fetch() }
        catchError { into.value = null }
    }
}
