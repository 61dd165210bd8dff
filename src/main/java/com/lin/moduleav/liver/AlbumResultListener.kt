package com.lin.moduleav.liver

import album.AlbumLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.lin.baselib.dialog.LoadingDialog
import com.lin.moduleav.vm.RoomVm

/**
 * The album's picture becomes the live's cover: it is uploaded, and the screen that asked (the
 * prepare screen, the room type dialog) shows it.
 */
class AlbumResultListener(private val fragment: Fragment) : AlbumLauncher.ResultListener {
    override fun onResult(paths: ArrayList<String>) {
        LoadingDialog.showLoadingDialog(fragment.requireActivity())
        fragment.activityViewModels<RoomVm>().value.uploadLiveCover(paths[0])
    }

    override fun onCancel() = Unit
}
