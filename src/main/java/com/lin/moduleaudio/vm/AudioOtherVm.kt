package com.lin.moduleaudio.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.audioRoom.AudioRoomConfig
import com.lin.baselib.bean.audioRoom.UserPlayGameBean
import com.lin.baselib.bean.room.EmojiModel
import com.lin.baselib.createRequestBody
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import com.lin.moduleaudio.dialog.AudioCfgDataBean
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject
import room.RoomManager

/**
 * A voice room dialog's own work with the server: the emoji list and the emoji sent, the users to
 * invite to a seat, the backgrounds, and the users to share the room's game with.
 */
class AudioOtherVm(application: Application) : BaseVM(application) {
    private val emojiList = MutableLiveData<MutableList<EmojiModel>>()
    private val shareList = MutableLiveData<List<UserPlayGameBean>?>()
    private val invited = MutableLiveData<Int>()
    val inviteList = MutableLiveData<List<UserPlayGameBean>>()
    val backgrounds = MutableLiveData<List<AudioCfgDataBean>>()

    /** The user whom the invite list chose for the seat. */
    val inviteUserFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)

    private val roomId get() = RoomManager.getRoomInfo()?.roomId.orEmpty()

    fun getEmojiList() = emojiList

    fun requestEmojiList() = bgDefault { emojiList.value = ServiceManager.audioRoomService.emojis().toMutableList() }

    fun sendEmoji(code: String, name: String, staticUrl: String, gifUrl: String) = bg {
        // The picker closes as it sends: the send outlives the picker's view model.
        doWork {
            withContext(NonCancellable) {
                ServiceManager.audioRoomService.sendEmoji(JSONObject().put("roomId", roomId).put("code", code)
                    .put("name", name).put("staticUrl", staticUrl).put("gifUrl", gifUrl).createRequestBody())
            }
        }
        catchError { if (it is HahaException) toastMessage(it.message) }
    }

    fun loadInviteList() = bg {
        doWork { inviteList.value = ServiceManager.audioRoomService.inviteList(roomId) }
        catchError { if (it is HahaException) toastMessage(it.message) }
    }

    /** The room's settings, for the points' rules. */
    val roomConfig = MutableLiveData<AudioRoomConfig>()

    fun loadRoomConfig() = bgDefault { roomConfig.value = ServiceManager.audioRoomService.config(roomId) }

    fun loadBackgrounds(onError: (Throwable) -> Unit) = bg {
        doWork { backgrounds.value = ServiceManager.audioRoomService.backgrounds() }
        catchError(onError)
    }

    /** A page of the users to share the game with; null when it failed. */
    fun pageState() = shareList

    /** The position of the user whom the game was shared with. */
    fun inviteResult() = invited

    fun loadShareList(type: String, page: Int) = bg {
        doWork { shareList.value = ServiceManager.audioRoomService.shareList(roomId, type, page) }
        catchError { shareList.value = null }
    }

    fun inviteUser(userId: String, position: Int) = bg {
        doWork {
            ServiceManager.audioRoomService.shareInvite(JSONObject().put("roomId", roomId).put("userId", userId).createRequestBody())
            invited.value = position
            LoadingDialog.cancelLoadingDialog()
        }
        catchError {
            LoadingDialog.cancelLoadingDialog()
            if (it is HahaException) toastMessage(it.message)
        }
    }
}
