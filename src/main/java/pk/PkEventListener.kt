package pk

import com.lin.baselib.bean.room.pk.PKInfoModel
import com.lin.baselib.bean.room.pk.PKProgressModel
import com.lin.baselib.bean.room.pk.PKPunishModel
import com.lin.baselib.bean.room.pk.PKStartModel

/** What happens to the host's PK (PKVm tells it): invitations, the match, the contest and its end. */
interface PkEventListener {
    fun onPkInvited(uid: Int)

    fun onPkInviteCanceled()

    fun onPkInviteTimeout()

    fun onPkRefused()

    fun onPkRejected()

    fun onPkCanceled()

    fun onPkTimeout()

    fun onPkMatching()

    fun onPkMatchTimeout()

    fun onPkStart(model: PKStartModel, resetVideoLayout: Boolean, currentRelayNumber: Int)

    fun onPkProgress(model: PKProgressModel)

    fun onPkPunish(pkPunishModel: PKPunishModel, model: PKInfoModel?, isOtherUserLeave: Boolean)

    /** 0: the PK is over and the layout goes back to a single live. */
    fun onPkEnd(result: Int)

    /** The PK's stage changed (PKState's value) as its end times tell. */
    fun onPkStatusChanged(status: Int) {}
}
