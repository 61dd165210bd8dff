package payment

/** What the screen that opened the top-up sheet hears of it: a paid top-up, and the sheet's end. */
interface PaymentCallback {
    fun onPaySuccess()

    fun onDetach()

    fun onRelease()
}
