package com.lin.moduleaudio.vm

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import audioroom.AudioRoomManager
import com.lin.baselib.bean.audioRoom.net.AudioOperateResultModel
import com.lin.baselib.bean.audioRoom.net.AudioSeatInfoModel
import com.lin.baselib.createRequestBody
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.RequestBody
import org.json.JSONObject
import room.RoomManager

/**
 * A voice room screen's work with the server, shared by the room and its dialogs (the activity's):
 * the seats, the user's own seat operations and the host's or an admin's, the results that close
 * the seat dialog, the music's float and volume, and the room's background.
 */
class AudioRoomVm(application: Application) : BaseVM(application) {
    /** The room's seats as the server gives them. */
    val seatInfo = MutableLiveData<AudioSeatInfoModel>()

    /** The results of the host's or an admin's operations. */
    val operateResult = MutableSharedFlow<AudioOperateResultModel>(extraBufferCapacity = 1)
    private val requestResult = MutableSharedFlow<AudioOperateResultModel>(extraBufferCapacity = 1)

    /** A seat's user whom the room's chat input mentions. */
    val keywordFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    private var interactionCallback: ((String) -> Unit)? = null
    private val musicFloat = MutableLiveData<Boolean>()
    private val musicVolumeProgress = MutableLiveData(MMKVUtils["musicInfo"].readInt("volumeProgress", 100))
    private var onRoomBgChanged: ((String) -> Unit)? = null
    private var noticeSavedCallback: (() -> Unit)? = null

    /** The results of the user's own seat requests. */
    fun getOperateResultFlow() = requestResult

    /** What a seat's user tap opens (the user's card). */
    fun getInteractionCallback() = interactionCallback

    fun setInteractionCallback(callback: ((String) -> Unit)?) {
        interactionCallback = callback
    }

    fun loadSeats(roomId: String) = bgDefault {
        seatInfo.value = ServiceManager.audioRoomService.seats(roomId)
    }

    /** The user's own seat: 1 take, 2 leave (with the taking's unique id), 3 mic on, 4 mic off, 6 accept an invitation (of applyId). */
    fun requestMicOperation(activity: FragmentActivity?, type: Int, maiIndex: Int, applyId: String = "", maiUniqueId: String = "") =
        operate(activity, requestResult) {
            ServiceManager.audioRoomService.micApply(body(type, maiIndex).put("applyId", applyId).put("maiUniqueId", maiUniqueId).createRequestBody())
        }

    fun micOperation(fragment: FragmentActivity?, type: Int, maiIndex: Int, applyId: String) =
        requestMicOperation(fragment, type, maiIndex, applyId)

    /** The host's or an admin's: 1 invite userId, 2 remove (maiUniqueId), 3 mic on, 4 mic off, 5 lock, 6 unlock. */
    fun operateMic(activity: FragmentActivity?, type: Int, maiIndex: Int, userId: String = "") =
        operateMicWithContent(activity, type, maiIndex, userId, "")

    fun operateMicWithContent(activity: FragmentActivity?, type: Int, maiIndex: Int, userId: String, maiUniqueId: String) =
        operate(activity, operateResult) {
            ServiceManager.audioRoomService.micManage(body(type, maiIndex).put("userId", userId).put("maiUniqueId", maiUniqueId).createRequestBody())
        }

    private fun body(type: Int, maiIndex: Int) =
        JSONObject().put("roomId", RoomManager.getRoomInfo()?.roomId.orEmpty()).put("type", type).put("maiIndex", maiIndex)

    /** The operation under the loading dialog; its result goes to results, its error to a toast. */
    private fun operate(activity: FragmentActivity?, results: MutableSharedFlow<AudioOperateResultModel>, call: suspend () -> AudioOperateResultModel) = bg {
        LoadingDialog.showLoadingDialog(activity)
        doWork {
            val result = call()
            LoadingDialog.cancelLoadingDialog()
            results.emit(result)
        }
        catchError {
            LoadingDialog.cancelLoadingDialog()
            if (it is HahaException) toastMessage(it.message)
        }
    }

    /** The music's float shows (the player's state), or goes. */
    fun showMusicFloat(show: Boolean) {
        musicFloat.value = show
    }

    fun getMusicFloat() = musicFloat

    /** The music list was left: the float shows while there are songs. */
    fun refreshMusicState(show: Boolean) = showMusicFloat(show && AudioRoomManager.musicList.isNotEmpty())

    fun setMusicVolume(volume: Int) {
        AudioRoomManager.rtcEngine?.adjustAudioMixingVolume(volume)
    }

    fun saveMusicVolumeProgress(progress: Int) {
        MMKVUtils["musicInfo"].saveData("volumeProgress", progress)
    }

    fun getMusicVolumeProgress() = musicVolumeProgress

    fun setOnRoomBgChangedListener(listener: (String) -> Unit) {
        onRoomBgChanged = listener
    }

    /** The room's background changed (its IM message). */
    fun onRoomBgChanged(url: String) {
        onRoomBgChanged?.invoke(url)
    }

    /** What follows a saved notice. */
    fun getNoticeSavedCallback() = noticeSavedCallback

    fun setNoticeSavedCallback(callback: (() -> Unit)?) {
        noticeSavedCallback = callback
    }

    /** The owner's notice saved; onSaved once it went through. */
    fun saveNotice(notice: String, onSaved: (Unit) -> Unit, onError: (Throwable) -> Unit) = bg {
        doWork {
            ServiceManager.audioRoomService.saveNotice(JSONObject().put("roomId", RoomManager.getRoomInfo()?.roomId.orEmpty()).put("notice", notice).createRequestBody())
            onSaved(Unit)
        }
        catchError(onError)
    }

    /** A request of the more menu on the room ({roomId, ...fields}); an error toasts. */
    fun roomRequest(fields: JSONObject, call: suspend (RequestBody) -> Any) = bg {
        doWork { call(fields.put("roomId", RoomManager.getRoomInfo()?.roomId.orEmpty()).createRequestBody()) }
        catchError { if (it is HahaException) toastMessage(it.message) }
    }
}
