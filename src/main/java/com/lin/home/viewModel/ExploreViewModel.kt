package com.lin.home.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.game.GameRecommendModel
import com.lin.baselib.bean.home.TabTypeModel
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM

/** The explore tab: its tabs and the games of its game button. */
class ExploreViewModel(application: Application) : BaseVM(application) {

    private val tabState = MutableLiveData<List<TabTypeModel>?>()
    private val recommendGameModel = MutableLiveData<GameRecommendModel?>()

    /** The server's tabs; null when they can't be had. */
    fun getTabState(): LiveData<List<TabTypeModel>?> = tabState

    fun getRecommendGameModel(): LiveData<GameRecommendModel?> = recommendGameModel

    fun loadTabData() = bg {
        doWork { tabState.value = ServiceManager.homeService.exploreTabList() }
        catchError { tabState.value = null }
    }

    fun loadGameRecommendData() = bg {
        doWork { recommendGameModel.value = ServiceManager.gameService.gameRecommend() }
        catchError { recommendGameModel.value = null }
    }
}
