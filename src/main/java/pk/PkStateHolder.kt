package pk

import com.lin.moduleav.pk.PKState

/** The PK state of the host's room (PKState's value). */
object PkStateHolder {
    var state = PKState.LIVING.value
}
