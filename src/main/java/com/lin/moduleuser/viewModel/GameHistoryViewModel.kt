package com.lin.moduleuser.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.game.GameHistoryModel
import com.lin.baselib.viewmodel.BaseVM

/** The user's past games. */
class GameHistoryViewModel(application: Application) : BaseVM(application) {

    /** The history, or null when it failed to load. */
    val resultLiveData = MutableLiveData<GameHistoryModel?>()

    fun fetchGameHistory() = bg(GameHistoryLaunchBlock(this))
}
