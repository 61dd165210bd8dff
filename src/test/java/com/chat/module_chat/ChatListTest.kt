package com.chat.module_chat

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.chat.module_chat.activity.NewFollowsActivity
import com.chat.module_chat.activity.NoticeActivity
import com.chat.module_chat.adapter.chatTime
import com.chat.module_chat.dialog.LiveRoomChatListFragment
import com.chat.module_chat.fragment.ChatIndexFragment
import com.chat.module_chat.fragment.ChatListFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.modulemain.activity.MainActivity
import com.tencent.imsdk.v2.V2TIMManager
import im.ImSystemNoticeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.ImApi
import testing.Backend
import testing.ImClient
import testing.logIn
import testing.nextActivity
import testing.tap
import testing.visibleText
import testing.waitUntil

/** The chat tab: the conversation list, its header (notices, new followers) and the tab's badge. */
@RunWith(RobolectricTestRunner::class)
class ChatListTest {
    private val server get() = Backend.server

    @Before
    fun backend() {
        Backend.fresh()
    }

    /** A's unread count of the conversation with B, as the IM area keeps it. */
    private fun unreadOfB(): Int? {
        val read = server.stateMap("imRead").getAsJsonObject("10001")?.get("c2c_10002")?.asLong ?: 0
        return server.stateList("imMessages").count { it.asJsonObject["sender"].asString == "10002" && it.asJsonObject["seq"].asLong > read }
    }

    private fun MainActivity.badgeShown() = binding.tabChat.findViewById<View>(com.lin.modulemain.R.id.badge)!!.isShown

    @Test
    fun bsTextShowsWithItsTimeAndCountAndOpeningOrDeletingItClearsIt() {
        server.stateMap("noticeRead").addProperty("10001", 1)
        val main = logIn()
        val list = main.chatList()
        val message = ImClient("newbie01").text("10001", "hi A")["data"].asJsonObject
        waitUntil { list.row(0)?.text(R.id.tv_unread) == "1" }
        assertEquals("Newbie", list.row(0)!!.text(R.id.tv_name))
        assertEquals("hi A", list.row(0)!!.text(R.id.tv_last_message))
        assertEquals(chatTime(message["timestamp"].asLong), list.row(0)!!.text(R.id.tv_time))
        waitUntil { main.badgeShown() }

        tap(list.row(0)!!)
        val chat = nextActivity(ChatActivity::class.java)
        assertEquals("Newbie", chat.binding.tvTitle.text.toString())
        waitUntil { unreadOfB() == 0 && list.row(0)?.findViewById<View>(R.id.tv_unread)?.visibility == View.GONE }
        waitUntil { !main.badgeShown() }

        list.row(0)!!.performLongClick()
        tap(shown<CommonOptionsDialogFragment>(list, "deleteConversation").binding.tvSure)
        assertNull(list.childFragmentManager.findFragmentByTag("deleteConversation"))
        waitUntil { list.adapter.data.isEmpty() && list.row(0) == null }
        assertTrue(server.stateMap("imDeleted").getAsJsonObject("10001").has("c2c_10002"))
    }

    @Test
    fun markAllReadClearsTheCountsAndWithNothingUnreadDoesNothing() {
        server.stateMap("noticeRead").addProperty("10001", 1)
        val main = logIn()
        val list = main.chatList()
        val index = list.parentFragment as ChatIndexFragment
        waitUntil { list.chatIndexViewModel.messageCount.value != null }
        markAllRead(index)
        assertFalse(server.stateMap("imRead").has("10001"))

        ImClient("newbie01").text("10001", "hi A")
        waitUntil { list.row(0)?.text(R.id.tv_unread) == "1" && index.canMarkAllRead() }
        markAllRead(index)
        waitUntil { unreadOfB() == 0 && list.row(0)?.findViewById<View>(R.id.tv_unread)?.visibility == View.GONE }
        waitUntil { !main.badgeShown() }
    }

    private fun markAllRead(index: ChatIndexFragment) {
        tap(index.binding.ivMore)
        val options = shown<CommonOptionsDialogFragment>(index, "CommonOptionsDialogFragment")
        tap(options.binding.tvSure)
        assertNull(index.childFragmentManager.findFragmentByTag("CommonOptionsDialogFragment"))
    }

    @Test
    fun aNoticeOfTheServerShowsInTheNoticeScreenAndTheHeaderCountIsZeroAfter() {
        val main = logIn()
        val list = main.chatList()
        waitUntil { list.header.tvNoticeCount.isShown && list.header.tvNoticeCount.text == "1" }
        tap(list.header.llNotice)
        val notices = nextActivity(NoticeActivity::class.java)
        waitUntil { "Welcome" in visibleText(notices) }
        assertTrue("Welcome to the app. Be kind in rooms and chats." in visibleText(notices))
        waitUntil { list.header.tvNoticeCount.visibility == View.GONE }
        assertEquals(1, server.stateMap("noticeRead")["10001"].asInt)
    }

    @Test
    fun afterBFollowsANewFollowsListsBAndClearEmptiesIt() {
        server.stateMap("follows").add("10002", JsonArray().apply { add("10001") })
        val main = logIn()
        val list = main.chatList()
        waitUntil { list.header.tvNewFollowsCount.text == "1" }
        tap(list.header.llNewFollows)
        val follows = nextActivity(NewFollowsActivity::class.java)
        waitUntil { "Newbie" in visibleText(follows) }
        tap(follows.binding.tvClear)
        waitUntil { ShadowToast.getTextOfLatestToast() == "The list was cleared" }
        assertTrue(follows.adapter.data.isEmpty())
        val again = nextActivityAgain(follows)
        waitUntil { again.adapter.data.isEmpty() && "Newbie" !in visibleText(again) }
    }

    private fun nextActivityAgain(activity: NewFollowsActivity): NewFollowsActivity =
        org.robolectric.Robolectric.buildActivity(NewFollowsActivity::class.java, activity.intent).setup().get()

    @Test
    fun theRoomsChatListShowsTheConversationsAndCloses() {
        val main = logIn()
        ImClient("newbie01").text("10001", "hi A")
        val dialog = LiveRoomChatListFragment()
        dialog.show(main.supportFragmentManager, "roomChatList")
        waitUntil { dialog.dialog?.isShowing == true }
        val list = dialog.childFragmentManager.findFragmentById(R.id.room_chat_list) as ChatListFragment
        waitUntil { list.row(0)?.text(R.id.tv_last_message) == "hi A" }
        tap(dialog.binding.ivClose)
        assertNull(main.supportFragmentManager.findFragmentByTag("roomChatList"))
    }

    @Test
    fun aSystemNoticeOfTheServerReachesItsListenerButNoConversation() {
        val main = logIn()
        val list = main.chatList()
        val received = ArrayList<LiveRoomBean?>()
        ImSystemNoticeListener().apply {
            addListener<LiveRoomBean>("23") { received.add(it.data) }
            register()
        }
        waitUntil { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        ImApi.postC2C(server, "admin", "10001", JsonObject().apply {
            addProperty("type", "23")
            add("data", JsonObject().apply { addProperty("roomId", "r20001") })
        }, true)
        waitUntil { received.isNotEmpty() }
        assertEquals("r20001", received.single()!!.roomId)
        list.loadConversations(false)
        waitUntil { list.chatIndexViewModel.conversations.value != null }
        assertTrue(list.adapter.data.isEmpty())
    }
}

/** The chat tab's conversation list, once it is shown. */
fun MainActivity.chatList(): ChatListFragment {
    var list: ChatListFragment? = null
    waitUntil {
        val index = supportFragmentManager.fragments.filterIsInstance<ChatIndexFragment>().firstOrNull()
        list = index?.childFragmentManager?.findFragmentById(R.id.chatListFragment) as? ChatListFragment
        list?.view != null
    }
    return list!!
}

/** The dialog of the fragment under the tag, once it shows. */
inline fun <reified T : DialogFragment> shown(host: Fragment, tag: String): T {
    waitUntil { (host.childFragmentManager.findFragmentByTag(tag) as? T)?.dialog?.isShowing == true }
    return host.childFragmentManager.findFragmentByTag(tag) as T
}

/** The row of the conversation at the position, under the header, once it is laid out. */
fun ChatListFragment.row(position: Int): View? = binding.rvConversation.findViewHolderForAdapterPosition(position + 1)?.itemView

fun View.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()
