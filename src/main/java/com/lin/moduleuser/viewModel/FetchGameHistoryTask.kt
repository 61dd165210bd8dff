/*
 * Requests the game history for one game code and fee type and publishes the returned model to the
 * history view model.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.createRequestBody
import com.lin.baselib.bean.game.GameHistoryModel
import com.lin.baselib.retrofit.ServiceManager
import org.json.JSONObject

internal class FetchGameHistoryTask(private val gameCode: String, private val feeType: Int, private val viewModel: GameHistoryViewModel) {

    suspend fun execute() {
        // Both values go into the JSON request body under the keys "gameCode" and "feeType".
        val json = JSONObject()
        json.put("gameCode", gameCode)
        json.put("feeType", feeType)
        val history: GameHistoryModel = ServiceManager.userService.getGameHistory(createRequestBody(json))
        viewModel.resultLiveData.value = history
    }
}
