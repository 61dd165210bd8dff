package gift

import com.lin.baselib.bean.gift.GiftInfo
import com.lin.baselib.bean.gift.GiftRecipientModel
import com.lin.moduleav.gift.GiftTypeMenu

/**
 * The gift panel's state while the room lasts: the chosen tab and gift (a bag item with its
 * index), the recipients that the room hands it, combo mode, whether a send is running, and the
 * VIP banner.
 */
object StatsHolder {
    var selectedTab = GiftTypeMenu.HOT
    var currentGift: GiftInfo? = null
    var selectedPackageIndex = -1
    var selectedPackage: GiftInfo? = null
    /** A combo's follow-up sends go to the one recipient of the first. */
    var isComboMode = false
    var isVipOpened = false
    private var sending = false
    private var bannerShown = false
    private val recipients = ArrayList<GiftRecipientModel>()

    fun recipients(): MutableList<GiftRecipientModel> = recipients

    /** The room's recipients for the next panel (the host; a voice room's seats). */
    fun setRecipients(list: List<GiftRecipientModel>) {
        recipients.clear()
        recipients.addAll(list)
    }

    /** Where the gift comes from: the bag item's id, 0 for the panel's gifts. */
    fun sourceId(): Int = if (selectedTab == GiftTypeMenu.PACKAGE) selectedPackage?.packageId ?: 0 else 0

    fun isSending() = sending

    fun setSending(sending: Boolean) {
        this.sending = sending
    }

    fun markBannerShown() {
        bannerShown = true
    }
}
