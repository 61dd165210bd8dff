package com.lin.moduleav.vm

import android.app.Application
import com.lin.baselib.viewmodel.BaseVM
import pk.PkEventListener
import java.util.concurrent.CopyOnWriteArrayList

/** The host's PK: its listeners (PkEventListener) hear what happens to it. */
class PKVm(application: Application) : BaseVM(application) {
    private val listeners = CopyOnWriteArrayList<PkEventListener>()

    fun addPkListener(listener: PkEventListener) {
        listeners.addIfAbsent(listener)
    }

    fun removePkListener(listener: PkEventListener) {
        listeners.remove(listener)
    }

    /** The host ends the PK: the room goes back to a single live. */
    fun closePk() {
        listeners.forEach { it.onPkEnd(0) }
    }
}
