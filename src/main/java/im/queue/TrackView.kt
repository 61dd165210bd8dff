package im.queue

/** A track of the room's gifts: one item at a time, or more of the same. */
interface TrackView<T> {
    fun isShowing(): Boolean
    /** Whether the item may join what the track shows. */
    fun canShow(p: T): Boolean
    fun show(p: T)
    fun reset()
    /** The track is done with (the room released). */
    fun dismiss() = reset()
}
