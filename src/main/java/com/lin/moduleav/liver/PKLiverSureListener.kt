/*
 * On a sure click, gives the current PK model from PkStateHolder to the liver fragment's view
 * model, and sets nothing when there is none.
 */
package com.lin.moduleav.liver

import com.lin.baselib.listener.OptionsClickListener
import pk.PkStateHolder

class PKLiverSureListener(private val liverCoverFragment: LiverCoverFragment):OptionsClickListener {
    override fun sureClick(content: String) {
        PkStateHolder.currentModel()?.apply {
            liverCoverFragment.getLiveVm().setPkModel(this)
        }
    }
}
