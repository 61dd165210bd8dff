package com.lin.moduleav.liver

import android.view.View
import com.lin.moduleav.databinding.FragmentBaseCoverBinding
import stats.StatsHolder

/** Replaces the shared list with the new one and hides the view when it is empty. */
internal class CoverListUpdater(private val fragment: LiverCoverFragment) : (ArrayList<Any>) -> Unit {
    override fun invoke(list: ArrayList<Any>) {
        StatsHolder.gameList.apply {
            // Clearing first makes gameList hold exactly the new items, with nothing left from the
            // last call.
            clear()
            addAll(list)
            // A non-empty list never makes q visible again. This code only hides it.
            if (list.isEmpty()) {
                (fragment.binding as FragmentBaseCoverBinding).q.visibility = View.GONE
            }
        }
    }
}
