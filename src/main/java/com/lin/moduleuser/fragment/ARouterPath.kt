package com.lin.moduleuser.fragment

/** The routes that the personal page opens; those of other modules lead nowhere until they join. */
object ARouterPath {
    const val VIP_CENTER = "/vip/center"
    const val LEVEL = "/level/level"
    const val EDITOR_PROFILE = "/user/profile"
    const val FOLLOWS = "/user/fansOrfollow"
    const val SPECIAL_ID = "/special/id"
    const val PRETTY_ID = "/special/pretty"
    const val MY_PACKAGE = "/user/my_packet"
    const val ANCHOR_DIAMOND = "/anchor/diamond"
    const val LEVEL_FUNCTION = "/level/function"
    const val TASK_CENTER = "/user/task_center"
    const val FANS_RANKING = "/rank/fans"
    const val INVITE_FRIENDS = "/invite/friends"
    const val SETTINGS = "/user/settings"
}
