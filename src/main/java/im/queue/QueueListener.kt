package im.queue

/** A slot of the room's banners. */
interface QueueListener<T> {
    fun canShow(data: T): Boolean
    fun show(data: T)
    fun dismiss(instant: Boolean)
    fun hasBanner(): Boolean
    fun isShowing()
}
