/*
 * Copies the routed "number" and "total" string extras from the target activity's intent into its
 * fields. Each field keeps its current value when the intent has no extras or the key is missing.
 */
package com.lin.moduleuser.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 作用：为 BlackListManageActivity 注入路由参数
 */
class `BlackListManageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: BlackListManageActivity = target as BlackListManageActivity
        // getString with a default returns the field's own value when the key is absent, so the
        // field's "0" default survives.
        substitute.number = if (null == substitute.intent.extras) substitute.number else substitute.intent.extras!!.getString("number", substitute.number)
        substitute.total = if (null == substitute.intent.extras) substitute.total else substitute.intent.extras!!.getString("total", substitute.total)
    }
}
