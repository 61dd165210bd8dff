/*
 * Shares a non-null string to Instagram through ShareUtil using the given activity; null input is
 * ignored.
 */
package com.lin.moduleaudio.dialog

import androidx.fragment.app.FragmentActivity
import com.lin.baselib.util.ShareUtil

internal class ShareInstagramAction(private val activity: FragmentActivity) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        p1?.let { ShareUtil.shareToInstagram(it, activity) }
    }
}
