package com.chat.module_chat

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.chat.module_chat.activity.PictureDetailsActivity
import com.chat.module_chat.fragment.BlockDialog
import com.chat.module_chat.fragment.ChatFragment
import com.chat.module_chat.fragment.ReportSureDialog
import com.chat.module_chat.viewholder.BaseMessageViewHolder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.dialog.UserInformationDialog
import com.lin.baselib.permission.PermissionManager
import com.lin.baselib.util.UserInfoManager
import audio.AudioPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import server.ImApi
import testing.Backend
import testing.ImClient
import testing.logIn
import testing.nextActivity
import testing.tap
import testing.waitUntil
import java.io.File
import java.time.Duration
import java.util.Base64
import java.util.concurrent.TimeUnit

/** The chat with a user: text, voice, pictures, invitations, block and report. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    private val server get() = Backend.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        Backend.fresh()
    }

    /** The chat with the user, opened by its route as the app opens it. */
    private fun openChat(uid: String, name: String): ChatActivity {
        ARouter.getInstance().build("/chat/Chatactivity").withString("chatName", name).withString("chatId", uid).navigation()
        return nextActivity(ChatActivity::class.java)
    }

    private val ChatActivity.fragment: ChatFragment get() = ChatActivity.getChatFragment(this)

    /** The holder of the message at the position, once the messages have come and are laid out. */
    private fun ChatActivity.holder(position: Int): BaseMessageViewHolder {
        var holder: BaseMessageViewHolder? = null
        waitUntil {
            holder = fragment.binding.rvChatRvView.findViewHolderForAdapterPosition(position) as? BaseMessageViewHolder
            holder != null
        }
        return holder!!
    }

    /** The IM area's messages from one user to another. */
    private fun messages(from: String, to: String) = server.stateList("imMessages").map { it.asJsonObject }
        .filter { it["sender"].asString == from && it["receiver"]?.asString == to }

    @Test
    fun aSendsHelloToBAndBlankOrMutedSendsNothing() {
        logIn()
        val chat = openChat("10002", "Newbie")
        val input = chat.binding.bottomInputView.binding
        assertFalse(input.btnSend.isEnabled)
        input.chatMessageInput.setText(" hello ")
        tap(input.btnSend)
        waitUntil { messages("10001", "10002").isNotEmpty() && chat.holder(0).binding.pbSending.visibility == View.GONE }
        assertEquals("hello", chat.holder(0).binding.tvContent.text.toString())
        assertEquals(View.GONE, chat.holder(0).binding.ivFailed.visibility)
        assertEquals("hello", messages("10001", "10002").single()["elem"].asJsonObject["text"].asString)
        assertEquals("", input.chatMessageInput.text.toString())

        input.chatMessageInput.setText("   ")
        tap(input.btnSend)
        assertEquals("The message can't be empty", ShadowToast.getTextOfLatestToast())
        assertEquals(1, messages("10001", "10002").size)

        UserInfoManager.getUserInfo()!!.isForbidWords = true
        input.chatMessageInput.setText("again")
        tap(input.btnSend)
        assertEquals("Your account is muted", ShadowToast.getTextOfLatestToast())
        assertEquals(1, chat.fragment.adapter.itemCount)
        assertEquals(1, messages("10001", "10002").size)
    }

    @Test
    fun aTextToAUserWhoBlockedAIsRefusedAndMarkedInBlock() {
        server.stateMap("blacklist").add("10002", JsonArray().apply { add("10001") })
        logIn()
        val chat = openChat("10002", "Newbie")
        chat.binding.bottomInputView.binding.chatMessageInput.setText("hello")
        tap(chat.binding.bottomInputView.binding.btnSend)
        waitUntil { chat.holder(0).binding.tvInBlock.isShown }
        assertTrue(messages("10001", "10002").isEmpty())
    }

    @Test
    fun bsAvatarOpensBsCardAndALongPressCopiesTheText() {
        logIn()
        ImClient("newbie01").text("10001", "hi A")
        val chat = openChat("10002", "Newbie")
        val bubble = chat.holder(0)
        tap(bubble.binding.ivAvatar)
        var card: UserInformationDialog? = null
        waitUntil {
            card = chat.fragment.childFragmentManager.findFragmentByTag("userInformationDialog") as? UserInformationDialog
            card?.dialog?.isShowing == true && card!!.binding.tvNickname.text == "Newbie"
        }
        assertEquals("ID: 10002", card!!.binding.tvUserId.text.toString())

        bubble.binding.tvContent.performLongClick()
        val menu = chat.fragment.popupList.popupWindow!!.contentView as android.view.ViewGroup
        tap(menu.getChildAt(0))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hi A", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun deletingTheFirstMessageShowsTheTimeOfTheOneAfter() {
        // Sent before the login, so the history alone brings them: a push still on its way
        // could bring the deleted one back.
        val b = ImClient("newbie01")
        b.text("10001", "hi A")
        b.text("10001", "are you there")
        logIn()
        val chat = openChat("10002", "Newbie")
        assertEquals(View.GONE, chat.holder(1).binding.tvTime.visibility)
        // Deleted by the long-press menu: the one left is now the first, so it shows its time.
        chat.holder(0).binding.tvContent.performLongClick()
        tap((chat.fragment.popupList.popupWindow!!.contentView as android.view.ViewGroup).getChildAt(1))
        waitUntil { chat.fragment.adapter.itemCount == 1 }
        assertEquals("are you there", chat.holder(0).binding.tvContent.text.toString())
        assertEquals(View.VISIBLE, chat.holder(0).binding.tvTime.visibility)
    }

    private fun touch(view: View, action: Int) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aVoiceClipOfOverASecondIsSentAndPlaysAndAShorterOneIsNot() {
        logIn()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val chat = openChat("10002", "Newbie")
        val input = chat.binding.bottomInputView.binding
        tap(input.voiceSendVoice)
        tap(input.voiceInputLayout.btnVoiceMode)
        val record = input.voiceInputLayout.btnRecord
        assertTrue(record.isShown)

        fun hold(millis: Long) {
            touch(record, MotionEvent.ACTION_DOWN)
            assertTrue(chat.binding.tvRecording.isShown)
            File(AudioPlayer.getInstance().path).writeBytes(byteArrayOf(1, 2, 3))
            ShadowSystemClock.advanceBy(Duration.ofMillis(millis))
            touch(record, MotionEvent.ACTION_UP)
        }
        hold(500)
        assertEquals("The voice message is too short", ShadowToast.getTextOfLatestToast())
        assertEquals(0, chat.fragment.adapter.itemCount)

        hold(1500)
        waitUntil { messages("10001", "10002").isNotEmpty() && chat.holder(0).binding.pbSending.visibility == View.GONE }
        val clip = chat.holder(0)
        assertEquals(1, messages("10001", "10002").single()["elem"].asJsonObject["duration"].asInt)
        assertEquals("1\"", clip.binding.tvDuration.text.toString())

        val path = chat.fragment.adapter.data.single().dataPath
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1000, 0))
        tap(clip.binding.llSound)
        assertTrue(AudioPlayer.getInstance().isPlaying)
        assertTrue(chat.holder(0).binding.ivSound.drawable is AnimationDrawable)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        waitUntil { !AudioPlayer.getInstance().isPlaying && chat.holder(0).binding.ivSound.drawable !is AnimationDrawable }
    }

    @Test
    fun aRefusedMicrophoneToastsItsLack() {
        logIn()
        val chat = openChat("10002", "Newbie")
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        touch(chat.binding.bottomInputView.binding.voiceInputLayout.btnRecord, MotionEvent.ACTION_DOWN)
        var request: PermissionManager.RequestFragment? = null
        waitUntil {
            request = chat.supportFragmentManager.fragments.filterIsInstance<PermissionManager.RequestFragment>().firstOrNull()
            request != null
        }
        @Suppress("DEPRECATION")
        request!!.onRequestPermissionsResult(1024, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Voice messages need the microphone permission", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPictureOpensItsScreenAndAFailedOriginalDownloadToasts() {
        logIn()
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAD0lEQVR42mOYhgQYiOMAANuSHCHOcx06AAAAAElFTkSuQmCC")
        val uuid = ImClient("newbie01").image("10001", png)["data"].asJsonObject["elem"].asJsonObject["uuid"].asString
        val chat = openChat("10002", "Newbie")
        tap(chat.holder(0).binding.ivImage)
        val picture = nextActivity(PictureDetailsActivity::class.java)
        assertEquals(uuid, picture.messageBean!!.v2TIMMessage.imageElem.imageList[0].uuid)

        tap(picture.binding.tvOriginal)
        waitUntil { picture.binding.loadingView.visibility == View.GONE && picture.messageBean!!.dataPath.endsWith(uuid) }
        assertEquals(png.size.toLong(), File(picture.messageBean!!.dataPath).length())

        server.stateMap("imFiles").remove(uuid)
        tap(picture.binding.tvOriginal)
        waitUntil { ShadowToast.getTextOfLatestToast() == "原图下载失败" }
        assertEquals(View.GONE, picture.binding.loadingView.visibility)
    }

    /** Where the live module's viewer room will be: a test's page under its route. */
    class UserRoomPage : Activity()

    @Test
    fun joiningARoomInvitationOpensTheRoomThatTheServerGives() {
        logIn()
        ImApi.postC2C(server, "20001", "10001", JsonObject().apply {
            addProperty("type", "inviteJoinAudioRoom")
            add("data", JsonObject().apply {
                addProperty("roomId", "r20001")
                addProperty("roomSessionId", "s1")
                addProperty("userId", "20001")
                addProperty("nickname", "Anchor One")
            })
        }, false)
        @Suppress("UNCHECKED_CAST")
        (ARouter::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(ARouter.getInstance()) as MutableMap<String, RouteMeta>)
            .put("/live/userRoom", RouteMeta.build(RouteType.ACTIVITY, UserRoomPage::class.java, "/live/userroom", "live", null, -1, 0))
        val chat = openChat("20001", "Anchor One")
        val invitation = chat.holder(0)
        assertEquals("Anchor One invites you to a voice room", invitation.binding.tvContent.text.toString())
        tap(invitation.binding.tvJoin)

        var intent: android.content.Intent? = null
        waitUntil { intent = shadowOf(app).nextStartedActivity; intent != null }
        assertEquals(UserRoomPage::class.java.name, intent!!.component!!.className)
        val room = intent!!.getParcelableArrayListExtra<LiveRoomBean>("room_list")!!.single()
        assertEquals(listOf("r20001", "Anchor One", "s1"), listOf(room.roomId, room.nickname, room.roomSessionId))
        assertEquals(1, room.type)
        assertFalse(intent!!.getBooleanExtra("join_room_game", true))
    }

    private fun ChatActivity.blockDialog(): BlockDialog {
        tap(binding.ivMore)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        waitUntil { ChatActivity.getBlockDialog(this).dialog?.isShowing == true }
        return ChatActivity.getBlockDialog(this)
    }

    @Test
    fun blockingBClosesTheChatDropsTheConversationAndRefusesBsNextMessage() {
        val main = logIn()
        val b = ImClient("newbie01")
        b.text("10001", "hi A")
        val list = main.chatList()
        waitUntil { list.adapter.data.size == 1 }
        val chat = openChat("10002", "Newbie")
        val block = chat.blockDialog()
        assertEquals("10002", BlockDialog.getUid(block))
        tap(block.binding.tvBlock)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Added to your blacklist" && chat.isFinishing }
        waitUntil { list.adapter.data.isEmpty() }
        assertEquals(20007, b.text("10001", "are you there")["code"].asInt)
    }

    @Test
    fun aReportWithAReasonConfirmsOnceAndWithoutOneSendsNothing() {
        logIn()
        val chat = openChat("10002", "Newbie")
        val block = chat.blockDialog()
        tap(block.binding.tvReport)
        val submit = block.binding.container.findViewById<View>(R.id.tv_submit)!!
        tap(submit)
        assertTrue(server.stateList("reports").isEmpty)
        assertFalse(block.sureDialog.isAdded)

        tap((block.binding.container.findViewById<android.widget.RadioGroup>(R.id.rg_reasons)!!.getChildAt(1) as RadioButton))
        tap(submit)
        waitUntil { block.sureDialog.dialog?.isShowing == true }
        tap(submit)
        waitUntil { server.stateList("reports").size() == 2 }
        assertEquals("Harassment", server.stateList("reports")[0].asJsonObject["reason"].asString)
        assertEquals(1, block.childFragmentManager.fragments.filterIsInstance<ReportSureDialog>().size)
        tap(block.sureDialog.binding.tvSure)
        assertFalse(block.isAdded)
    }
}
