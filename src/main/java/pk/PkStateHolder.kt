package pk

import com.lin.baselib.bean.room.pk.PKLiverModel
import com.lin.moduleav.pk.PKState

/** The PK state of the host's room (PKState's value), and the host whose invitation is open. */
object PkStateHolder {
    var state = PKState.LIVING.value

    var model: PKLiverModel? = null

    fun currentModel() = model
}
