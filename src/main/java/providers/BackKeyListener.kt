package providers

import android.content.DialogInterface
import android.view.KeyEvent

/** Back doesn't close the dialog (its own buttons do). */
object BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?) = keyCode == KeyEvent.KEYCODE_BACK
}
