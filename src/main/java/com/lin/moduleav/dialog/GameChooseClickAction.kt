/*
 * Handles a tap on a game in the chooser: the room view model records the selection, then the
 * current room's liver model takes the game's id and H5 URL, and the fragment's select callback
 * receives the game details.
 */
package com.lin.moduleav.dialog

import android.view.View

import com.lin.baselib.bean.room.GameModel
import com.lin.moduleav.model.RoomInfo

import room.RoomManager

internal class GameChooseClickAction(
  private val fragment: GameChooseDialogFragment,
  private val model: GameModel
) : (View) -> Unit {
  override fun invoke(it: View) {
    GameChooseDialogFragment.getRoomVm(fragment).selectGame(model.id)
    (RoomManager.getRoomInfo() as RoomInfo?)?.run {
      liverRoomModel?.gameId = model.id
      liverRoomModel?.gameUrl = model.h5Url
      fragment.getGameSelectCallback()?.invoke(
        model.id, model.h5Url, model.zipUrl, model.version, model.name, model.isBigScreenGame
      )
    }
  }
}
