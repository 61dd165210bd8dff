package app.home.explore

import android.os.Bundle

/** A screen that takes a bundle that a list hands on. */
interface BundleHandler {
    fun handleBundle(bundle: Bundle)

    companion object {
        @JvmStatic
        fun handleBundle(handler: BundleHandler, bundle: Bundle) = handler.handleBundle(bundle)
    }
}
