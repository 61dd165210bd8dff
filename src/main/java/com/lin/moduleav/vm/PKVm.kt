package com.lin.moduleav.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.lin.baselib.bean.room.pk.PKLiverModel
import com.lin.baselib.bean.room.pk.PKProgressModel
import com.lin.baselib.bean.room.pk.PKPunishModel
import com.lin.baselib.bean.room.pk.PKSendMsgModel
import com.lin.baselib.bean.room.pk.PKStartModel
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.UserInfoManager
import com.lin.baselib.viewmodel.BaseVM
import com.lin.moduleav.pk.PKState
import org.json.JSONObject
import pk.PkEventListener
import pk.PkStateHolder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The host's PK: the hosts to invite, the invitation and its answer, and the PK's messages of the
 * room's group ("pk": invite, refuse, start, progress, punish, end), which its listeners
 * (PkEventListener) hear; the time left of the contest and of the punishment.
 */
class PKVm(application: Application) : BaseVM(application) {
    private val listeners = CopyOnWriteArrayList<PkEventListener>()
    private val pkLeaveTime = MutableLiveData<Int>()
    private var pkStatus = PKState.LIVING.value

    /** The PK list's hosts. */
    val liverListLiveData = MutableLiveData<List<PKLiverModel>>()

    /** What the PK list hears of its invitation. */
    val pkEventLiveData = MutableLiveData<PkEvent>()

    /** An invitation to the host (the cover asks it). */
    val pkSendMsgLiveData = MutableLiveData<PKSendMsgModel>()

    /** The random match's peer. */
    val pkLiverLiveData = MutableLiveData<PKLiverModel?>()

    /** The random match is over: 1 the PK started, 0 no PK. */
    val randomResultLiveData = MutableLiveData<Int?>()

    /** The invitation's answer: 1 accepted, 0 refused. */
    val acceptResultLiveData = MutableLiveData<Int?>()

    /** What happens to the host's invitation. */
    sealed class PkEvent {
        class Invited(val model: PKLiverModel) : PkEvent()
        object Start : PkEvent()
    }

    fun addPkListener(listener: PkEventListener) {
        listeners.addIfAbsent(listener)
    }

    fun removePkListener(listener: PkEventListener) {
        listeners.remove(listener)
    }

    fun getPkListeners(): List<PkEventListener> = listeners

    fun getPkLeaveTime() = pkLeaveTime

    fun getPkStatus() = pkStatus

    fun setPkStatus(status: Int) {
        pkStatus = status
    }

    fun loadLivers() = bg {
        doWork { liverListLiveData.value = ServiceManager.roomService.pkLiverList() }
        catchError { if (it is HahaException) toastMessage(it.message) }
    }

    fun invite(model: PKLiverModel) = bg {
        doWork {
            ServiceManager.roomService.pkInvite(createRequestBody(JSONObject().put("userId", model.userId)))
            pkEventLiveData.value = PkEvent.Invited(model)
        }
        catchError { if (it is HahaException) toastMessage(it.message) }
    }

    fun randomMatch() = bg {
        doWork {
            ServiceManager.roomService.pkRandomMatch()
            listeners.forEach { it.onPkMatching() }
        }
        catchError { if (it is HahaException) toastMessage(it.message) }
    }

    /** Accepts the invitation of that host. */
    fun setPkModel(model: PKLiverModel) = bg {
        doWork {
            PkStateHolder.model = null
            ServiceManager.roomService.pkAccept(createRequestBody(JSONObject().put("userId", model.userId).put("accept", 1)))
        }
        catchError { if (it is HahaException) toastMessage(it.message) }
    }

    /** The time left of the host's contest (mode 0) or punishment (mode 1); isEnd checks whether the stage is over. */
    fun getPKEndTime(anchorUserId: String, mode: Int, isEnd: Boolean) = bg {
        doWork { FetchPkEndTime(anchorUserId, mode, this@PKVm, isEnd) }
        catchError(PkErrorHandler(this@PKVm))
    }

    /** A PK message of the room's group. */
    fun onPkMessage(json: JsonObject) {
        val me = UserInfoManager.userInfo?.userId ?: return
        when (json.get("type")?.asString) {
            "invite" -> gson().fromJson(json, PKSendMsgModel::class.java).takeIf { it.toUserId == me }?.let {
                PkStateHolder.model = it.liver()
                pkSendMsgLiveData.value = it
            }
            "match" -> gson().fromJson(json, PKSendMsgModel::class.java).let {
                PkStateHolder.model = it.liver()
                pkLiverLiveData.value = it.liver()
            }
            "matchTimeout" -> {
                randomResultLiveData.value = 0
                listeners.forEach { it.onPkMatchTimeout() }
            }
            "refuse" -> {
                acceptResultLiveData.value = 0
                listeners.forEach { it.onPkRefused() }
            }
            "start" -> {
                PkStateHolder.state = PKState.PKING.value
                pkStatus = PKState.PKING.value
                acceptResultLiveData.value = 1
                randomResultLiveData.value = 1
                pkEventLiveData.value = PkEvent.Start
                val model = gson().fromJson(json, PKStartModel::class.java)
                listeners.forEach { it.onPkStart(model, true, 0) }
                getPKEndTime(me, 0, false)
            }
            "progress" -> gson().fromJson(json, PKProgressModel::class.java).let { model -> listeners.forEach { it.onPkProgress(model) } }
            "punish" -> {
                PkStateHolder.state = PKState.PUNISH.value
                pkStatus = PKState.PUNISH.value
                val model = gson().fromJson(json, PKPunishModel::class.java)
                listeners.forEach { it.onPkPunish(model, null, false) }
                getPKEndTime(me, 1, false)
            }
            "end" -> closePk()
        }
    }

    /** The PK ends: the room goes back to a single live. */
    fun closePk() {
        PkStateHolder.state = PKState.LIVING.value
        pkStatus = PKState.LIVING.value
        listeners.forEach { it.onPkEnd(0) }
    }
}
