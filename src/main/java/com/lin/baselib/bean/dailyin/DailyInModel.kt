package com.lin.baselib.bean.dailyin

/**
 * The week of daily check-in: how many days the user has signed (signDay) and the seven days'
 * rewards.
 */
data class DailyInModel(
    var signDay: Int = 0,
    var detailList: List<DetailListBean> = emptyList(),
) {
    /** One day: its label ("Day 1"), its reward's text and icon. */
    data class DetailListBean(
        var dayDesc: String? = null,
        var desc: String? = null,
        var iconUrl: String = "",
    )
}
