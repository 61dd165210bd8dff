/*
 * Dialog for choosing an environment type. Each of three views gets a listener built with this
 * dialog and a distinct number, and the companion's static functions select types 0, 1 and 2.
 * Selecting a type saves it under "type" in the "enyType" MMKV store, deletes the game root
 * directory, finishes all activities, and launches the app's launch intent again after 200 ms.
 */
package com.lin.modulelogin.dailog

import app.chat.listeners.DialogClickListener
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import app.callbacks.ClickDispatcher
import app.chat.listeners.ChatClickListener
import com.lin.baselib.dialog.base.BaseStateDialogFragment
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.ActivityManagerUtil
import com.lin.baselib.util.FileUtil
import com.lin.modulelogin.databinding.DialogEnvironmentBinding
import java.io.File

// 环境切换选择弹窗
class EnvSwitchDialog : BaseStateDialogFragment<DialogEnvironmentBinding>() {
    init {
        setCancel(true)
        setGravity(Gravity.CENTER)
    }
    override fun init() {
        binding.c.setOnClickListener(ClickDispatcher(this, 3))
        binding.b.setOnClickListener(DialogClickListener(this, 7))
        binding.d.setOnClickListener(ChatClickListener(this, 4))


    }
    companion object {
        const val DEFAULT_ENV_TYPE = 0

        @JvmStatic
        fun onEnvType0Selected(dialog: EnvSwitchDialog) = dialog.selectEnvType(0)

        @JvmStatic
        fun onEnvType1Selected(dialog: EnvSwitchDialog) = dialog.selectEnvType(1)

        @JvmStatic
        fun onEnvType2Selected(dialog: EnvSwitchDialog) = dialog.selectEnvType(2)
    }
    private fun selectEnvType(envType: Int) {
        // The type is written before any activity is finished, so it is stored before the restart
        // begins.
        saveEnvType(envType)
        restartApp()
    }
    private fun saveEnvType(envType: Int) {
        MMKVUtils.get("enyType").apply {
            saveData("type", envType)
        }
    }
    override fun initViewData() {
    }

    override fun observeLiveData() {
    }

    override fun loadData() {
    }

    private fun restartApp(){
        FileUtil.deleteFile(File(ConfigConstant.gameRootPath))
        // The application context is captured before the activities are finished, because the
        // delayed task needs a context that outlives this fragment.
        val ctx = context?.applicationContext
        ActivityManagerUtil.get().finishAllActivity()
        // 延迟重启
        Handler(Looper.getMainLooper()).postDelayed({
            // If no context was captured, the restart is skipped.
            val appContext = ctx ?: return@postDelayed
            val intent = appContext
                .packageManager
                .getLaunchIntentForPackage(appContext
                    .packageName
                )
            // getLaunchIntentForPackage can return null, and in that case nothing is started.
            intent?.let {
                // NEW_TASK is required when starting an activity from a non-activity context such
                // as the application context.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                appContext.startActivity(it)
            }
        }, 200)
    }

}
