package com.lin.moduleuser.act

import android.app.DatePickerDialog
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import app.callbacks2.DataCallbackRouter
import app.callbacks2.UiStateObserver
import app.callbacks.ChangeObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.lin.baselib.activity.BaseVMActivity
import com.lin.baselib.bean.UserInfo
import com.lin.baselib.bean.user.LiveCoverBean
import com.lin.baselib.createVM
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImage
import com.lin.baselib.toastMessage
import com.lin.baselib.util.DataUtils
import com.lin.baselib.util.UserInfoManager
import com.lin.moduleuser.R
import com.lin.moduleuser.databinding.ActivityProfileBinding
import com.lin.moduleuser.fragment.SexChangeDialogFragment
import com.lin.moduleuser.viewModel.ProfileViewModel
import ui.profile.viewmodel.ProfileBirthdayListener
import java.io.File
import java.util.Calendar

/**
 * The profile: the avatar and (for anchors) the live cover upload at once; the nickname, gender and
 * birthday changes wait in params until they are saved.
 */
@Route(path = "/user/profile")
class ProfileActivity : BaseVMActivity(ActivityProfileBinding::inflate) {

    private val viewModel by lazy { createVM<ProfileViewModel>() }
    private val profileBinding get() = binding as ActivityProfileBinding
    private var user: UserInfo? = null
    private val params = HashMap<String, String>()
    private var pickingCover = false

    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        LoadingDialog.showLoadingDialog(this)
        val path = copyToCache(uri)
        if (pickingCover) viewModel.uploadCover(path) else viewModel.uploadAvatar(path)
    }

    override fun isToolBarEnable() = true

    override fun getToolBarTitle(): String = getString(R.string.edit_profile)

    override fun initOtherViewData() {
        user = UserInfoManager.getUserInfo()
        user?.let {
            profileBinding.ivAvatar.loadImage(this, it.avatar)
            profileBinding.etNickname.setText(it.nickname)
            profileBinding.tvSex.setText(if (it.gender == 2) R.string.female else R.string.male)
            if (it.birthday != "0") profileBinding.tvBirthday.text = DataUtils.getDateToString(it.birthday.toLong())
            profileBinding.llCover.isVisible = it.type == 1
        }
        profileBinding.etNickname.doAfterTextChanged { onNameChanged(this, it?.toString()) }
        profileBinding.ivAvatar.doubleCheckClick { pickingCover = false; picker.launch("image/*") }
        profileBinding.ivCover.doubleCheckClick { pickingCover = true; picker.launch("image/*") }
        profileBinding.tvSex.doubleCheckClick {
            SexChangeDialogFragment().apply {
                arguments = bundleOf("gender" to (user?.gender ?: 1))
                onSexChanged = { gender -> onSexChanged(this@ProfileActivity, gender) }
            }.show(supportFragmentManager, "sexChange")
        }
        profileBinding.tvBirthday.doubleCheckClick { showBirthdayPicker() }
        profileBinding.tvSave.doubleCheckClick {
            LoadingDialog.showLoadingDialog(this)
            viewModel.renew(HashMap(params))
        }
        onParamsChanged(this)
    }

    override fun observeLiveData() {
        viewModel.avatarLiveData.observe(this, ChangeObserver(this, 14))
        viewModel.coverData.observe(this, UiStateObserver(this, 9))
        viewModel.renewData.observe(this, DataCallbackRouter(this, 6))
    }

    /** The platform's date picker; the chosen day goes to the birthday listener. */
    private fun showBirthdayPicker() {
        val listener = ProfileBirthdayListener(this)
        val calendar = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            calendar.set(year, month, day)
            listener.onTimeSelect(calendar.time, null)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun copyToCache(uri: Uri): String {
        val file = File(cacheDir, "profile_upload")
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }

    companion object {
        @JvmStatic
        fun userInfo(activity: ProfileActivity): UserInfo? = activity.user

        /** The changes not yet saved, by field. */
        @JvmStatic
        fun params(activity: ProfileActivity): MutableMap<String, String> = activity.params

        /** Save is offered while there are changes. */
        @JvmStatic
        fun onParamsChanged(activity: ProfileActivity) {
            activity.profileBinding.tvSave.isEnabled = activity.params.isNotEmpty()
        }

        /** The uploaded avatar's URL: shown, and kept with the user. */
        @JvmStatic
        fun onProfileMessage(activity: ProfileActivity, avatar: String?) {
            avatar ?: return
            activity.profileBinding.ivAvatar.loadImage(activity, avatar)
            activity.user?.let { UserInfoManager.updateUserInfo(it.copy(avatar = avatar)) }
        }

        @JvmStatic
        fun onNameChanged(activity: ProfileActivity, name: String?) {
            if (name.isNullOrBlank() || name == activity.user?.nickname) activity.params.remove("nickname") else activity.params["nickname"] = name
            onParamsChanged(activity)
        }

        @JvmStatic
        fun onSexChanged(activity: ProfileActivity, gender: Int) {
            activity.profileBinding.tvSex.setText(if (gender == 2) R.string.female else R.string.male)
            if (gender == activity.user?.gender) activity.params.remove("gender") else activity.params["gender"] = gender.toString()
            onParamsChanged(activity)
        }

        /** The changes saved: the user as the server keeps it now. */
        @JvmStatic
        fun onProfileEvent(activity: ProfileActivity) {
            LoadingDialog.cancelLoadingDialog()
            activity.viewModel.renewData.value?.let {
                UserInfoManager.updateUserInfo(it)
                activity.user = it
            }
            activity.params.clear()
            onParamsChanged(activity)
            activity.toastMessage(R.string.save_success)
        }

        @JvmStatic
        fun onLiveCoverUpdated(activity: ProfileActivity, bean: LiveCoverBean?) {
            bean ?: return
            activity.profileBinding.ivCover.loadImage(activity, bean.cover)
        }
    }
}
