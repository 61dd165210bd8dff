package com.lin.baselib.permission

interface IPermissionCallback {
    fun granted()

    fun refuse()

    fun refuseAndNeverAskAgain()
}
