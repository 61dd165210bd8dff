package com.lin.baselib.bean.gift

/** One who may receive a gift: the host, or a user on a seat of a voice room. */
data class GiftRecipientModel(
    var giftRecipientId: String? = null,
    var giftRecipientName: String? = null,
    var giftRecipientPortraitAddress: String? = null,
    var recipientInfo: RecipientInfo? = null,
) {
    /** The seat (0 for the host), whether the panel has the recipient chosen, and whether it is the host. */
    data class RecipientInfo(
        var maiIndex: Int? = 0,
        var recipientSelected: Boolean = false,
        var isLiver: Boolean = false,
    )
}
