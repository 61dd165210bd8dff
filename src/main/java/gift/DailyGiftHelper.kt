package gift

import com.lin.baselib.bean.room.DailyGiftModel

/** The daily gift that the last join gave, for the gift panel; null when there was none. */
object DailyGiftHelper {
    var dailyGift: DailyGiftModel? = null
        private set

    fun handleDailyGift(gift: DailyGiftModel?) {
        dailyGift = gift
    }
}
