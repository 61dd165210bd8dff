/*
 * When the input dialog is shown, launches a coroutine on the fragment's lifecycle scope that
 * waits briefly, then opens the soft keyboard on the input field.
 */
package app.fragment.providers

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.lin.baselib.util.SoftInputUtil
import com.lin.moduleav.dialog.LiveRoomInputV2Fragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InputDialogShowListener(private val dialogFragment: LiveRoomInputV2Fragment) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        dialogFragment.lifecycleScope.launch {
            try {
                // Any exception in this block, including one from reading the binding after the 50
                // ms wait, is printed rather than rethrown.
                delay(50)
                SoftInputUtil.openKeybord(
                    dialogFragment.binding.etInput,
                    dialogFragment.context
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
