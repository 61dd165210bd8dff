/*
 * Error handler that passes each exception, with no filtering, to the onError of a red-packet
 * receive callback.
 */
package com.lin.moduleav.vm

import com.lin.baselib.bean.redpacket.RedPacketReceiveModel
import com.lin.baselib.viewmodel.LifecycleCallback

internal class RedPacketErrorHandler(
    private val callback: LifecycleCallback<RedPacketReceiveModel>,
) : Function1<Exception, Unit> {
    override fun invoke(error: Exception) {
        callback.onError(error)
    }
}
