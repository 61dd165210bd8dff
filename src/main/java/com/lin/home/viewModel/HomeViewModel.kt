package com.lin.home.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.UserInfo
import com.lin.baselib.bean.game.GameRecommendModel
import com.lin.baselib.bean.home.TabTypeModel
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM

/** The home tab: its tabs, the games of its game button, and the user search. */
class HomeViewModel(application: Application) : BaseVM(application) {

    /** The server's tabs; null when they can't be had. */
    val homeTabList = MutableLiveData<List<TabTypeModel>?>()
    val gameRecommend = MutableLiveData<GameRecommendModel?>()
    val searchUserData = MutableLiveData<List<UserInfo>?>()

    fun homeTabList() = bg {
        doWork { homeTabList.value = ServiceManager.homeService.homeTabList() }
        catchError { homeTabList.value = null }
    }

    /** The games that the popular list's game button offers. */
    fun refreshPopularList() = bg {
        doWork { gameRecommend.value = ServiceManager.gameService.gameRecommend() }
        catchError { gameRecommend.value = null }
    }

    fun searchUser(keyword: String) = bg {
        doWork { searchUserData.value = ServiceManager.homeService.searchUser(keyword) }
        catchError { searchUserData.value = null }
    }
}
