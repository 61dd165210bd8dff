package com.lin.moduleav.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lin.baselib.bean.user.WalletInfo
import com.lin.baselib.doubleCheckClick
import com.lin.modulepay.vm.GooglePayViewModel

/**
 * A pay screen's products to buy through Google Play: the list, two a row, with the chosen one
 * (the first at first), and the button that buys it.
 */
class TopUpProducts(private val payViewModel: GooglePayViewModel, list: RecyclerView, buy: View) {
    val adapter = TopUpAmountAdapter(ArrayList())
    private var selectedIndex = -1

    init {
        list.layoutManager = GridLayoutManager(list.context, 2)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            selectedIndex = position
            adapter.data.forEachIndexed { index, item -> item.isSelect = index == position }
            adapter.notifyDataSetChanged()
        }
        buy.doubleCheckClick { if (selectedIndex != -1) payViewModel.payProduct(selectedIndex) }
    }

    /** The server's products, the first chosen; their prices come from Play. */
    fun setProducts(products: MutableList<WalletInfo.ProductsBean>) {
        if (products.isNotEmpty()) {
            selectedIndex = 0
            products[0].isSelect = true
        }
        payViewModel.setProducts(products)
    }

    /** The products with Play's prices. */
    @Suppress("UNCHECKED_CAST")
    fun show(products: List<*>?) = adapter.setNewData(products as MutableList<WalletInfo.ProductsBean>?)
}
