package com.lin.baselib.dialog.base

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lin.baselib.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseBSDFragmentTest {

    class TextBinding(private val root: FrameLayout) : ViewBinding {
        override fun getRoot() = root

        companion object {
            @JvmStatic
            fun inflate(inflater: LayoutInflater) = TextBinding(FrameLayout(inflater.context))
        }
    }

    class SheetFragment : BaseBSDFragment<TextBinding>() {
        var initCalls = 0
        override fun init() {
            initCalls++
        }
    }

    @Test
    fun showsTheSheetWithItsSettingsInMaterialsContainer() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SheetFragment()
        fragment.setPeekHeight(321)
        fragment.setState(BottomSheetBehavior.STATE_EXPANDED)
        fragment.show(activity.supportFragmentManager, "sheet")
        ShadowLooper.idleMainLooper()

        val sheet = fragment.dialog!!.window!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        assertEquals(321, BottomSheetBehavior.from(sheet).peekHeight)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).state)
        assertEquals(1, fragment.initCalls)
    }
}
