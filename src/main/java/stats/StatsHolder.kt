package stats

/**
 * The timings of the current room entry, for the enter reports: the start (reset), the check's
 * reply with its unique id (stage one), the join (stage two), the channel join (stage three) and
 * the host's first frame.
 */
object StatsHolder {
    private var startTime = 0L
    private var stageOneTime = 0L
    private var stageTwoTime = 0L
    private var stageThreeTime = 0L
    private var firstFrameTime = 0L
    private var uniqueId = ""
    private var popUp = 0

    fun reset() {
        startTime = System.currentTimeMillis()
        stageOneTime = 0
        stageTwoTime = 0
        stageThreeTime = 0
        firstFrameTime = 0
        uniqueId = ""
    }

    fun setUniqueId(id: String) {
        uniqueId = id
        stageOneTime = System.currentTimeMillis()
    }

    fun getUniqueId() = uniqueId
    fun getStartTime() = startTime
    fun getStageOneTime() = stageOneTime
    fun getStageTwoTime() = stageTwoTime
    fun getStageThreeTime() = stageThreeTime
    fun getFirstFrameTime() = firstFrameTime

    /** Where the user came into the room from: the room lists, the only way in here. */
    fun getEnterSource() = ""

    fun setJoinRoomTime(time: Long) {
        stageTwoTime = time
    }

    fun setJoinChannelTime(time: Long) {
        stageThreeTime = time
    }

    fun setFirstFrameTime(time: Long) {
        firstFrameTime = time
    }

    /** The after-info's pop-up flag of the room just joined: 1 for the new user's guide. */
    fun setPopUp(popUp: Int) {
        this.popUp = popUp
    }

    fun getPopUp() = popUp

    /** The room's game entry: 1 shows the footer's game button. */
    var mode = 0

    val instance: StatsHolder get() = this

    /** Whether the user has made the first top-up, as the chat rows mark it; nothing sets it yet. */
    private var firstPay = false

    fun isFirstPay() = firstPay

    /** How often the room's chat input was closed. */
    var inputCloseCount = 0
        private set

    fun onInputClose() {
        inputCloseCount++
    }
}
