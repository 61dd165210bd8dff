package com.lin.modulemain.activity

import android.app.Application
import com.lin.baselib.viewmodel.BaseVM

/**
 * The main screen's view model.
 */
class MainVm(application: Application) : BaseVM(application)
