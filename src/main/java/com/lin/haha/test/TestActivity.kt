package com.lin.haha.test

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lin.baselib.refresh.SmartRecyclerView

/** The app's test screen: one list, which its observer fills (null: the fetch failed). */
class TestActivity : AppCompatActivity() {
    val smartRecyclerView by lazy { SmartRecyclerView<Any?>(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(smartRecyclerView)
    }
}
