package micstate

import com.lin.moduleav.linkMic.LinkMicState

/** The link mic state of the room (LinkMicState's value). */
object LinkMicStateHolder {
    var state = LinkMicState.IDLE.value

    fun currentState() = state

    fun updateState(state: Int) {
        this.state = state
    }

    fun reset() {
        state = LinkMicState.IDLE.value
    }
}
