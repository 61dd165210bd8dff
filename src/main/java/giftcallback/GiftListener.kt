package giftcallback

/** What the gift panel asks of the room that opened it. */
interface GiftListener {
    fun selectRecipient(recipientId: Long)
    fun onViewDestroyed()
    fun onViewCleared()
    fun onGiftTabChanged()
    fun onDismissed()
    fun sendComboGift(isComboMode: Boolean)
    /** The VIP tab's gift without VIP: the bag instead. */
    fun openPackage()
    fun reset()
    fun setVisible(visible: Boolean)
    fun onErrorMessage(message: String)
    /** 50031: the first top-up's offer. */
    fun onInsufficientBalance()
    /** 30003: the coins are short: the top-up. */
    fun onRechargeRequired(show: Boolean)
}
