package consumer

import com.lin.baselib.bean.room.IMGroupGiftMsgModel

/** A barrage track that shows one message at a time. */
interface BarrageConsumer {
    fun showGiftMessage(iMGroupGiftMsgModel: IMGroupGiftMsgModel)
}
