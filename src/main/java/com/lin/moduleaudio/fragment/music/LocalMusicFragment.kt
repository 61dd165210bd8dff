/*
 * Lists the device's local songs, lets the user search them and adds a tapped song to my music
 * list. Loading the Lottie scan animation from assets starts the view model's scan. The fragment
 * then observes three view-model streams: search result, UI status and scan result. A Loading
 * status plays the animation and keeps a two-second delayed scanMusicFiles call in pendingJob,
 * which resetSearch cancels before it scans again. Scan results are merged into localMusicData by
 * musicPath and saved as JSON through MMKV, while search results replace the list outright.
 */
package com.lin.moduleaudio.fragment.music

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks2.DataCallbackRouter
import app.callbacks2.UiActionObserver
import app.callbacks.ChangeObserver
import app.callbacks.MultiCallback
import audioroom.AudioRoomManager
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.google.gson.Gson
import com.lin.baselib.bean.music.LocalMusicModel
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.fragment.BaseVMFragment
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.toastMessage
import com.lin.baselib.util.AppInfoUtil
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.SoftInputUtil
import com.lin.moduleaudio.R
import com.lin.moduleaudio.adpater.LocalMusicAdapter
import com.lin.moduleaudio.databinding.LocalMusicLayoutBinding
import com.lin.moduleaudio.dialog.AudioMusicDialog
import com.lin.moduleaudio.vm.LocalMusicVm
import com.lin.moduleaudio.vm.LocalMusicVm.LocalMusicUIStatus
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 本地音乐-Fragment
 */
class LocalMusicFragment : BaseVMFragment<LocalMusicLayoutBinding>(), TextWatcher {

    /**
     * 标记我的歌单是否为空
     */
    private var isLocalEmpty = false

    /**
     * lottie动画
     */
    private var lottieComposition: LottieComposition? = null

    /**
     * 本地音乐-VM
     */
    private val localMusicVm: LocalMusicVm by lazy {
        // Resolved on first access from the fragment-scoped viewModels delegate, so repeated reads
        // return the same view model.
        viewModels<LocalMusicVm>().value
    }

    /**
     * 本地音乐-数据
     */
    private val localMusicData: CopyOnWriteArrayList<LocalMusicModel> by lazy {
        // A copy-on-write list, so loops over it read a snapshot and are not disturbed when the
        // list changes during the loop.
        CopyOnWriteArrayList<LocalMusicModel>()
    }

    /**
     * 本地音乐-Adapter
     */
    private val adapter: LocalMusicAdapter by lazy {
        // Given localMusicData; each change this class makes to that list is followed by
        // notifyDataSetChanged.
        LocalMusicAdapter(localMusicData)
    }

    override fun initViewData() {
        // Read once during setup; onSongClick passes this value to addToMyMusic.
        isLocalEmpty = AudioRoomManager.musicList.isEmpty()
        //关闭-显示主页面
        binding.ivLocalMusicClose.doubleCheckClick { closePanel() }
        binding.ivLocalMusicAdd.doubleCheckClick(LocalMusicClearClickListener(this))
        //重新扫描音乐
        binding.tvScan.doubleCheckClick(LocalMusicRefreshClickListener(this))
        context?.apply {
            try {
                // Scanning first starts from onLottieReady, so it waits for scan.zip to load; an
                // exception thrown while requesting the asset is only printed.
                LottieCompositionFactory.fromAsset(this, "scan.zip").addListener(::onLottieReady)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Every edit of the search box reaches afterTextChanged.
        binding.etSearch.addTextChangedListener(this)
        context?.apply {
            //绑定adapter
            binding.rvLocalMusic.setLayoutManager(LinearLayoutManager(this))
            adapter.setOnItemChildClickListener(MultiCallback(this@LocalMusicFragment, 0))
            binding.rvLocalMusic.setAdapter(adapter)
        }
        //判断是否需要镜像图片
        if (AppInfoUtil.whetherMirror()) {
            // Flips the close icon about its vertical axis for mirrored layouts.
            binding.ivLocalMusicClose.rotationY = 180f
        }
    }

    /** Back to my music. */
    fun closePanel() {
        // Does nothing unless the parent fragment is an AudioMusicDialog; the keyboard is hidden
        // before the panel switches.
        if (parentFragment is AudioMusicDialog) {
            SoftInputUtil.hideSoftInputView(binding.etSearch)
            (parentFragment as AudioMusicDialog).switchToLocalMusic(false)
        }
    }

    /** The scan waiting to start, while the page shows its animation. */
    var pendingJob: Job? = null

    val localAdapter get() = adapter

    /** The search is dropped and the device is scanned again. */
    fun resetSearch() {
        adapter.highlightKeyword("")
        // Cancels the delayed scanMusicFiles call from an earlier Loading status so it cannot fire
        // after the scan restarts.
        pendingJob?.cancel()
        localMusicVm.startScanning()
    }

    private fun onSongClick(position: Int) {
        // A song already in my music list is ignored, so tapping it again adds nothing.
        if (localMusicData[position].inMyMusicList) return
        val path = localMusicData[position].musicPath
        //判断文件是否存在，存在-添加到我的歌单中，不存在-提示用户文件不存在
        if (File(path).exists()) {
            localMusicVm.addMusicPath(path)
            localMusicVm.addToMyMusic(
                localMusicData[position],
                isLocalEmpty,
                LocalMusicCloseAction(this)
            )
            //变成UI效果
            localMusicData[position].inMyMusicList = true
            adapter.notifyDataSetChanged()
        } else {
            toastMessage(R.string.song_not_exist)
        }
    }

    override fun observeLiveData() {
        // Each stream is observed with this fragment as lifecycle owner, so delivery stops when
        // the fragment is destroyed.
        localMusicVm.searchResult.observe(this, UiActionObserver(this, 4))
        localMusicVm.uiStatus.observe(this, ChangeObserver(this, 5))
        localMusicVm.scanResult.observe(this, DataCallbackRouter(this, 2))
    }

    private fun onLottieReady(composition: LottieComposition){
        binding.lottieScan.setComposition(composition)
        lottieComposition = composition
        // The first scan begins only once the animation is ready to play.
        localMusicVm.startScanning()
    }

    /**
     * 替换列表数据
     */
    private fun onSearchResult(result: List<LocalMusicModel>) {
        // A search result replaces the whole list rather than merging into it.
        localMusicData.clear()
        localMusicData.addAll(result)
        adapter.notifyDataSetChanged()
    }

    private fun onScanResult(result:List<LocalMusicModel>){
        // On the first result, nothing needs keeping, so the scan is shown as is and saved.
        if (localMusicData.isEmpty()) {
            localMusicData.addAll(result)
            adapter.notifyDataSetChanged()
            //存储扫描得到的数据
            MMKVUtils.get("musicInfo").saveData("localMusicInfo", Gson().toJson(result))
            HahaLogUtil.d("Mp3文件搜索 -> 字符串",Gson().toJson(result))
            return
        }
        // Merges by path: for old [A, B] and scan [B, C], copyData gets the old B model and
        // copyResult is left with C, giving [B, C]; A is dropped.
        val copyData = CopyOnWriteArrayList<LocalMusicModel>()
        val copyResult = CopyOnWriteArrayList<LocalMusicModel>()
        //转化为容器，可以操作容器的内容
        copyResult.addAll(result)

        // copyResult is copy-on-write, so removing matched items inside this loop does not change
        // the snapshot being iterated.
        copyResult.forEach {
            localMusicData.forEach { model ->
                if (it.musicPath == model.musicPath) {
                    copyData.add(model)
                    copyResult.remove(it)
                }
            }
        }
        // Songs already shown come first, in scan order, and keep their existing models and
        // inMyMusicList flags; newly found songs follow.
        localMusicData.clear()
        localMusicData.addAll(copyData)
        localMusicData.addAll(copyResult)
        adapter.notifyDataSetChanged()
        //存储扫描得到的音频数据
        MMKVUtils.get("musicInfo").saveData("localMusicInfo", Gson().toJson(localMusicData))
    }

    /**
     * 监听UI状态
     */
    private fun onUiStatus(uiStatus: LocalMusicUIStatus){
        // Shows the panel for this status before the status-specific animation work.
        setStateVisibility(uiStatus.index)
        when(uiStatus){
            LocalMusicUIStatus.Loading -> {
                if (lottieComposition != null) {
                    binding.lottieScan.playAnimation()
                }
                // Kept in pendingJob so resetSearch can cancel it; lifecycleScope also cancels it
                // when the fragment's lifecycle ends.
                pendingJob = lifecycleScope.launch {
                    delay(2000)
                    localMusicVm.scanMusicFiles()
                }
            }
            LocalMusicUIStatus.Empty -> {
                // Empty stops the animation only if it is running, while Finish cancels it
                // unconditionally.
                if (binding.lottieScan.isAnimating) {
                    binding.lottieScan.cancelAnimation()
                }
            }
            LocalMusicUIStatus.Finish -> {
                binding.lottieScan.cancelAnimation()
            }
            else -> {}
        }
    }

    /**
     * 设置扫描状态的View
     */
    private fun setStateVisibility(index: Int) {
        // Hides all three panels, then shows one; an index outside 1 to 3 leaves all hidden and
        // the add icon unchanged.
        binding.layoutScanning.visibility = View.GONE
        binding.layoutMusicList.visibility = View.GONE
        binding.layoutNoMusic.visibility = View.GONE
        when (index) {
            1 -> {
                binding.layoutScanning.visibility = View.VISIBLE
                binding.ivLocalMusicAdd.visibility = View.GONE
            }
            2 -> {
                binding.layoutMusicList.visibility = View.VISIBLE
                binding.ivLocalMusicAdd.visibility = View.VISIBLE
            }
            3 -> {
                binding.layoutNoMusic.visibility = View.VISIBLE
                binding.ivLocalMusicAdd.visibility = View.GONE
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is ignored; otherwise the keyword is highlighted before the search is
        // requested, and the search result later replaces the list.
        s?.apply {
            HahaLogUtil.d("Mp3文件搜索 ->输入框输入",this.toString())
            adapter.highlightKeyword(this.toString())
            localMusicVm.searchMusic(this.toString())
        }
    }

    companion object{
        /**
         * Gives DelayedRefreshCoroutine access to the private view model.
         */
        fun localMusicVmOf(fragment: LocalMusicFragment): LocalMusicVm {
            return fragment.localMusicVm
        }

        @JvmStatic
        fun onLocalMusicItemClick(fragment: LocalMusicFragment, position: Int) = fragment.onSongClick(position)

        /** The songs that the scan found. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onLocalMusicLoaded(fragment: LocalMusicFragment, list: List<*>?) {
            // A null list is ignored; the cast is unchecked, so the elements are assumed to be
            // LocalMusicModel.
            list?.let { fragment.onScanResult(it as List<LocalMusicModel>) }
        }

        /** The songs that the search found, in place of the list. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun updateMusicList(fragment: LocalMusicFragment, list: List<*>?) {
            // A null list is ignored; otherwise the list contents are replaced through
            // onSearchResult.
            list?.let { fragment.onSearchResult(it as List<LocalMusicModel>) }
        }

        @JvmStatic
        fun onUiStatusChanged(fragment: LocalMusicFragment, status: LocalMusicUIStatus?) {
            // A null status is ignored.
            status?.let { fragment.onUiStatus(it) }
        }
    }

}
