/*
 * Copies each key-value pair of param into a JSON body, sends it to the renew call and posts the
 * result to renewData.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import org.json.JSONObject

internal suspend fun RenewTokenContinuation(param: Map<String,String>, viewModel: ProfileViewModel) {
        val map = JSONObject()
        for ((k,v) in param){
            map.put(k,v)
        }
        viewModel.renewData.value = ServiceManager.userService.reNew(map.createRequestBody())
}
