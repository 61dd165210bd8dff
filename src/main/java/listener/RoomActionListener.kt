package listener

/** What the room's lists (the hot rank) ask of the room for one of their users (the user id). */
interface RoomActionListener {
    /** The user's card in the room. */
    fun openUserCard(userId: String)

    fun openUserProfile(userId: String)

    /** A chat with the user. */
    fun openUserMessage(userId: String)

    /** The user, mentioned in the room's chat. */
    fun onAtClick(userId: String)

    fun onMessageClick(userId: String)
}
