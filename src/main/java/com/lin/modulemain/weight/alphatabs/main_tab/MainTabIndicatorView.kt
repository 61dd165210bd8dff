/*
 * Provides a bottom-tab item view with an icon and a badge, and shows one of two icon files
 * depending on whether the tab is selected. Icon files come from app resources written out to
 * files by extractIcons, or from names resolved under a directory by setIcons. refreshLayout
 * resizes the icon and loads the chosen file through Glide. Badge visibility combines the
 * show/hide request with the selection state, so the badge appears only on a visible, unselected
 * tab.
 */
package com.lin.modulemain.weight.alphatabs.main_tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.FileUtil
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.ViewUtil
import com.lin.modulemain.R
import com.lin.modulemain.databinding.ItemAlphaTabViewBinding
import java.io.File
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation

class MainTabIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defAttrStyle: Int = 0
) : ConstraintLayout(context, attrs, 0) {
    /**
     * Holds the unselected and selected icons; each keeps its previous file whenever a new one
     * cannot be resolved.
     */
    private var normalIconFile: File? = null
    private var selectedIconFile: File? = null
    private var selected = false
    /**
     * Set by show and hide; the badge appears only when this is true and the tab is unselected.
     */
    private var tabVisible = false

    private lateinit var binding: ItemAlphaTabViewBinding

    init {
        binding = ItemAlphaTabViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.item_alpha_tab_view, this)
        )
    }

    fun hide() {
        tabVisible = false
        binding.badge.visibility = View.GONE
    }

    /**
     * 将资源释放为文件
     */
    fun extractIcons(normalId: Int, normalFileName: String, selectedId: Int, selectedFileName: String) {
        // Each callback only stores the file; nothing refreshes here, so the icon changes on the
        // next refreshLayout, select or deselect.
        FileUtil.resToFile(context, normalId, normalFileName) { normalIconFile = it }
        FileUtil.resToFile(context, selectedId, selectedFileName) { selectedIconFile = it }
    }

    fun setIcons(rootPath: String, normalName: String?, selectedName: String?) {
        // A null or empty name leaves that icon's current file untouched.
        if (!normalName.isNullOrEmpty()) assignIconFile(rootPath, normalName, true)
        if (!selectedName.isNullOrEmpty()) assignIconFile(rootPath, selectedName, false)
        refreshLayout()
    }

    /**
     * 分配图标文件
     */
    private fun assignIconFile(dir: String, name: String, isNormal: Boolean) {
        name.takeIf { it.isNotEmpty() }?.let {
            // Example: "home" resolves to dir/home.png, "home.webp" to dir/home.webp, and "home."
            // yields null, so nothing is assigned.
            val file = when {
                name.endsWith(".webp") || name.endsWith(".jpg") || name.endsWith(".png") ->
                    File(dir + File.separator + name)
                !name.endsWith(".") -> File("$dir${File.separator}$name.png")
                else -> null
            }

            file?.let { f ->
                if (!f.exists()) {
                    HahaLogUtil.d("icon更新-> ", "文件不存在")
                    return
                }
                if (isNormal) normalIconFile = f else selectedIconFile = f
            }
        }
    }

    fun refreshLayout() {
        binding.icon.layoutParams = (binding.icon.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Only a selected tab whose selected icon is a .webp gets the larger 54dp icon with a
            // 10dp bottom margin; every other case gets 30dp and 12dp.
            val isWebp = selected && selectedIconFile?.absolutePath?.endsWith(".webp") == true
            bottomMargin = ViewUtil.dip2px(if (isWebp) 10f else 12f)
            width = ViewUtil.dip2px(if (isWebp) 54f else 30f)
            height = ViewUtil.dip2px(if (isWebp) 54f else 30f)
        }

        // With no file for the current state, nothing is loaded and the view keeps its last
        // drawable.
        val file = if (selected) selectedIconFile else normalIconFile
        file?.let {
            loadIconView(AppCache.getContext(), it)
        }
    }

    fun select() {
        // Refreshes even when already selected, unlike deselect.
        selected = true
        refreshLayout()
        updateVisibility()
    }

    fun deselect() {
        // The guard skips the reload when the tab is already unselected.
        if (selected) {
            selected = false
            refreshLayout()
            updateVisibility()
        }
    }

    fun show() {
        tabVisible = true
        // Uses the same rule as updateVisibility, given that tabVisible is now true.
        binding.badge.visibility = if (selected) View.GONE else View.VISIBLE
    }

    private fun updateVisibility() {
        binding.badge.visibility = if (!selected && tabVisible) View.VISIBLE else View.GONE
    }

    private fun loadIconView(context: Context, file: File) {
        HahaLogUtil.d("新版底部导航icon -> id", "${binding.icon.hashCode()}")
        val transformation = FitCenter()

        // Memory and disk caching are off, so a file rewritten at the same path is decoded again.
        // FitCenter applies to static images, and its WebP wrapper scales animated frames the same
        // way.
        val builder = Glide.with(context)
            .asDrawable()
            .load(file)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .optionalTransform(transformation)
            .priority(Priority.IMMEDIATE)
            .listener(WebpReadyListener())
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))

        builder.into(binding.icon)
    }
}
