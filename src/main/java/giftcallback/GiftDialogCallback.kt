package giftcallback

/** What the gift panel's tabs ask of the panel. */
interface GiftDialogCallback {
    fun onRecipientChosen(recipientId: Long)
    fun onDismissRequested()
    fun refreshGiftTypes()
    /** A gift was chosen (or unchosen) on a tab. */
    fun onGiftChanged()
}
