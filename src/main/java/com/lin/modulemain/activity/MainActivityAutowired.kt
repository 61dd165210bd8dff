package com.lin.modulemain.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Router injector for MainActivity: the /main/main parameters.
 */
class `MainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MainActivity
        substitute.isDailySign = substitute.intent.getBooleanExtra("isDailySign", substitute.isDailySign)
        substitute.isAutoLogin = substitute.intent.getBooleanExtra("isAutoLogin", substitute.isAutoLogin)
        substitute.registerAllocation = substitute.intent.getIntExtra("registerAllocation", substitute.registerAllocation)
    }
}
