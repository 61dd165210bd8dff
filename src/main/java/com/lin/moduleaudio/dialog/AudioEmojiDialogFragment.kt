/*
 * A bottom dialog that lets the user pick an emoji to send in the room. loadData asks AudioOtherVm
 * for the emoji list, and observeLiveData watches it through ObserverRouter. The companion's
 * onEmojiListLoaded hands a non-null list to showEmojis, which fills the paged grid and builds one
 * page dot for each group of eight. The layout manager's page callback and showEmojis both use
 * currentPage to move the selected dot. Tapping an emoji sends its fields through the view model
 * and closes the dialog.
 */
package com.lin.moduleaudio.dialog

import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import app.callbacks2.ObserverRouter
import com.lin.baselib.bean.room.EmojiModel
import androidx.recyclerview.widget.RecyclerView
import com.lin.baselib.rvpage.PagerGridLayoutManager
import com.lin.baselib.rvpage.PagerGridSnapHelper
import com.lin.baselib.util.ViewUtil
import com.lin.libav.baseroomdialog.BaseRoomStateDialogFragment
import com.lin.moduleaudio.R
import com.lin.moduleaudio.adpater.EmojiAdapter
import com.lin.moduleaudio.databinding.DialogAudioEmojiBinding
import com.lin.moduleaudio.vm.AudioOtherVm

class AudioEmojiDialogFragment: BaseRoomStateDialogFragment<DialogAudioEmojiBinding>() {

    /**
     * Index of the dot that is selected now; onPageSelect clears that dot and must update this
     * value afterwards, or the next page change clears the wrong dot.
     */
    private var currentPage=0

    private val emojiAdapter by lazy {
        EmojiAdapter()
    }

    private val audioOtherVm by viewModels<AudioOtherVm>()
    override fun onStateRoomReady() {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
        setDimAmount(0f)

    }

    override fun initViewData() {
        if (activity!=null){
            val pagerGridLayoutManager = PagerGridLayoutManager(
                2,
                4,
                1
            )
            binding.c.layoutManager=pagerGridLayoutManager
            pagerGridLayoutManager.setPageListener(object : PagerGridLayoutManager.PageListener {
                override fun onPageSizeChanged(pageSize: Int) {

                }

                override fun onPageSelect(pageIndex: Int) {
                    // getChildAt returns null when there is no dot at that index, for example when
                    // showEmojis added no dots because there was only one page, so the safe calls
                    // skip it.
                    binding.b.getChildAt(currentPage)
                        ?.findViewById<View>(R.id.v_dot)
                        ?.setSelected(false)
                    binding.b.getChildAt(pageIndex)
                        ?.findViewById<View>(R.id.v_dot)
                        ?.setSelected(true)
                    currentPage = pageIndex
                }
            })



            binding.c.addItemDecoration(GridItemDecoration())
            PagerGridSnapHelper().attachToRecyclerView(binding.c)
            binding.c.adapter=emojiAdapter
            // i indexes emojiAdapter.data, so the code, name, static URL and gif URL all come from
            // the tapped item.
            emojiAdapter.setOnItemClickListener { _, _, i ->
                audioOtherVm.sendEmoji(emojiAdapter.data[i].code,emojiAdapter.data[i].name,emojiAdapter.data[i].staticUrl,emojiAdapter.data[i].gifUrl)
                dismissAllowingStateLoss()
            }
        }
    }

    inner class GridItemDecoration: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            val space12=ViewUtil.dip2px(12F)
            val space16=ViewUtil.dip2px(16F)
            // position % 4 is the column in a four-wide row: the outer columns get 12dp on the
            // outer edge and 16dp inside, and the middle columns get 16dp on both sides (position
            // 5 → 1 → 16/16). NO_POSITION (-1) gives -1, which matches no branch, so outRect stays
            // unchanged.
            when (parent.getChildAdapterPosition(view) % 4) {
                0 -> outRect.set(space12,0,space16,0)
                1 -> outRect.set(space16,0,space16,0)
                2 -> outRect.set(space16,0,space16,0)
                3 -> outRect.set(space16,0,space12,0)
            }

        }
    }

    override fun loadData() {
        audioOtherVm.requestEmojiList()
    }

    override fun observeLiveData() {
        audioOtherVm.getEmojiList().observe(this, ObserverRouter(this, 4))
    }

    /** The emoji, eight a page, with a dot a page when there are two or more. */
    private fun showEmojis(it: MutableList<EmojiModel>) {
            emojiAdapter.setNewData(it)
            if (it.isNotEmpty()){
                //每页8个表情 一页一个指示点
                var dotCount=it.size/8
                if (it.size%8!=0){
                    dotCount++
                }
                // Old dots are cleared before the under-two check, so a list that fits on one page
                // shows no indicator at all.
                binding.b.removeAllViews()
                if (dotCount<2){
                    return
                }
                val inflater = LayoutInflater.from(context)
                for (index in 0 until dotCount){
                    binding.b.addView(inflater.inflate(R.layout.dot,null))
                }

                // The first dot is marked selected, to match the grid showing its first page.
                if (binding.b.getChildAt(0) != null) {
                    binding.b.getChildAt(0)!!
                        .findViewById<View>(R.id.v_dot)
                        ?.setSelected(true)
                }
            }

    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onEmojiListLoaded(fragment: AudioEmojiDialogFragment, list: List<*>?) {
            // Unchecked cast: the list is used as MutableList<EmojiModel>, and a null list leaves
            // the grid unchanged.
            list?.let { fragment.showEmojis(it as MutableList<EmojiModel>) }
        }
    }
}
