package com.lin.baselib.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.lin.baselib.util.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The base of the app's view models: work on the view model's scope (the main thread; the
 * network calls suspend), with its errors handed to the caller's handler.
 */
open class BaseVM(application: Application) : AndroidViewModel(application) {

    @get:JvmName("application")
    val application: Application = application

    private val gson by lazy { Gson() }

    fun gson(): Gson = gson

    /** The work and the error handler that [bg] runs. */
    class CoroutineScopeWrap {
        internal var work: (suspend CoroutineScope.() -> Unit)? = null
        internal var error: ((Exception) -> Unit)? = null

        fun doWork(work: suspend CoroutineScope.() -> Unit) {
            this.work = work
        }

        fun catchError(error: (Exception) -> Unit) {
            this.error = error
        }
    }

    fun bg(block: CoroutineScopeWrap.() -> Unit) {
        val wrap = CoroutineScopeWrap().apply(block)
        viewModelScope.launch {
            try {
                wrap.work?.invoke(this)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                wrap.error?.invoke(e)
            }
        }
    }

    /** Work whose errors are only logged. */
    fun bgDefault(work: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            try {
                work()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun toastMessage(message: String?) {
        ToastUtil.toastShortMessage(message)
    }
}
