/*
 * Routes callbacks from Play Services tasks, adapter clicks, a listener list, an audio player and
 * value filters to static handlers on the single target object. Each instance is meant to be used
 * through the interfaces that match its target's type, and the other entry points are left unused.
 * target and kind are fixed at construction, so every call on an instance goes down the same
 * branch.
 */
package app.dispatch

import android.view.View
import audio.AudioPlayer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chat.module_chat.activity.NewFollowsActivity
import com.chat.module_chat.fragment.ChatListFragment
import com.chat.module_chat.view.BottomInputView
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.common.m0_2
import com.google.firebase.crashlytics.internal.common.y_2
import com.google.firebase.perf.config.RemoteConfigManager
import com.lin.baselib.bean.rank.Leaderboard
import com.lin.baselib.dialog.UserInformationDialog
import com.lin.baselib.util.UserInfoManager
import com.lin.moduleaudio.fragment.AudioRoomShareListFragment
import com.lin.moduleav.rank.FansRankingListFragment
import com.lin.moduleav.widget.FreePayView
import com.lin.moduleuser.act.MyManagerActivity
import com.lin.moduleuser.act.SettingsActivity
import drm.DrmErrorListener
import java.util.Objects
import listeners.ListenerList
import logging.CrashLogger
import util.reflect.ValueFilter
import util.reflect.ValueMapper

/**
 * One object serves several callback interfaces. kind selects the branch only in onItemClick,
 * onItemChildClick and filter, and target must have the type that branch casts to, or a
 * ClassCastException is thrown.
 */
class DispatchingCallback
    (val target: Any, val kind: Int): Continuation<Any?, Any?>, OnSuccessListener<Any?>, ValueMapper, ListenerList.Event, AudioPlayer.PlayCallback,
    OnItemClickListener, OnItemChildClickListener {
    // The cast on target only checks its type, since target is non-null and the value is not used
    // again. The result is true when the task succeeded and false when it failed.
    override fun then(task: Task<Any?>): Any {
        Objects.requireNonNull(target as m0_2)
        val z: Boolean
        if (task.isSuccessful) {
            val result = task.result as y_2
            CrashLogger.getLogger().debug("Crashlytics report successfully enqueued to DataTransport: " + result.d())
            val file = result.c()
            // A failed delete is only logged as a warning, and the method still returns true
            // because the enqueue itself succeeded.
            if (file.delete()) {
                CrashLogger.getLogger().debug("Deleted report file: " + file.path)
            } else {
                CrashLogger.getLogger().warn("Crashlytics could not delete report file: " + file.path, null)
            }
            z = true
        } else {
            // The task's exception goes to the logger, and nothing is thrown to the caller.
            CrashLogger.getLogger().warn("Crashlytics report could not be enqueued to DataTransport", task.exception)
            z = false
        }
        return z
    }

    // Kind 9 opens a profile dialog and kind 10 forwards to FreePayView. Any other kind, including
    // 0, 2 and 8 used by the other methods, takes the SettingsActivity branch.
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when (kind) {
            9 -> {
                val fragment = target as FansRankingListFragment
                val leaderboard = adapter!!.getItem(position) as Leaderboard
                val userId = leaderboard.userId.toString()
                // If getUserInfo returns null, the comparison is made against null and the dialog
                // is still shown.
                val userInfo = UserInfoManager.getUserInfo()
                // no profile dialog for the current user's own entry
                if (userId != userInfo?.userId) {
                    val dialog = UserInformationDialog.newInstance(leaderboard.userId.toString(), true, false)
                    val childFragmentManager = fragment.childFragmentManager
                    // Showing the dialog on the child fragment manager ties it to the fragment's
                    // lifecycle rather than the activity's.
                    dialog.show(childFragmentManager, "fansRank")
                }
            }
            10 -> {
                FreePayView.onItemClicked(target as FreePayView, position)
            }
            else -> {
                SettingsActivity.onItemClicked(target as SettingsActivity, adapter, position)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        // A result that is not a Boolean throws ClassCastException, while a null result is passed
        // on as null.
        RemoteConfigManager.a(target as RemoteConfigManager, result as Boolean?)
    }

    override fun onPlayCompleted(value: Boolean?) {
        BottomInputView.onResult(target as BottomInputView, value)
    }

    // Each listener handed to this method gets the same exception object that was stored as
    // target.
    override fun dispatch(listener: Any?) {
        val exception = target as DefaultDrmSessionManager.MissingSchemeDataException
        (listener as DrmErrorListener).onError(exception)
    }

    // Kind 2 goes to NewFollowsActivity and kind 8 to AudioRoomShareListFragment. Every other kind
    // goes to MyManagerActivity.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            2 -> {
                NewFollowsActivity.initListeners(target as NewFollowsActivity, adapter, view, position)
            }
            8 -> {
                AudioRoomShareListFragment.onItemClicked(target as AudioRoomShareListFragment, position)
            }
            else -> {
                MyManagerActivity.initRecyclerView(target as MyManagerActivity, position)
            }
        }
    }

    // This method overrides nothing and ignores kind, adapter and view, so it always routes by
    // position to ChatListFragment.
    fun b(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        ChatListFragment.onItemClicked(target as ChatListFragment, position)
    }

    // With kind 0, o is kept only if the set contains it. For example, with the set {"en", "fr"},
    // "en" returns "en" and "de" returns null. A non-String o throws ClassCastException. Other
    // kinds keep o when the ValueFilter accepts it and return null otherwise.
    override fun filter(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val set = target as Set<*>
                val value = o as String?
                if (set.contains(value)) value else null
            }
            else -> (if ((target as ValueFilter).accept(o)) o else null)
        }
    }

}
