package com.lin.modulepay

import android.view.View
import com.android.billingclient.api.BillingClient
import androidx.lifecycle.ViewModelProvider
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.moduleact.AppreciationDialog
import com.lin.moduleact.FirstTopUpFragment
import com.lin.moduleact.TopUpActivity
import com.lin.moduleact.databinding.ActivityTopUpBinding
import com.lin.moduleav.R
import com.lin.moduleav.RoomDriver
import com.lin.moduleav.RoomDriver.dialog
import com.lin.moduleav.RoomDriver.texts
import com.lin.moduleav.dialog.LiveRoomDiscountPackageDialog
import com.lin.moduleav.dialog.LiveRoomNewUserBootDialog
import com.lin.moduleav.dialog.LiveRoomTopUpFragment
import com.lin.moduleav.dialog.PayRoomDialogFragment
import com.lin.moduleav.user.UserRoomActivity
import com.lin.modulepay.vm.GooglePayViewModel
import com.lin.moduleuser.UserCentreTest.Companion.mine
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper.shadowMainLooper
import org.robolectric.shadows.ShadowToast
import server.StubServer
import testing.Backend
import testing.logIn
import testing.nextActivity
import testing.tap
import testing.waitUntil

/** Coins: paid rooms, the top-up sheet and screen through the billing stand-in, the offers. */
@RunWith(RobolectricTestRunner::class)
class TopUpTest {
    private var room: ActivityController<UserRoomActivity>? = null

    /** The products that the device's Play account sells, at its prices. */
    @Before
    fun playProducts() {
        BillingClient.addProduct("coins_100", "€0.95")
        BillingClient.addProduct("coins_500", "€4.75")
        BillingClient.addProduct("first_coins_200", "€0.89")
    }

    @After
    fun leave() {
        room?.destroy()
    }

    @Test
    fun aPaidRoomAsksItsFeeAndPayingTakesItAndEnters() {
        val server = Backend.fresh()
        val pay = payDialog(server, "100")
        assertEquals(pay.getString(R.string.pay_room_tips, "100"), pay.binding.tvPayTips.text.toString())
        assertEquals(0, server.stateList("roomJoins").size())
        tap(pay.binding.tvPay)
        waitUntil { server.stateList("roomJoins").size() == 1 }
        assertEquals(900, coins(server))
        waitUntil { pay.dialog == null }
        val cover = RoomDriver.cover(room!!.get())
        waitUntil { cover.binding.coverRoot.visibility == View.VISIBLE }
    }

    @Test
    fun aShortBalanceOpensTheTopUpSheetWithTheWalletAndPlayPricesAndAnUnpaidPurchaseChangesNothing() {
        val server = Backend.fresh()
        val sheet = topUpSheet(server)
        assertEquals("1000", sheet.binding.tvUserBeans.text.toString())
        assertEquals(View.VISIBLE, sheet.binding.tvTopUpTitle.visibility)

        tap(sheet.binding.tvTopUp)
        val payViewModel = ViewModelProvider(room!!.get())[GooglePayViewModel::class.java]
        waitUntil { payViewModel.orderModel() != null }
        val order = server.data.getAsJsonArray("orders")[1].asJsonObject
        assertEquals(listOf("T2001", "p100", "GOOGLE_PAY"), listOf(order["tradeNo"], order["productId"], order["payChannel"]).map { it.asString })
        // Play's answer to the purchase: cancelled, so no receipt, no coins.
        shadowMainLooper().idle()
        assertEquals("", MMKVUtils["orderConfig"].readString("10001", ""))
        assertTrue(sheet.requireDialog().isShowing)
        assertEquals(1000, coins(server))
    }

    @Test
    fun aPaidPurchaseIsBoundCreditedAndClosesTheSheetAndItsReceiptIsNotBoundTwice() {
        val server = Backend.fresh()
        val sheet = topUpSheet(server)
        BillingClient.payNextPurchase()
        tap(sheet.binding.tvTopUp)
        waitUntil { server.stateMap("boundOrders").has("T2001") }
        waitUntil { sheet.dialog == null }
        assertEquals(1100, coins(server))
        val receipts = MMKVUtils["orderConfig"]
        assertEquals("", receipts.readString("10001", "x"))

        // The receipt again, as a start that still had it cached: refused, and kept.
        receipts.saveData("10001", server.gson.toJson(server.stateMap("boundOrders")["T2001"]))
        server.data.getAsJsonObject("upgrade").addProperty("appId", "other")
        logIn()
        waitUntil { ShadowToast.getTextOfLatestToast() == "The order is already bound" }
        assertEquals(1100, coins(server))
        assertTrue(receipts.readString("10001", "").contains("T2001"))
    }

    @Test
    fun aBillingErrorToastsItsCode() {
        val server = Backend.fresh()
        val pay = payDialog(server, "5000")
        BillingClient.failNext(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
        tap(pay.binding.tvPay)
        waitUntil { ShadowToast.getTextOfLatestToast() == "3" }
    }

    @Test
    fun theTopUpScreenFromThePersonalPageTopsUpAndShowsTheNewBalance() {
        val server = Backend.fresh()
        tap(mine(logIn()).binding.u0)
        val topUp = nextActivity(TopUpActivity::class.java)
        waitUntil { "€4.75" in texts(topUp.smartRecyclerView) }
        assertEquals("1000", (topUp.binding as ActivityTopUpBinding).tvBeans.text.toString())
        tap(topUp.smartRecyclerView.recyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView)
        BillingClient.payNextPurchase()
        tap((topUp.binding as ActivityTopUpBinding).tvTopUp)
        waitUntil { (topUp.binding as ActivityTopUpBinding).tvBeans.text.toString() == "1500" }
        assertEquals(1500, coins(server))
    }

    @Test
    fun theFirstTopUpOfferOpensForAUserWhoNeverToppedUpAndIsTakenOnce() {
        val server = Backend.fresh()
        user(server).addProperty("toppedUp", false)
        val pay = payDialog(server, "5000")
        tap(pay.binding.tvPay)
        val offer = dialog<FirstTopUpFragment>(pay.childFragmentManager)
        waitUntil { texts(offer.binding.root) == listOf("First top-up offer", "Double coins on your first top-up", "200 coins", "€0.89", "Buy") }
        BillingClient.payNextPurchase()
        tap(offer.binding.tvBuy)
        waitUntil { offer.dialog == null }
        assertEquals(1200, coins(server))
        assertEquals(true, user(server)["toppedUp"].asBoolean)
    }

    @Test
    fun theDiscountPackageFollowsTheNewUsersGuideForAUserWhoHasIt() {
        val server = Backend.fresh()
        user(server).addProperty("isDiscountPackage", true)
        val cover = RoomDriver.cover(RoomDriver.enter().also { room = it }.get())
        val boot = dialog<LiveRoomNewUserBootDialog>(cover.childFragmentManager)
        boot.dismiss()
        val discount = dialog<LiveRoomDiscountPackageDialog>(cover.childFragmentManager)
        waitUntil { texts(discount.binding.root).containsAll(listOf("1000 coins at half price, once", "1000 coins", "4.99")) }
    }

    @Test
    fun theAppreciationOpensOnTheMainScreenAndItsRewardsAreReceived() {
        val server = Backend.fresh()
        server.data.getAsJsonObject("upgrade").addProperty("appId", "other")
        val main = logIn()
        val appreciation = dialog<AppreciationDialog>(main.supportFragmentManager)
        waitUntil { texts(appreciation.binding.root) == listOf("Thank you", "Thank you for being with us. A gift for you:", "50 coins", "Receive") }
        tap(appreciation.binding.tvBuy)
        waitUntil { appreciation.dialog == null }
        assertEquals(1050, coins(server))
        assertEquals(false, user(server)["appreciate"].asBoolean)
    }

    private fun user(server: StubServer) = server.data.getAsJsonArray("users")[0].asJsonObject

    private fun coins(server: StubServer) = user(server)["coin"].asInt

    /** The tester in the data's first room, made a paid room with this ticket: its pay dialog. */
    private fun payDialog(server: StubServer, ticket: String): PayRoomDialogFragment {
        server.data.getAsJsonArray("rooms")[0].asJsonObject.apply {
            addProperty("roomType", 4)
            addProperty("roomTicket", ticket)
        }
        return dialog(RoomDriver.enter(joined = false).also { room = it }.get().supportFragmentManager)
    }

    /** A paid room's entry short of coins: the top-up sheet, with the wallet and Play's prices. */
    private fun topUpSheet(server: StubServer): LiveRoomTopUpFragment {
        val pay = payDialog(server, "5000")
        tap(pay.binding.tvPay)
        val sheet = dialog<LiveRoomTopUpFragment>(pay.childFragmentManager)
        waitUntil { texts(sheet.binding.rvTopUpAmount) == listOf("100 coins", "€0.95", "500 coins", "€4.75") }
        return sheet
    }
}
