package audio

/** The voice room's state; here who speaks, as the room's volume reports give it. */
object AudioRoomManager {
    var speakers: List<String> = emptyList()
        private set

    fun updateSpeakers(uids: ArrayList<String>) {
        speakers = ArrayList(uids)
    }
}
