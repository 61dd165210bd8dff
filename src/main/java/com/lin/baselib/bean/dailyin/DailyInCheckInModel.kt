package com.lin.baselib.bean.dailyin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The result of a check-in ("check_in_show_data"): the day signed, its note and the awards it gave.
 */
@Parcelize
data class DailyInCheckInModel(
    var day: Int = 0,
    var dayDesc: String? = null,
    var detailList: List<DetailListBean> = emptyList(),
) : Parcelable {
    @Parcelize
    data class DetailListBean(
        var desc: String? = null,
        var iconUrl: String = "",
    ) : Parcelable
}
