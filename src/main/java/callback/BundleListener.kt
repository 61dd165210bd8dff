package callback

import android.os.Bundle

/** Takes a bundle that a screen hands on. */
interface BundleListener {
    fun onBundle(bundle: Bundle)
}
